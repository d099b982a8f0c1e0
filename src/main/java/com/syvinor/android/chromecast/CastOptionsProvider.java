/*
 * Supplies the Cast framework's startup options: a fixed receiver application id, stopping the
 * receiver app when the session ends, resuming a saved session and keeping the reconnection
 * service on.
 */
package com.syvinor.android.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;

import java.util.List;

/**
 * Provides Cast options for an app to interact with the Cast device when using the Google Cast
 * APIs.
 */
public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // Each call builds a new options object from these fixed settings.
        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setStopReceiverApplicationWhenEndingSession(true)
                .setResumeSavedSession(true)
                .setEnableReconnectionService(true)
                .setCastMediaOptions((CastMediaOptions) null)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No extra session providers are supplied.
        return null;
    }
}
