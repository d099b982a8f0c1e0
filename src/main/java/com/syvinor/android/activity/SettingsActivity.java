/*
 * Runs the settings screen: a header with title and home button, and below it a grid of category
 * buttons built in code over a drawn circle background. A tap on a grid button reaches
 * onButtonClick, which either swaps a fragment into the content container on the back stack or
 * opens a dialog, the browser or a support mail. Back presses go through onBackPress, which pops
 * that fragment and shows the grid again, or finishes with a result when nothing is stacked or the
 * screen was opened in manage mode. currentCatFragment, ReferCode and the shared click timestamp
 * tie these paths together, and onCreate must size the buttons before building the grid and build
 * the grid before the help overlay reads its registered views.
 */
package com.syvinor.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lorvotro.display.LanguagePreferenceDialog;
import app.lorvotro.display.ParentalControlDialog;
import app.lorvotro.display.PreferencePanelFragment;
import app.lorvotro.display.ShareDialogFragment;
import app.config.LanguageUtils;
import app.listener.ButtonClickListener;
import app.listener.DialogButtonListener;
import app.listener.HelpScreenListener;
import app.listener.SingleButtonListener;
import app.log.Log2;
import app.managevideos.ManageVideosFragment;
import app.touch.LocalNotificationManager;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.customview.CircledBgLayout;
import com.syvinor.android.customview.CustomButtonView2;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomHomeTabHeader;
import com.syvinor.android.customview.CustomTextDesign;
import com.syvinor.android.customview.HelpOverlayView;
import com.syvinor.android.fragment.AboutFragment;
import com.syvinor.android.fragment.GameSettingsFragment;
import com.syvinor.android.fragment.HelpScreenFragment;
import com.syvinor.android.fragment.moreapps.MoreAppsFragment;
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.LocaleManager;
import com.syvinor.android.model.AppConfig;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.service.DownloadNotifyReceiver;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.MailHelper;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.TaskRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class SettingsActivity extends AppBaseActivity implements SingleButtonListener,DialogButtonListener, DownloadNotifyReceiver.RequestListener,View.OnClickListener,
		HelpScreenListener, ParentalControlDialog.ParentalControlListener, ButtonClickListener {

    /**
     * Tag passed to every Log2.debug call in this activity.
     */
    private static final String log = "SettingsActivity";

    /**
     * Public codes that onButtonClicked handles: CLOSE pops the top fragment and PRIVACY_HOME
     * clears IsShownDialog.
     */
    public static final int CLOSE = 1000;
    public static final int PRIVACY_HOME = 1009;
    /**
     * Static, so its value is shared across instances; it is only reset here, on PRIVACY_HOME.
     */
    public static boolean IsShownDialog = false;
    private ImageButton mSettingsHomeImgBtn;
    private CustomTextDesign mSettingsTextImg;
    /**
     * Last fragment put into idSettingsViewContainer; onBackPress checks its type, and it is not
     * cleared when the fragment is popped.
     */
    private Fragment currentCatFragment;

    /**
     * Panel and button sizes in pixels, set in setButtonParentParams and read when the grid is
     * built.
     */
    private int mSettingsWidth;
    private int mSettingsHeight;
    private int mSettingsBtnHeight, mSettingsBtnWidth;
    /**
     * Codes used both as view ids of the grid buttons and as cases in onButtonClick, so each must
     * stay unique.
     */
    private final int MANAGE_VIDEOS = 1001;
    private final int REMOVE_ADS = 1014;

    private final int PREFERENCE = 1002;
    private final int SOUND = 1003;
    private final int SUPPORT = 1004;
    private final int ABOUT = 1005;
    private final int HELP = 1006;
    private final int SHARE = 1007;
    private final int PRIVACY = 1008;
    private final int RATE_US = 1010;
    private final int LANGUAGE = 1012;
    private final int MOREAPPS = 1013;

    /**
     * Tells whether manage mode changed anything; it chooses RESULT_OK and is sent back as the
     * ManageReferCode extra.
     */
    public boolean isModified = false;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts arrive only while the
     * screen is resumed.
     */
    private DownloadNotifyReceiver mRequestReceiver = new DownloadNotifyReceiver();
    /**
     * Time of the last accepted click, shared by onClick and onButtonClick so both paths use one
     * 600 ms debounce.
     */
    private long mLastClickTime = 0;
    /**
     * Checked once by a delayed task in onResume, which clears it and closes the pending internet
     * view.
     */
    private boolean isNetworkDialogNeedToClose = false;
    /**
     * Holds -1 until onCreate reads the refercode extra, which defaults to 0 when the extra is
     * absent.
     */
    private int ReferCode=-1;
    /**
     * Set through setLanguageChanged and returned to the caller as the IsLanguageChanged extra.
     */
    private boolean IsLanguageChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        // finish() only asks for the activity to close, so the setup below still runs during this
        // call.
        if (VideoCache.getInstance().getPlistData() == null) {
            finish();
        }

        AppController.getInstance().getDeviceMetrics();
        // Clears help views left by an earlier instance, so the overlay only sees buttons
        // registered by this grid.
        VideoCache.getInstance().getmHelpView().clear();

        // On the first visit the key is missing and is set to true so the overlay shows;
        // mDoAfterHelpScreen later stores false, and the key is never reset here.
        if (!PreferenceData.getInstance().IsKeyContains("SettingsFirstTime")) {
            PreferenceData.getInstance().setBooleanData("SettingsFirstTime", true);
        }

        // Order matters: setButtonParentParams computes the button sizes before it builds the
        // grid, and showHelpScreen runs after the grid has registered any help views.
        disableHeaderMenus();
        setHeaderParams();
        setButtonParentParams();
        showHelpScreen();
        ReferCode  = getIntent().getIntExtra("refercode",0);
        // Manage mode opens the manage videos fragment at once, and onBackPress then finishes the
        // screen instead of returning to the grid.
        if (ReferCode == ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE) {
            callManageFragment();
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has set the content view, so the root CircledBgLayout already
        // exists.
        initBackground();
    }

    private void initBackground() {
        int primaryColor = ContextCompat.getColor(this, LanguageVO.getInstance().mLangPrimaryColor);

        // Alpha 10 and 15 out of 255 give tints of about 4% and 6% opacity; a primary of
        // 0xFF2196F3 with alpha 10 becomes 0x0A2196F3.
        int mLighterColor = ColorUtils.setAlphaComponent(primaryColor, 10);
        int mPaleColor = ColorUtils.setAlphaComponent(primaryColor, 15);


        CircledBgLayout circledBgLayout = findViewById(R.id.id_rootView);
        List<CircledBgLayout.CircleShape> list = new ArrayList<>();
        // Nine shapes, each white or the pale tint, are handed to CircledBgLayout in this order.
        list.add(new CircledBgLayout.CircleShape(0.282f, 0.880f, 0.240f, Color.WHITE));
        list.add(new CircledBgLayout.CircleShape(0.00f, 0.129f, 0.129f, Color.WHITE));
        list.add(new CircledBgLayout.CircleShape(0.900f, 0.350f, 0.175f, mPaleColor));
        list.add(new CircledBgLayout.CircleShape(0.940f, 0.975f, 0.135f, Color.WHITE));
        list.add(new CircledBgLayout.CircleShape(0.595f, 0.700f, 0.067f, mPaleColor));
        list.add(new CircledBgLayout.CircleShape(0.000f, 0.000f, 0.124f, mPaleColor));
        list.add(new CircledBgLayout.CircleShape(0.978f, 0.350f, 0.067f, mPaleColor));
        list.add(new CircledBgLayout.CircleShape(0.660f, 0.143f, 0.191f, mPaleColor));
        list.add(new CircledBgLayout.CircleShape(0.225f, 0.463f, 0.180f, mPaleColor));

        // The chained setters only store values; refresh() applies them to the layout.
        circledBgLayout.setBgColors(new int[]{Color.WHITE,mLighterColor})
                .setCircleObjs(list).refresh();

    }

    /**
     * Hides the menu text and the language drop-down that the shared header layout includes.
     */
    private void disableHeaderMenus() {
        ((LinearLayout) findViewById(R.id.menuTxtHead)).setVisibility(View.GONE);
        ((CustomDropDownTextView) findViewById(R.id.id_lang_drop_down_txt)).setVisibility(View.GONE);
    }

    /**
     * Returns false and shows the internet dialog with code 1029 and no listener, so no callback
     * reaches this activity; returns true when connected.
     */
    private boolean checkInternet() {
        if (!NetworkUtils.getInstance().checkInternetConnection(this)) {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this, getString(R.string.al_act_internet_req_title), "",
                    getString(R.string.al_internet_req_try_again_msg), getString(R.string.al_ok_btn), "", null, 1029);
            return false;
        }
        return true;
    }

    /**
     * Writes each entry of the shared download progress map into preferences under the same key,
     * so the progress outlives the activity; onPause calls it.
     */
    private void saveConstantData2Preference() {
        Iterator<Entry<String, Integer>> pauseIterator = AppState.mVideoDownloadProgressMap.entrySet()
                .iterator();
        while (pauseIterator.hasNext()) {
            Entry<String, Integer> mEntry = pauseIterator.next();
            PreferenceData.getInstance().setData(mEntry.getKey(), mEntry.getValue());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logs the landscape constant, not the orientation in newConfig.
        Log2.debug(log, "onConfigurationChanged orientation : " + ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Locks the screen to sensor landscape again after any configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        Log2.debug(log, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log2.debug(log, "onPause ");
        // Progress is saved before the foreground flags change and the receiver is removed.
        saveConstantData2Preference();

        AppState.IsAppInForeground = false;
        AppState.IsHomeButtonPressed = true;
        // Pairs with the registration in onResume; broadcasts sent while paused are not delivered
        // here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRequestReceiver);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so the flag is already true while the resume runs.
        AppState.IsStartBgMusic = true;
        super.onResume();
        Log2.debug(log, "onResume ");
        if (VideoCache.getInstance().getPlistData() == null) {
            finish();
        }

        AppState.IsAppInForeground = true;
        // Marks this activity as current, and the delayed download dialog below reads that value.
        AppController.getInstance().setCurrentActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // The listener is attached before registering, so the first broadcast already reaches
        // OnRequestReceiver.
        mRequestReceiver.SetReceiverListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRequestReceiver, new IntentFilter(ConstantKey.BROAD_CAST_RECEIVER_ACTION_CODE));

        // To show downloading status dialog
        TaskRunner.invokeOnUiThread(() -> {
            // Checked one second after resume, so a download that ended in the meantime shows no
            // dialog.
            if (AppState.IsDownloading) {
                ActivityNavigator.getInstance().setBroadcastDialog(AppController.getInstance().getCurrentActivity(),
                        AppState.DownloadedVideoName);
            }
        }, 1000L);


        // To close the pending internet view
        if(!PreferenceData.getInstance().getBooleanData("SettingsFirstTime")){
            // Only scheduled once the help overlay is no longer pending, that is when
            // SettingsFirstTime is false.
            TaskRunner.invokeOnUiThread(() -> {
                if (isNetworkDialogNeedToClose) {
                    // The flag is cleared before the view is closed, so a second resume does not
                    // close it again.
                    isNetworkDialogNeedToClose = false;
                    ComponentProvider.getInstance().getSubscriptionValidation().closeActiveInternetView(SettingsActivity.this);
                }
            }, 1000L);
        }

        runOnUiThread(() -> {
            if(!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoId)){
                // The id is copied and the shared field cleared before playback, so a later resume
                // does not play the same video again.
                String videoId = AppState.LocalNotificationVideoId;
                AppState.LocalNotificationVideoId = null;
                LocalNotificationManager.Companion.getInstance().LocalVideoNotifyPlayVideo(videoId,false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log2.debug(log, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log2.debug(log, "onStop ");
    }

    // To handle back press..
    @Override
    public void onBackPressed() {
        // Shares the same path as the header home button, which also calls onBackPress.
        onBackPress();
    }

    private void onBackPress() {
        // In manage mode this branch is never taken, even with fragments stacked; the else branch
        // finishes the screen instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && ReferCode != ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE) {
            // Leaving About refreshes the locale when the lang_ref resource no longer matches the
            // stored locale language.
            if (currentCatFragment != null && currentCatFragment instanceof AboutFragment && !getString(R.string.lang_ref).equals(LanguageUtils.getLocaleLanguage())) {
                    LocaleManager.refreshLocale(this, LanguageUtils.getLocaleLanguage(), 8);
            }
            // Puts the header back to the settings title, which About and More Apps replaced.
            mSettingsHomeImgBtn.setBackgroundResource(R.drawable.selector_clear_btn);
            mSettingsTextImg.setTextAttributes(mSettingsTextImg, getString(R.string.al_settings_btn).toUpperCase());
            if (currentCatFragment != null && currentCatFragment instanceof ManageVideosFragment) {
                // Hides the manage parent view before the pop, and both null checks guard a
                // fragment whose view is gone.
                if(currentCatFragment.getView()!=null && currentCatFragment.getView().findViewById(R.id.id_total_manage_parent)!=null)
                    currentCatFragment.getView().findViewById(R.id.id_total_manage_parent).setVisibility(View.GONE);
            }
            // popBackStack is asynchronous; the pop happens after this method returns.
            getSupportFragmentManager().popBackStack();
            // Shows the button panel again with a 50 ms fade on that panel alone.
            Transition transition = new Fade();
            transition.setDuration(50);
            transition.addTarget(R.id.id_settings_btn_panel);
            TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.id_settings_btn_panel), transition);
            findViewById(R.id.id_settings_btn_panel).setVisibility(View.VISIBLE);
        } else {
            if(ReferCode==ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE) {
                // RESULT_OK only when the manage fragment is current and isModified is set; every
                // other manage mode exit is RESULT_CANCELED.
                if (currentCatFragment != null && currentCatFragment instanceof ManageVideosFragment && isModified) {
                    if(getSupportFragmentManager().getBackStackEntryCount() > 0){
                        getSupportFragmentManager().popBackStack();
                    }
                    setResult(RESULT_OK);
                }else{
                    setResult(RESULT_CANCELED);
                }
            }
            // Reached for every exit from the settings screen, with the result already set in
            // manage mode.
            finishScreen();
        }
    }

    private void finishScreen() {
        Log2.debug(log,"finishScreen IsLanguageChanged "+IsLanguageChanged+ " isModified "+isModified);
        // Sets the shared mAppBgUnPause flag, then hands the two extras to ActivityNavigator with
        // request code 203.
        AppState.mAppBgUnPause = true;
        Intent intent = new Intent();
        intent.putExtra("IsLanguageChanged",IsLanguageChanged);
        intent.putExtra("ManageReferCode",isModified);
        ActivityNavigator.getInstance().setActivityResult(this, 203, intent);

    }

    private void setButtonParentParams() {

        mSettingsWidth = DeviceDisplayInfo.Width;
        // The panel fills the screen below the header: a 1080 px screen with a 120 px header
        // leaves 960 px.
        mSettingsHeight = DeviceDisplayInfo.Height - AppState.mMenuHeaderHeight;

        RelativeLayout mSettingsLayout = findViewById(R.id.id_settings_btn_panel);
        // Offset down by the header height so the panel starts just below it.
        ViewLayoutParams.INSTANCE.setRelativeParams(mSettingsLayout, mSettingsWidth, mSettingsHeight, 0, AppState.mMenuHeaderHeight);
        Drawable d = ContextCompat.getDrawable(getBaseContext(),
                R.drawable.ic_settings_btn_blue);

        // Large screens divide by 7.5, others by 5.8, and both are then scaled by 0.9: 960 gives
        // 128 then 115 on large, or 165 then 148 otherwise.
        if (DeviceDisplayInfo.DeviceScreenSize.equals("large"))
            mSettingsBtnHeight = (int) (mSettingsHeight / 7.5f);
        else
            mSettingsBtnHeight = (int) (mSettingsHeight / 5.8f);
        mSettingsBtnHeight = (int) (mSettingsBtnHeight * 0.9f);
        // Width keeps the drawable's aspect ratio: a 200 x 180 drawable at height 115 gives 115 /
        // 180 * 200 = 127.
        mSettingsBtnWidth = (int) ((mSettingsBtnHeight / (float) (d != null ? d.getIntrinsicHeight() : 0)) * d.getIntrinsicWidth());

        // Needs the width and height computed just above.
        setButtonsLayoutParam();

    }

    private void setHeaderParams() {
        CustomHomeTabHeader mSettingsHeaderLyt = findViewById(R.id.headerLyt);
        // Sets up the shared header parts before the logo, button and title are sized against
        // mMenuHeaderHeight.
        mSettingsHeaderLyt.setMenuHeadParams();
        mSettingsHeaderLyt.setTabChuChuLogoParams();
        mSettingsHeaderLyt.refreshLogo(0);

        // Set logo
        Drawable mLogoDrawable = ContextCompat.getDrawable(this, LanguageVO.getInstance().getChuChuLogo(this, LanguageVO.getInstance().languageIdsList[LanguageUtils.IS_MULTIPLE_LANGUAGE ? 0: 2]));

        // Logo height is 90% of the header, or 75% when DeviceRatio is below 1.5: a 120 px header
        // gives 108 or 90.
        int mLogoHeight = (int) (AppState.mMenuHeaderHeight * 0.9f);

        if (DeviceDisplayInfo.DeviceRatio < 1.5)
            mLogoHeight = (int) (AppState.mMenuHeaderHeight * 0.75f);

        // Set logo width based on height
        int mLogoWidth = (int) (((float) mLogoHeight / (float) mLogoDrawable.getIntrinsicHeight()) * mLogoDrawable.getIntrinsicWidth());

        Drawable mSettingsHomeImg = ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector_clear_btn);
        // Home button is 80% of the header height with its width scaled to the drawable: 120 gives
        // 96 px.
        int mSettingsHomeImgHeight = (int) (AppState.mMenuHeaderHeight * 0.8f);
        int mSettingsHomeImgWidth = (int) (((float) mSettingsHomeImgHeight / (float) mSettingsHomeImg.getIntrinsicHeight()) * mSettingsHomeImg.getIntrinsicWidth());
        mSettingsHomeImgBtn = findViewById(R.id.id_home_img_btn);
        mSettingsHomeImgBtn.setVisibility(View.VISIBLE);
        mSettingsHomeImgBtn.setOnClickListener(this);
        // Margin of 18% of the button height, so 96 gives 17 px.
        ViewLayoutParams.INSTANCE.setRelativeParams(mSettingsHomeImgBtn, mSettingsHomeImgWidth, mSettingsHomeImgHeight, 0, 0, (int) (mSettingsHomeImgHeight * 0.18f), 0);
        // Title text size is 45% of the header height, so 120 gives 54.
        int mSettingsTextImgSize = (int) (AppState.mMenuHeaderHeight * 0.45);
        mSettingsTextImg = findViewById(R.id.id_settings_text_img);
        mSettingsTextImg.setVisibility(View.VISIBLE);
        // Receives the logo width computed above.
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mSettingsTextImg, 0, AppState.mMenuHeaderHeight, mLogoWidth);
        mSettingsTextImg.SetAttributes(getApplicationContext(), mSettingsTextImgSize, getString(R.string.al_settings_btn).toUpperCase(),  Color.parseColor("#ac0d80"));
        mSettingsTextImg.setTextAttributes(mSettingsTextImg, getString(R.string.al_settings_btn).toUpperCase());

    }

    /**
     * To show help overlay view after first initialization of activity
     */
    private void showHelpScreen() {
            /*
                 * Condition to check settings is opened for the first time
                 */
        if (PreferenceData.getInstance().getBooleanData(
                "SettingsFirstTime")) {
            // The overlay goes on the root view with the registered help views and the text chosen
            // by getHelpContent.
            RelativeLayout mSettingsWidgetLayout = (RelativeLayout) findViewById(R.id.id_rootView);
            HelpOverlayView mHelpOverlayView = new HelpOverlayView(this,
                    VideoCache.getInstance().getmHelpView(), this,getHelpContent());
            mSettingsWidgetLayout.addView(mHelpOverlayView);
        }
    }

    @Override
    public void OnCancelBtnClickListener(int viewId) {
    }

    @Override
    public void OnSubmitBtnClickListener(int viewId) {
    }

    @Override
    public void onButtonClicked(int viewId) {

        // Plays the click sound for every id, including ids that do nothing.
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        Log2.debug(" childGroup", " viewId=" + viewId);
        switch (viewId) {
            // CLOSE pops the top fragment without showing the grid again, while the home button id
            // runs the full onBackPress.
            case CLOSE:
                getSupportFragmentManager().popBackStack();
                break;
            case PRIVACY_HOME:
                IsShownDialog = false;
                break;
            case R.id.id_home_img_btn:
                onBackPress();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Drops clicks within 600 ms of the last accepted one; ignored clicks leave the time
        // alone, so clicks at 1000, 1400 and 1700 ms give accept, drop, accept.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        onButtonClicked(v.getId());
    }

    @Override
    public void onButtonClick(int viewId) {

        // Uses the same timestamp as onClick, so a grid tap soon after a home tap is dropped too.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 600L) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        switch (viewId) {
            case MANAGE_VIDEOS:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Manage Videos", "Settings Manage Videos", "Settings", true);
                callManageFragment();
                break;

            // Each fragment case replaces the container and adds to the back stack, so back
            // returns to the grid; commitAllowingStateLoss lets the commit happen after state is
            // saved.
            case PREFERENCE:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Preferences", "Settings Preferences", "Settings", true);
                PreferencePanelFragment mPreferenceFragment = PreferencePanelFragment.newInstance();
                // The fragment calls back into this activity through ButtonClickListener, for
                // example with CLOSE.
                mPreferenceFragment.setCloseButtonClickedListener(this);
                FragmentTransaction mPreferenceTransaction = getSupportFragmentManager().beginTransaction();
                mPreferenceTransaction.addToBackStack((String) null);
                mPreferenceTransaction.replace(R.id.idSettingsViewContainer, mPreferenceFragment);
                mPreferenceTransaction.commitAllowingStateLoss();
                currentCatFragment = mPreferenceFragment;
                break;
            case SOUND:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Sound", "Settings Sound", "Settings", true);
                FragmentTransaction mSoundFragmentTranasaction = getSupportFragmentManager().beginTransaction();
                GameSettingsFragment mSoundFragment = new GameSettingsFragment();
                mSoundFragmentTranasaction.addToBackStack((String) null);
                mSoundFragmentTranasaction.replace(R.id.idSettingsViewContainer, mSoundFragment);
                mSoundFragmentTranasaction.commitAllowingStateLoss();
                currentCatFragment = mSoundFragment;
                break;
            case SUPPORT:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Support", "Settings Support", "Settings", true);
                // Without a connection it returns early after the internet dialog, and no mail is
                // sent.
                if (!checkInternet()) {
                    return;
                }
                MailHelper.Companion.sendSupportMail(this);
                break;
            case ABOUT:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings About", "Settings About", "Settings", true);
                mSettingsHomeImgBtn.setBackgroundResource(R.drawable.selector_clear_btn);
                // The header shows the About title until onBackPress restores it.
                mSettingsTextImg.setTextAttributes(mSettingsTextImg, getString(R.string.settings_about).toUpperCase());
                AboutFragment mFragment = AboutFragment.Companion.newInstance();
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.addToBackStack((String) null);
                mFragmentTransaction.replace(R.id.idSettingsViewContainer, mFragment);
                mFragmentTransaction.commitAllowingStateLoss();
                currentCatFragment = mFragment;
                break;
            case HELP:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Help", "Settings Help", "Settings", true);
                HelpScreenFragment mSettingsHelpFragment = HelpScreenFragment.newInstance();
                mSettingsHelpFragment.setCloseButtonClickedListener(SettingsActivity.this);
                FragmentTransaction mSettingTransaction = getSupportFragmentManager().beginTransaction();
                mSettingTransaction.addToBackStack((String) null);
                mSettingTransaction.replace(R.id.idSettingsViewContainer, mSettingsHelpFragment);
                mSettingTransaction.commitAllowingStateLoss();
                currentCatFragment = mSettingsHelpFragment;
                break;
            case SHARE:
                FragmentTransaction mFragmentTransactions = getSupportFragmentManager().beginTransaction();
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Share", "Settings Share", "Settings", true);
                ShareDialogFragment mShareFragment = ShareDialogFragment.newInstance();
                mShareFragment.setCloseButtonClickedListener(SettingsActivity.this);
                mFragmentTransactions.addToBackStack((String) null);
                mFragmentTransactions.replace(R.id.idSettingsViewContainer, mShareFragment);
                mFragmentTransactions.commitAllowingStateLoss();
                currentCatFragment = mShareFragment;
                break;
            case PRIVACY:
                // A missing browser raises ActivityNotFoundException, which is caught and only
                // printed.
                try {
                    AppController.getInstance().trackFbEvent("UI_Action", "Settings Privacy", "Settings Privacy", "Settings", true);
                    AppIntentLauncher.INSTANCE.openBrowser(this, AppConfig.getInstance().getPrivacyUrl());
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case RATE_US:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Rate Us", "Settings Rate Us", "Settings", true);
                showRateThisDialog();
                break;
            case LANGUAGE:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings Language", "Settings Language", "Settings", true);
                LanguagePreferenceDialog mLanguagePreferenceDialog = new LanguagePreferenceDialog();
                // A dialog over the grid, not a back stack entry, so onBackPress does not handle
                // it.
                mLanguagePreferenceDialog.show(getSupportFragmentManager(), "LanguagePreferenceDialog");
                break;
            case MOREAPPS:
                AppController.getInstance().trackFbEvent("UI_Action", "Settings More Apps", "Settings More Apps", "Settings", true);
                mSettingsHomeImgBtn.setBackgroundResource(R.drawable.selector_clear_btn);
                // The header shows the More Apps title until onBackPress restores it.
                mSettingsTextImg.setTextAttributes(mSettingsTextImg, getString(R.string.settings_moreapps).toUpperCase());
                MoreAppsFragment moreappsfragment = new MoreAppsFragment();
                FragmentTransaction moreappsFragmentTransaction = getSupportFragmentManager().beginTransaction();
                moreappsFragmentTransaction.addToBackStack((String) null);
                moreappsFragmentTransaction.replace(R.id.idSettingsViewContainer, moreappsfragment);
                moreappsFragmentTransaction.commitAllowingStateLoss();
                currentCatFragment = moreappsfragment;
                break;
            default:
                break;
        }
    }

    @Override
    public void OnRequestReceiver(String mDownloadedVideoName) {
        // Broadcasts while the app is in the background are ignored, and the download flags stay
        // set.
        if (AppState.IsAppInForeground) {
            AppState.IsDownloading = false;
            AppState.mDownloadedVideoCount = 0;
            showSnackBar(mDownloadedVideoName, ContextCompat.getColor(this, LanguageVO.getInstance().mLangGradientColor));
        }
    }

    private void showRateThisDialog() {
        AppController.getInstance().trackFbEvent("App_Rating_Notification", "Impression", "Impression");
        // Rate dialog with refer code 211 and this activity as listener;
        // OnDialogDownloadBtnClickListener acts on code 211.
        ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this, getString(R.string.settings_rate_us).toUpperCase(), "", getString(R.string.al_rate_us_msg),
                getString(R.string.al_rate_us_remind_later), getString(R.string.al_rate_us_rate_now), this, 211);
    }


    // Load the manage videos fragment
    private void callManageFragment() {
        ManageVideosFragment mManageFragment = new ManageVideosFragment();
        // The category key from the starting intent is passed on as an argument only when that
        // extra is present.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("manage_selected_key_from_category") != null) {
            String manage_selected_key = (String) getIntent().getExtras().get("manage_selected_key_from_category");
            Bundle bundle = new Bundle();
            bundle.putString("manage_selected_key_from_category", manage_selected_key);
            mManageFragment.setArguments(bundle);
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.addToBackStack((String) null);

        // Added to the back stack as well; in manage mode onBackPress pops it itself when
        // returning RESULT_OK.
        mFragmentTransaction.replace(R.id.idSettingsViewContainer, mManageFragment);
        mFragmentTransaction.commitAllowingStateLoss();
        currentCatFragment = mManageFragment;
    }

    private ArrayList<String> getButtonNames() {
        // Names are matched to buttons by index, so this array's order must follow the grid's
        // array order.
        String[] mSettingsDialogButtonNames = getResources().getStringArray(
                R.array.settings_button_names);
        ArrayList<String> mSettingsButtonNameList = new ArrayList<String>(
                Arrays.asList(mSettingsDialogButtonNames));
        return mSettingsButtonNameList;
    }

    private ArrayList<String> getHelpContent() {
        // The help text array depends on whether several languages are enabled.
        String[] mHelpDialogContents = getResources().getStringArray(
                LanguageUtils.IS_MULTIPLE_LANGUAGE ? R.array.settings_help_content : R.array.settings_help_content_single);
        ArrayList<String> mHelldialogList = new ArrayList<String>(
                Arrays.asList(mHelpDialogContents));
        return mHelldialogList;
    }

    public void setButtonsLayoutParam() {

        RelativeLayout mSettingsLayout = findViewById(R.id.id_settings_btn_panel);
        // Clears the panel first, so calling this again rebuilds the grid rather than adding a
        // second copy.
        if (mSettingsLayout.getChildCount() > 0) {
            mSettingsLayout.removeAllViews();
        }

        // Each row holds the click code, the icon drawable and a help flag; flag 1 registers the
        // button for the help overlay.
        int[][] mSettingsDialogButtonImage = new int[][]{
                {SOUND, R.drawable.ic_settings_audio, 0},
                {SHARE, R.drawable.ic_settings_share, 0},
                {SUPPORT, R.drawable.ic_settings_support, 0},
                {PRIVACY, R.drawable.ic_settings_privacy, 0},
                {ABOUT, R.drawable.ic_about_icon, 0},
                {RATE_US, R.drawable.ic_setting_rate_us, 0},
                {MOREAPPS, R.drawable.ic_setting_moreapps, 0}
        };
        ArrayList<String> mButtonNameList = getButtonNames();

        LinearLayout mSettingsButtonPanel = new LinearLayout(this);
        mSettingsButtonPanel.setOrientation(LinearLayout.VERTICAL);
        mSettingsButtonPanel.setGravity(Gravity.CENTER);
        mSettingsLayout.addView(mSettingsButtonPanel);
        ViewLayoutParams.INSTANCE.addRule(mSettingsButtonPanel, RelativeLayout.CENTER_IN_PARENT, -1);
        // 7 / 3 is integer division giving 2 before ceil, so the next line adds a row for any
        // remainder: 7 % 3 = 1 gives 3 rows.
        int mNumRows = (int) (Math.ceil(mSettingsDialogButtonImage.length / 3));
        mNumRows = (mSettingsDialogButtonImage.length % 3) > 0 ? mNumRows + 1
                : mNumRows;
        int mElementsIndex = 0;

        for (int rowIndex = 0; rowIndex < mNumRows; ++rowIndex) {

            // Row Panel Creation
            LinearLayout mRowPanel = new LinearLayout(this);
            mSettingsButtonPanel.addView(mRowPanel);
            mRowPanel.setOrientation(LinearLayout.HORIZONTAL);
            mRowPanel.setGravity(Gravity.CENTER_HORIZONTAL);

            // Row Panel Layout Params
            ViewLayoutParams.INSTANCE.initParams(mRowPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rows after the first get a top margin of height / 25.5, so 960 gives 37 px.
            ViewLayoutParams.INSTANCE.initParams(mRowPanel, 0, 0, 0, (rowIndex > 0 ? (int) (mSettingsHeight / 25.5f) : 0));

            // Adding elements to Row
            for (int index = 0; index < 3; ++index) {
                // Skips positions past the end and, with a single language, position length - 3
                // (index 4 here); the index still moves on so names stay aligned, leaving row two
                // with two buttons.
                if ((mElementsIndex >= mSettingsDialogButtonImage.length) || ( mElementsIndex == mSettingsDialogButtonImage.length - 3 && !LanguageUtils.IS_MULTIPLE_LANGUAGE) ) {
                    ++mElementsIndex;
                    continue;
                }

                final CustomButtonView2 mSettingsButtons = new CustomButtonView2(this);
                mRowPanel.addView(mSettingsButtons);
                // All flags in the array are 0, so no button is registered for help here.
                if (mSettingsDialogButtonImage[mElementsIndex][2] == 1) {
                    VideoCache.getInstance().addHelpView(mSettingsButtons);
                }
                // Buttons after the first in a row get a left margin of width / 32.52, so 1920
                // gives 59 px.
                int mLeftMargin = (index > 0 ? (int) (mSettingsWidth / 32.52f) : 0);
                mSettingsButtons.setAttributes(this, mSettingsBtnWidth,
                        mSettingsBtnHeight, this, mSettingsDialogButtonImage[mElementsIndex][1],
                        mSettingsDialogButtonImage[mElementsIndex][0], mButtonNameList
                        .get(mElementsIndex).toUpperCase(), R.array.settings_blue_drawable,
                        mLeftMargin, 0, 0, 0);

                // Counts across rows, so each element is read once in order.
                ++mElementsIndex;
            }

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void mDoAfterHelpScreen() {
        // Stored false after the overlay, so it does not show again and onResume's internet-view
        // task can run.
        PreferenceData.getInstance().setBooleanData("SettingsFirstTime", false);
    }

    @Override
    public void OnDialogDownloadBtnClickListener(int referCode) {
        switch (referCode){
            // Code 211 comes from the rate dialog and opens the store rating page.
            case 211:
                AppController.getInstance().trackFbEvent("App_Rating_Notification", "Open Play Store", "Open Play Store");
                AppIntentLauncher.INSTANCE.rateIntentForUrl(this, false);
                break;
        }
    }

    public void setLanguageChanged(boolean IsLanguageChanged) {
        // Sent to the caller in finishScreen's result intent.
        this.IsLanguageChanged = IsLanguageChanged;
    }

}
