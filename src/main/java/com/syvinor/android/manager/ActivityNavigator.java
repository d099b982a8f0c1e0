package com.syvinor.android.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.syvinor.android.activity.ConfigDataActivity;
import com.syvinor.android.activity.EndCardActivity;
import com.syvinor.android.activity.ForceUpdateActivity;
import com.syvinor.android.activity.GetFullVersionActivity;
import com.syvinor.android.activity.HomeActivity;
import com.syvinor.android.activity.ProAppIntroActivity;
import com.syvinor.android.activity.SettingsActivity;
import com.syvinor.android.activity.SplashActivity;
import com.syvinor.android.activity.SplashVideoActivity;
import com.syvinor.android.activity.VideoEncodingActivity;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.activity.WelcomeStartActivity;
import com.syvinor.android.activity.YTHomeActivity;
import com.syvinor.android.activity.YTSearchActivity;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.spotify.SpotifyLoginActivity;
import com.syvinor.android.timer.ParentalControlActivity;
import com.syvinor.android.timer.TimesUpActivity;
import com.syvinor.android.utility.BackgroundMusicPlayer;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.youtube.YTDownloadActivity;
import com.syvinor.android.youtube.YTPlayerActivity;

import java.util.List;

/**
 * Navigation helper shared through getInstance. Every method is synchronized on the one instance,
 * so two screens calling it at once run one after the other.
 */
public class ActivityNavigator {

    private static ActivityNavigator mInstance = null;

    public ActivityNavigator() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls still get the same instance.
     */
    public static synchronized ActivityNavigator getInstance() {

        if (null == mInstance) {
            mInstance = new ActivityNavigator();
        }

        return mInstance;
    }


