/*
 * Application singleton that exposes itself through a static accessor once onCreate runs, owns a
 * lazily built Volley request queue whose URLs pass through BackendUrl.rewrite, and remembers the
 * current activity. It also works out screen metrics into the static DeviceDisplayInfo fields and
 * caches them, so later calls return early. Analytics events go to AnalyticsManager unless their
 * category is UI_Action. Callers must not use getInstance before onCreate, because the field is
 * null until then.
 */
package com.syvinor.android.application;

import base.application.BaseApplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.LocaleList;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import app.baseurl.BackendUrl;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.constant.SubscriptionState;
import com.syvinor.android.manager.AnalyticsManager;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.PreferenceData;

import java.util.Locale;

public class AppController extends BaseApplication {

    public static final String TAG = AppController.class.getSimpleName();
    @SuppressLint("StaticFieldLeak")
    private static AppController mInstance;

    /**
     * Created on the first call to getRequestQueue, not in onCreate.
     */
    private RequestQueue mRequestQueue;
    /**
     * Null until setCurrentActivity is called; only the last value passed in is kept.
     */
    private Activity mCurrentActivity = null;
    public static AudioManager mAudioManager;

    // kills the process when resources are unavailable (e.g. while the app is being replaced)
    private void checkAppReplacingState() {
            if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * Returns null before onCreate has assigned the instance.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The shared tag lets every queued request be cancelled at once with the queue's
        // cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void getDeviceMetrics() {
        // Metrics are cached in static fields, and a zero width or height counts as not yet
        // computed, so such a result is worked out again on the next call.
        if (DeviceDisplayInfo.Width != 0 && DeviceDisplayInfo.Height != 0) return;

        // let see it from preferences
        int device_width = PreferenceData.getInstance().getData("device_width");
        int device_height = PreferenceData.getInstance().getData("device_height");

        // let get it from window manager
        if (device_width == 0 || device_height == 0) {
            WindowManager wm = (WindowManager) getInstance().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                Point realSize = new Point();
                display.getRealSize(realSize);

                // Max and min give landscape values whatever the current orientation: a 1080x2400
                // portrait screen is stored as width 2400 and height 1080.
                device_width = Math.max(realSize.x, realSize.y);
                device_height = Math.min(realSize.x, realSize.y);
            }
        }

        DisplayMetrics dm = getInstance().getResources().getDisplayMetrics();
        int x = device_width;
        int y = device_height;

        // Pixels divided by dots per inch gives physical inches; at 420 dpi, 2400 and 1080 give
        // about 5.71 and 2.57, so the diagonal below comes to about 6.27 inches.
        double screenWidthInches = (x / (double) dm.densityDpi);
        double screenHeightInches = (y / (double) dm.densityDpi);


        float diagonalInches = (float) Math.sqrt(Math.pow(screenWidthInches, 2) + Math.pow(screenHeightInches, 2));

        // The resource flag decides the size class whenever resources can be reached; the 6.5 inch
        // threshold is only the fallback, where the 6.27 inch example would count as small.
        if (AppController.getInstance() != null && AppController.getInstance().getResources() != null)
            DeviceDisplayInfo.DeviceScreenSize = AppController.getInstance().getResources()
                    .getBoolean(R.bool.is_mobile) ?
                    "small" : "large";
        else DeviceDisplayInfo.DeviceScreenSize = diagonalInches >= 6.5 ? "large" : "small";

        DeviceDisplayInfo.Width = device_width;
        DeviceDisplayInfo.Height = device_height;
        DeviceDisplayInfo.DeviceInch = diagonalInches;


        // With the example values the ratio is 2400/1080, about 2.22; a zero height gives a float
        // infinity or NaN rather than an exception.
        DeviceDisplayInfo.DeviceRatio = (float) device_width / (float) device_height;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // HurlStack passes each request URL through BackendUrl.rewrite before it opens the
            // connection.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(BackendUrl::rewrite));
        }

        return mRequestQueue;
    }

    public void hideSystemUI(View decorView) {
        // Sticky immersive mode hides the status and navigation bars, shows them briefly after a
        // swipe, and lays content out as if the bars were absent.
        if (null != decorView)
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // LocaleList exists from API 24, but this check lets in only API 25 and up; the first
        // entry, the preferred locale, is the one logged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            LocaleList locales = newConfig.getLocales();
            Locale locale = locales.get(0);
            Log2.debug("AppController ", "onConfigurationChanged " + locale.getDisplayName());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that everything called below, and any later getInstance caller, sees
        // the instance.
        mInstance = this;
        checkAppReplacingState();
        // Connectivity is checked once at startup and kept in a static flag.
        SubscriptionState.isInternetConnectionStatus = NetworkUtils.getInstance().
                checkInternetConnection(this);

        stopExternalAudio();
        // A VM policy built with no detections replaces any earlier one, so no VM-level StrictMode
        // checks are active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log2.debug("AppController ", "AppController onLowMemory 1");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log2.debug("AppController ", "AppController onTerminate 1");
    }


    public void setCurrentActivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
        stopExternalAudio();
    }

    public synchronized void stopExternalAudio() {
    }

    public void trackFbEvent(String category, String action, String label) {
        // Events in the UI_Action category, matched without regard to case, are dropped; a null
        // category throws here.
        if (category.equalsIgnoreCase("UI_Action")) {
            return;
        }
        AnalyticsManager analyticsManager = AnalyticsManager.Companion.getInstance();
        analyticsManager.setEventName(category).setId(action).startTracking();
    }

    public void trackFbEvent(String category, String action, String label, String eventName,
                             String screenName) {
        if (category.equalsIgnoreCase("UI_Action")) {
            return;
        }
        AnalyticsManager analyticsManager = AnalyticsManager.Companion.getInstance();
        // The category becomes the event name, action becomes the id, eventName becomes the
        // category and screenName becomes the variant.
        analyticsManager.setEventName(category).setId(action)
                .setCategory(eventName).setVariant(screenName).startTracking();

    }

    public void trackFbEvent(String category, String action, String label, String eventName,
                             boolean isFallBack) {
        if (category.equalsIgnoreCase("UI_Action")) {
            return;
        }
        AnalyticsManager analyticsManager = AnalyticsManager.Companion.getInstance();
        // The flag decides whether eventName is sent as the variant or as the category.
        if (isFallBack) {
            analyticsManager.setEventName(category).setId(action)
                    .setVariant(eventName).startTracking();
        } else {
            analyticsManager.setEventName(category).setId(action)
                    .setCategory(eventName).startTracking();
        }
    }

    public void logVideosWatchCountEvent(String event, String screenName, double videoWatchTime, int videoWatchCount) {
        return;
    }
}
