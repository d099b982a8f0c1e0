/*
 * Checks that with no active network set on Robolectric's shadow ConnectivityManager, NetworkUtils
 * reports no internet connection and the network type "None".
 */
package com.syvinor.android.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void withoutActiveNetworkTheDeviceIsOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active NetworkInfo is how the shadow models a device with no connection at all.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertFalse(NetworkUtils.getInstance().checkInternetConnection(context));
        assertEquals("None", NetworkUtils.getInstance().getNetworkType(context));
    }
}
