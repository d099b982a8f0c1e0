/*
 * Base activity that keeps app-wide connectivity, locale, theme, background-music and snack-bar
 * behaviour in one place for its subclasses. A connectivity broadcast receiver, registered in
 * onResume and unregistered in onPause, compares the static app-wide internet state with this
 * activity's own copy and either starts an InternetCheckTask or calls OnNetworkChanged, which
 * subclasses can override. OnNetworkChanged may upload saved watch counts when the network comes
 * back and then syncs the activity copy to the app state. attachBaseContext picks the locale on
 * first launch before the context is wrapped, and onCreate registers a date/time receiver and
 * fills shared theme and layout values. A single snack-bar popup at a time is shown and
 * auto-dismissed through a Handler timer.
 */
package com.syvinor.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.baseurl.VolleyRequestManager;
import app.config.LanguageUtils;
import app.download.task.InternetCheckTask;
import app.log.Log2;
import app.resource.ResourceManager;

import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.manager.LocaleManager;
import com.syvinor.android.model.AppConfig;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SnackBarHelper;
import com.syvinor.android.utility.TaskRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses are the listener passed to each InternetCheckTask started from startBgInternetTask.
 */
public abstract class AppBaseActivity extends BaseActivity implements InternetCheckTask.InternetStateListener {
    private static final String TAG = "AppBaseActivity";

    /**
     * -1 -> first execution, 0 -> inActive, 1 -> Active
     */
    public static int appLastInternetState = -1;
    /**
     * Per-instance copy of the static state, taken when the activity object is constructed; it is
     * compared with appLastInternetState to tell whether this activity has already been told about
     * the current connection state.
     */
    private int activityLastInternetState = appLastInternetState;

    public static final int INTERNET_STATE_UNKNOWN = -1;
    public static final int INTERNET_STATE_INACTIVE = 0;
    public static final int INTERNET_STATE_ACTIVE = 1;

    public static final int SNACK_BAR_DURATION = 3000; // Snack bar duration in millis

