package com.syvinor.android.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Single instance answering what the device's active network is. It only asks the system; it does
 * not probe the internet (InternetCheckTask does that).
 */
public class NetworkUtils {

    private static NetworkUtils mInstance;

    public static synchronized NetworkUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NetworkUtils();
        }
        return mInstance;
    }

    private NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
    }

    /**
     * False when there is no active network, as well as when the active network is not connected.
     */
    public boolean checkInternetConnection(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * "Wifi", "Mobile", another type's name, or "None" without an active network.
     */
    public String getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return "None";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi";
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "Mobile";
        }
        return networkInfo.getTypeName();
    }

    /**
     * The mobile operator's name, or "" when there is none.
     */
    public String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = (telephonyManager != null) ? telephonyManager.getNetworkOperatorName() : null;
        return (operatorName != null) ? operatorName : "";
    }
}