    /**
     * Starts {@link WelcomeStartActivity} for a result.
     *
     * @param mActivity
     */
    public synchronized void setWelcomeStartActivity(Activity mActivity) {
        Intent i = new Intent(mActivity, WelcomeStartActivity.class);
        // The caller's onActivityResult must check for 20183 to receive this screen's result.
        mActivity.startActivityForResult(i, ConstantKey.WELCOME_SCREEN_RESULT_CODE);
        // Passing 0 and 0 right after startActivity turns off the enter and exit animations. The
        // same pattern repeats in the other methods.
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its navigate to {@link TimesUpActivity}. If the current top activity
     * is the parental control screen, the times-up state is recorded.
     * 
     * @param mActivity
     */
    public synchronized void setTimeUpActivity(Activity mActivity) {
        // Stays null if the service is missing or the lookup throws, and then the times-up state
        // is left unchanged.
        String topActivityStr = null;
        try {
            ActivityManager mAm = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            if (null != mAm) {
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                    // getAppTasks lists only this app's tasks. An empty list makes get(0) throw,
                    // which the catch below absorbs.
                    List<ActivityManager.AppTask> tasks = mAm.getAppTasks();

                    ComponentName cn = tasks.get(0).getTaskInfo().topActivity;
                    topActivityStr = cn.getClassName();
                } else {

                    // getRunningTasks(1) asks for just the front task. A missing entry throws into
                    // the catch as well.
                    List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(1);

                    ComponentName componentInfo = taskList.get(0).topActivity;

                    topActivityStr = componentInfo.getClassName();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A substring match, so any class name containing "ParentalControlActivity" counts.
        if (null != topActivityStr && !CommonUtils.isNullOrEmpty(topActivityStr) && topActivityStr.contains("ParentalControlActivity")) {
            // setParentalActivity reads this flag to decide whether it reuses the existing
            // parental screen.
            AppState.isTimesUpScreenCalled = true;
        }
        Intent mIntent = new Intent(mActivity, TimesUpActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // setFlags overwrites the flag added on the line above. The intent carries CLEAR_TOP,
        // SINGLE_TOP and, from the next line, NO_ANIMATION.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mActivity.startActivity(mIntent);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its go to SplashScreen when the plist data is not loaded.
     * 
     * @param mContext
     * @param intent if the Intent is null this method create new Intent for
     * SplashScreen
     */
    public synchronized void reDirectSplashActivity(Activity mContext, Intent intent) {
        // A caller-supplied intent is used as given and gets flags added to it.
        if (null == intent) {
            intent = new Intent(mContext, SplashActivity.class);
        }
        // Navigation only happens when plist data is absent. Otherwise nothing starts and the
        // caller stays open.
        if (null == VideoCache.getInstance().getPlistData()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // As in setTimeUpActivity, setFlags replaces the flag just added.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
            // Finishing removes the caller from the back stack, so Back from the splash does not
            // return to it.
            mContext.finish();
        }
    }

    /**
     * Its used to start {@link ConfigDataActivity} for a result.
     * 
     * @param mActivity
     */
    public synchronized void setSplashScreenActivity(Activity mActivity) {
        Intent i = new Intent(mActivity, ConfigDataActivity.class);
        mActivity.startActivityForResult(i, ConstantKey.CONFIG_SCREEN_RESULT_CODE);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its used to go to {@link SplashVideoActivity}
     * 
     * @param mActivity
     */
    public synchronized void setSplashVideoActivity(Activity mActivity) {
        Intent i = new Intent(mActivity, SplashVideoActivity.class);
        mActivity.startActivityForResult(i, ConstantKey.SPLASH_VIDEO_SCREEN_RESULT_CODE);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its used to show {@link ForceUpdateActivity} with the
     * update code, version name, message and title.
     * 
     * @param mActivity
     * @param mUpdateCode
     * @param mVersionName
     * @param mUpdateMessage
     * @param mUpdateTitle
     */
    public synchronized void setForceUpdateActivity(Activity mActivity, int mUpdateCode, String mVersionName, String mUpdateMessage, String mUpdateTitle) {
        // ForceUpdateActivity reads these extra keys by name, so renaming one breaks that screen.
        Intent mIntent = new Intent(mActivity, ForceUpdateActivity.class);
        mIntent.putExtra("UpdateCode", mUpdateCode);
        mIntent.putExtra("VersionName", mVersionName);
        mIntent.putExtra("CurrentAppUpdateMessage", mUpdateMessage);
        mIntent.putExtra("CurrentAppUpdateTitle", mUpdateTitle);
        mActivity.startActivityForResult(mIntent, 20191);
        mActivity.overridePendingTransition(0, 0);
    }


    /**
     * Its used to start {@link VideoEncodingActivity} for a result.
     * 
     * @param mActivity
     */
    public synchronized void setVideoEncodingActivity(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, VideoEncodingActivity.class);
        mActivity.startActivityForResult(mIntent, ConstantKey.VIDEO_ENCODING_SCREEN_CODE);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its used to show Category Screen
     * 
     * @param mActivity
     */
    public synchronized void setCategoryActivity(Activity mActivity, int mSelectedPos, boolean enable) {
        AppState.mAppBgUnPause = true;
        Intent mIntent = new Intent(mActivity, YTHomeActivity.class);
        // YTHomeActivity reads these two extra keys, so they must stay in step with that screen.
        mIntent.putExtra("SelectedCatPos", mSelectedPos);
        mIntent.putExtra("cat_lang_drop_down_key", enable);
        mActivity.startActivity(mIntent);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its call {@link ProAppIntroActivity} for a result.
     * 
     * @param mActivity
     * @param isAlreadyExists
     */
    public synchronized void setProAppIntroActivity(Activity mActivity, boolean isAlreadyExists) {
        Intent mIntent = new Intent(mActivity, ProAppIntroActivity.class);
        mIntent.putExtra("isAlreadyExists", isAlreadyExists);
        mActivity.startActivityForResult(mIntent, ConstantKey.PRO_APP_INTRO_RESULT_CODE);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its used to set the {@link SettingsActivity} for showing
     * the Settings Screen from different Screen.
     * 
     * @param mActivity
     */
    public synchronized void setSettingsActivity(Activity mActivity) {
        // Resets this preference to 0 every time settings opens through this path.
        PreferenceData.getInstance().setData("IsAppFromBackgroundSettings", 0);
        AppState.mAppBgUnPause = true;
        Intent intent = new Intent(mActivity, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Results come back under request code 203.
        mActivity.startActivityForResult(intent, 203);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its used to set the Search Screen.
     *
     * @param mActivity
     */
    public synchronized void setSearchScreenActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, YTSearchActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its used to set the Download Screen.
     *
     * @param mActivity
     */
    public synchronized void setDownloadScreenActivity(Activity mActivity) {
        Intent intent = new Intent(mActivity, YTDownloadActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(0, 0);
    }


    /**
     * Navigate to Parental Screen.
     * 
     * @param mActivity
     * @param isRequesstFromLocal
     */
    public synchronized void setParentalActivity(Activity mActivity, boolean isRequesstFromLocal) {
        Intent intent = new Intent(mActivity, ParentalControlActivity.class);
        // Only after a times-up has been recorded is an existing parental screen brought back with
        // CLEAR_TOP and SINGLE_TOP. Otherwise a plain launch stacks a new one.
        if (AppState.isTimesUpScreenCalled) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mActivity.startActivityForResult(intent, AppState.PARENTAL_RESULT);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its call {@link HomeActivity}
     * 
     * @param mActivity
     */
    public synchronized void setHomeScreenActivity(Activity mActivity) {
        // Finishing after the start drops the caller, so Back from home does not reach it.
        mActivity.startActivity(new Intent(mActivity, HomeActivity.class));
        mActivity.overridePendingTransition(0, 0);
        mActivity.finish();
    }

    /**
     * Its opening the Wifi settings.
     * 
     * @param mActivity
     */
    public synchronized void setNavigation2wifiSettings(Activity mActivity) {
        // Raw system action for the Wi-Fi picker. With no handler on the device, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        Intent wifiIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
        mActivity.startActivity(wifiIntent);
    }

    /**
     * Its opening the account setting.
     * 
     * @param mActivity
     */
    public synchronized void setNavigation2AccountSettings(Activity mActivity) {
        // NEW_TASK opens the system add-account screen in its own task. EXTRA_ACCOUNT_TYPES limits
        // the choice to "com.google" accounts.
        Intent mAccountSettingsIntent = new Intent(Settings.ACTION_ADD_ACCOUNT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAccountSettingsIntent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{"com.google"});
        mActivity.startActivity(mAccountSettingsIntent);
    }

    /**
     * Opens the {@link GetFullVersionActivity} screen.
     * @param mActivity
     */
    public synchronized void setProAppPromoScreenActivity(Activity mActivity){
        // The only method that tolerates a null activity. The others dereference it at once.
        if (null == mActivity) return;
        Intent i = new Intent(mActivity, GetFullVersionActivity.class);
        mActivity.startActivity(i);
    }

    /**
     * Show the video on Video Player.
     * 
     * @param mActivity
     * @param bundle
     * @param isYTPlayer
     */
    public synchronized void setVideoPlayerActivity(Activity mActivity, Bundle bundle, Boolean isYTPlayer) {
        BackgroundMusicPlayer.getInstance().stopMusic();
        // isYTPlayer is a boxed Boolean, so passing null throws a NullPointerException when it is
        // unboxed.
        Intent intent = new Intent(mActivity, isYTPlayer ? YTPlayerActivity.class : VideoPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // CLEAR_TOP: if a player of the same class is already in the task, the activities above it
        // are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The whole bundle travels as one nested extra under "player_property".
        intent.putExtra("player_property", bundle);
        mActivity.startActivityForResult(intent, ConstantKey.PLAYER_SCREEN_RESULT_CODE);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Disables the transition animation of the activity.
     * 
     * @param mActivity
     */
    public synchronized void setCloseActivity(Activity mActivity) {
        // Has an effect only when called straight after a startActivity or finish on this
        // activity.
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Sends a local broadcast with the given message.
     * 
     * @param mActivity
     * @param message
     */
    public synchronized void setBroadcastDialog(Activity mActivity, String message) {
        // Local broadcasts reach only receivers in this process registered through
        // LocalBroadcastManager for this action.
        Intent intent = new Intent(ConstantKey.BROAD_CAST_RECEIVER_ACTION_CODE);
        intent.putExtra("downloaded_video_name", message);
        intent.putExtra("local_broad_msg", "local_broad_msg");
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }

    /**
     * Its use to set categotyFragment for Settings Dialog.
     *
     * @param mActivity
     * @param callerRefernce
     * @param key
     */
    public synchronized void callFromCategoryFragment(Activity mActivity, int callerRefernce, String key) {
        Intent mIntent = new Intent(mActivity, SettingsActivity.class);
        mIntent.putExtra("refercode", callerRefernce);
        // With a null key, the extra is absent rather than null.
        if (null != key) {
            mIntent.putExtra("manage_selected_key_from_category", key);
        }
        mActivity.startActivityForResult(mIntent, ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE);
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Its used to finish the call activity and get back to previously called activity.
     * @param mActivity
     * @param result
     * @param resultCode
     */
    public synchronized void setActivityResult(Activity mActivity, int result, Intent resultCode) {
        // setResult has to come before finish, or the caller receives no result.
        mActivity.setResult(result, resultCode);
        mActivity.overridePendingTransition(0,0);
        mActivity.finish();
    }

    public synchronized void setSpotifyLoginActivity(Activity mActivity) {
        Intent mIntent = new Intent(mActivity,SpotifyLoginActivity.class);
        // No transition override here, so the default animation plays.
        mActivity.startActivityForResult(mIntent,ConstantKey.SPOTIFY_LOGIN_SCREEN_RESULT_CODE);
    }

    /**
     * Opens the {@link EndCardActivity}.
     *
     * @param mActivity
     */
    public synchronized void setEndCardActivity(Activity mActivity) {

        Intent i = new Intent(mActivity, EndCardActivity.class);
        mActivity.startActivity(i);

        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * Builds the intent for this app's system details page without starting it. Unlike the other
     * methods, it takes no lock.
     */
    public Intent settingsIntent(Activity activity) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.parse("package:" + activity.getPackageName()));
        return i;
    }


}