    /**
     * Kept so onDestroy can cancel a check that is still running.
     */
    private InternetCheckTask activeInternetTask;
    private boolean isMobile;
    private boolean canRegisterInternetEvents = true;
    private boolean canRegisterDateTimeEvents = true;
    private boolean overrideOnInternetCallback = false;
    /**
     * Set to null in onDestroy, so snack-bar calls made afterwards skip posting or removing the
     * auto-dismiss timer.
     */
    private Handler mHandler = new Handler();
    private PopupWindow mSnackBarWindow = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerDateTimeReceiver();
        initGlobalData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler = null;
        unregisterDateTimeReceiver();
        // cancel(true) also interrupts the task if it is already running.
        if (activeInternetTask != null && !activeInternetTask.isCancelled())
            activeInternetTask.cancel(true);
    }

    /**
     * Prepare Global Data
     */
    private void initGlobalData() {
        // A primary colour of 0 means the shared theme has not been filled yet, so the theme is
        // built once per process for the current language.
        if (LanguageVO.getInstance().mLangPrimaryColor == 0) { // Theme not initialized yet
            LanguageVO.getInstance().initTheme(this, LanguageUtils.getLanguage());
        }

        // Computed once and shared; for example, Height 1920 with DeviceRatio 2.0 gives (int)(1920
        // * 0.120) = 230, while Height 1024 with DeviceRatio 1.33 gives (int)(1024 * 0.095) = 97.
        if (AppState.mMenuHeaderHeight <= 0) {
            AppState.mMenuHeaderHeight = (int) (DeviceDisplayInfo.Height * 0.120f);
            if (DeviceDisplayInfo.DeviceRatio < 1.5) // For devices with a lower aspect ratio
                AppState.mMenuHeaderHeight = (int) (DeviceDisplayInfo.Height * 0.095f);
        }
    }


    private void registerDateTimeReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // The flag is read here during onCreate, so unregisterDateTimeEvents only prevents
        // registration if it is called before this point; the same flag decides unregistration in
        // onDestroy.
        if (canRegisterDateTimeEvents)
            registerReceiver(mDateTimeReceiver, filter);
    }

    private BroadcastReceiver mDateTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_TIME_CHANGED:
                    case Intent.ACTION_DATE_CHANGED:
                        // Time and date changes both go to the same overridable hook, which does
                        // nothing but log in this class.
                        OnDateTimeChanged();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    public void registerInternetEvents() {
        canRegisterInternetEvents = true;
    }

    public void unregisterInternetEvents() {
        canRegisterInternetEvents = false;
    }

    private void registerInternetReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Called from onResume, so the flag's value at each resume decides whether this activity
        // listens for connectivity changes until the next pause.
        if (canRegisterInternetEvents)
            registerReceiver(mInternetReceiver, filter);
    }

    public void registerDateTimeEvents() {
        canRegisterDateTimeEvents = true;
    }

    public void unregisterDateTimeEvents() {
        canRegisterDateTimeEvents = false;
    }

    private void unregisterDateTimeReceiver() {
        if (canRegisterDateTimeEvents)
            unregisterReceiver(mDateTimeReceiver);
    }

    private void unregisterIntentReceiver() {
        if (canRegisterInternetEvents) {
            // Android throws IllegalArgumentException when the receiver is not registered, for
            // example if the flag was switched on between onResume and onPause; the exception is
            // only printed.
            try {
                unregisterReceiver(mInternetReceiver);
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private BroadcastReceiver mInternetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log2.debug(TAG, "onReceive()");
            if (intent == null || intent.getAction() == null)
                return;

            Log2.debug(TAG, "onReceive() 12345");

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                final NetworkInfo netInfo = (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;

                // Connected path: while the app-wide state is not yet ACTIVE, a background check
                // runs; if the app is already ACTIVE but this activity still holds an older state,
                // only this activity is notified; otherwise nothing is sent.
                if ((netInfo != null) && netInfo.isConnectedOrConnecting()) {
                    Log2.info(TAG, "Internet:: isConnectedOrConnecting");
                    // Only updated while connected, so isMobile() returns the last known type
                    // after the connection drops.
                    isMobile = (netInfo.getType() == ConnectivityManager.TYPE_MOBILE);

                    if (appLastInternetState != INTERNET_STATE_ACTIVE) {
                        Log2.info(TAG, "Internet:: isConnectedOrConnecting -> checking network");
                        startBgInternetTask();
                    } else if (appLastInternetState != activityLastInternetState) {
                        Log2.info(TAG, "Internet:: Connected -> send OnNetworkChanged(true)");
                        OnNetworkChanged(true);
                    } else {
                        Log2.info(TAG, "Internet:: Connected -> do nothing");
                    }
                    return;
                }
                Log2.info(TAG, "Internet:: not Connected -> OnNetworkChanged(false)");
                // Disconnection is recorded app-wide before notifying, so OnNetworkChanged copies
                // INACTIVE into activityLastInternetState.
                appLastInternetState = INTERNET_STATE_INACTIVE;
                OnNetworkChanged(false);
            }
        }
    };

    private void updateWatchCountWhileCameOnline(boolean isNetworkActive) {
        // Runs only on a transition into an active network as seen by this activity, because
        // OnNetworkChanged updates activityLastInternetState only after this method returns.
        if (activityLastInternetState != INTERNET_STATE_ACTIVE && isNetworkActive) {
            // Send saved watch count when Internet comes back.
            if (AppConfig.getInstance().isVideoAnanlyticsBySession()) {
                // Send saved watch count once per session.
                if (!AppState.mEverySessionWatchCountUpdated) {
                    if (PreferenceData.getInstance().IsKeyContains(
                            "LocalStockUpload")) {
                        // The session flag is set before sending, so further reconnects in the
                        // same session do not upload again.
                        AppState.mEverySessionWatchCountUpdated = true;
                        VolleyRequestManager.getInstance().sendWatchCountToServer();
                    }
                }
            } else {
                // Send saved watch count if at least a day passed since the stored time stamp.
                if (PreferenceData.getInstance().IsKeyContains(
                        "***viewedcounttimestamkey*&&&*")) {
                    long timeDiffInMillSec = System.currentTimeMillis()
                            - PreferenceData.getInstance().getTimeStamp(
                            "***viewedcounttimestamkey*&&&*"
                    );

                    // Whole days by integer division: 36 hours (129,600,000 ms) gives 1 and sends,
                    // while 23 hours gives 0 and waits.
                    long diffDays = timeDiffInMillSec / (24 * 60 * 60 * 1000);
                    if (diffDays > 0) {
                        VolleyRequestManager.getInstance().sendWatchCountToServer();
                    }
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Language setup runs only while no stored localization preference exists; on later
        // launches the stored locale language is used directly.
        if (!PreferenceData.getInstance().IsKeyContains(
                "com.syvinor.nurseryrhymespro.app_localization_lang")) {

            List<String> loadedLanguageList = Arrays.asList(LanguageVO.getInstance().LoadedLocalizationCode);
            final String deviceLanguage = Locale.getDefault().getLanguage();

            // Example: with several languages and a device language of "fr" found in
            // LoadedLocalizationCode, "fr" is used; if it is not found, LocalizationCode[0] is
            // used; a single-language build always uses LocalizationCode[2].
            if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) // Single language: fixed internal localization
                LanguageUtils.setLocaleLanguage(LanguageVO.getInstance().LocalizationCode[2]);
            else if (loadedLanguageList.contains(deviceLanguage)) // set Device default language while first launch
                LanguageUtils.setLocaleLanguage(deviceLanguage);
            else  // otherwise use the first localization code while first launch
                LanguageUtils.setLocaleLanguage(LanguageVO.getInstance().LocalizationCode[0]);


            Log2.info(TAG, "Internet:: not Connected -> getLocaleLanguage(false)" + LanguageUtils.getLocaleLanguage());

            // The video language is derived from the chosen locale only if it has not already been
            // stored.
            if (!PreferenceData.getInstance().IsKeyContains(LanguageUtils.LANGUAGE_kEY))
                LanguageUtils.setLanguage(
                        LanguageDataManager.getInstance().getLanguageIFromLocalizationCode(
                                LanguageUtils.getLocaleLanguage()));


            // The index into LocalizationCode is reused for languageIdsList, so both arrays are
            // read in the same order.
            final int langId = Arrays.asList(
                    LanguageVO.getInstance().LocalizationCode).indexOf(LanguageUtils.getLocaleLanguage());

            AppController.getInstance().trackFbEvent(
                    "AppLanguage",
                    LanguageVO.getInstance().languageIdsList[langId],
                    LanguageVO.getInstance().languageIdsList[langId],
                    "App Launch", true);
            AppController.getInstance().trackFbEvent(
                    "VideoLanguage",
                    LanguageUtils.getLanguage(),
                    LanguageUtils.getLanguage(),
                    "App Launch", true);
        }


        // The base context is wrapped with the chosen locale before super receives it, so
        // resources loaded by this activity use that language.
        super.attachBaseContext(LocaleManager.refreshLocale(newBase,
                LanguageUtils.getLocaleLanguage(), 1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log2.debug(TAG, "onResume");
        // Applies the same system-UI hiding as a real focus gain each time the activity resumes.
        onWindowFocusChanged(true);
        AppState.IsAppInForeground = true;
        AppState.IsHomeButtonPressed = false;
        AppController.getInstance().setCurrentActivity(this);
        if (AppState.IsStartBgMusic) {
            BackgroundMusicPlayer.getInstance().resumeMusic(this);
        }
        registerInternetReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log2.debug(TAG, "onPause");
        AppState.IsAppInForeground = false;
        AppState.IsHomeButtonPressed = true;

        // The pause is delayed by 100 ms and re-checks the shared flags, so if another activity's
        // onResume has already set IsAppInForeground back to true, music keeps playing unless
        // IsStartBgMusic is false.
        TaskRunner.invokeOnUiThread(() -> {

            if (!AppState.IsAppInForeground || !AppState.IsStartBgMusic) {
                BackgroundMusicPlayer.getInstance().pauseMusic();
            }

        }, 100);
        // Paired with registerInternetReceiver in onResume, so connectivity broadcasts reach an
        // activity only while it is resumed.
        unregisterIntentReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissSnackBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && getWindow() != null && getWindow().getDecorView() != null)
            AppController.getInstance().hideSystemUI(getWindow().getDecorView());
    }

    @Override
    public void OnNetworkChanged(boolean isNetworkActive) {
        Log2.debug(TAG, "onNetworkChanged base:: " + isNetworkActive);
        updateWatchCountWhileCameOnline(isNetworkActive);
        // Called after the watch-count check, because that check relies on the old activity state
        // to detect a return to ACTIVE.
        activityLastInternetState = appLastInternetState;
    }

    public void overrideInternetCallback() {
        overrideOnInternetCallback = true;
    }

    public void OnDateTimeChanged() {
        Log2.debug(TAG, "onDateTimeChanged base:: ");
    }

    public void startBgInternetTask() {
        // A new task is created on each call; the field keeps only the latest one, which onDestroy
        // cancels.
        activeInternetTask = new InternetCheckTask(this);
        activeInternetTask.execute();
    }

    public boolean isMobile() {
        return isMobile;
    }

    private final Runnable dismissSnackBarRunnable = () -> {
        // The timer can fire after the activity has started finishing, so the popup is left alone
        // in that case.
        if (!(isFinishing() || isDestroyed())) dismissSnackBar();
    };

    /**
     * Hide Snack Bar if already showing
     */
    public synchronized void dismissSnackBar() {
        // Removing the pending runnable first keeps an old timer from closing a snack bar shown
        // later.
        if (mHandler != null)
            mHandler.removeCallbacks(dismissSnackBarRunnable);

        // The field is cleared only when a showing window is dismissed; a window that is no longer
        // showing stays referenced until the next show replaces it.
        if (mSnackBarWindow != null && mSnackBarWindow.isShowing()) {
            mSnackBarWindow.dismiss();
            mSnackBarWindow = null;
        }
    }

    /**
     * Is the Snack Bar shown?
     */
    public synchronized boolean isSnackBarShowing() {
        return (mSnackBarWindow != null && mSnackBarWindow.isShowing());
    }

    /**
     * Show Snack Bar with the language theme's gradient color
     */
    public synchronized void showSnackBar(@Nullable String message) {
        // Text colour comes from the current language theme's gradient colour and the default 3000
        // ms duration is used.
        showSnackBar(
                message,
                ResourceManager.DrawableTextHelper.getGradientColor(
                        this, LanguageVO.getInstance().mLangGradientColor),
                SNACK_BAR_DURATION);
    }

    /**
     * Show Snack Bar with status as specified Color
     */
    public synchronized void showSnackBar(@Nullable String message, @ColorInt int textColor) {
        showSnackBar(message, textColor, SNACK_BAR_DURATION);
    }

    /**
     * Show Snack Bar with status as specified Color and Duration
     */
    public synchronized void showSnackBar(@Nullable String message, @ColorInt int textColor, int duration) {
        // Any earlier popup and its timer are cleared first, so at most one snack bar and one
        // pending dismissal exist at a time.
        dismissSnackBar();

        mSnackBarWindow = SnackBarHelper.Companion.createAndShowSnackBar(
                this,
                message,
                textColor
        );

        // After onDestroy the handler is null, so the popup is created but no auto-dismiss is
        // scheduled.
        if (mHandler != null)
            mHandler.postDelayed(dismissSnackBarRunnable, duration);
    }
}
