/*
 * Hosts the landscape category screen, where header tab taps set mHomeSelTabId and
 * navigateToFragment either swaps a CategoryFragment in the videos container against playlist
 * fragments in the playlist container, or leaves for the home or settings screen.
 * currentCatFragment records the fragment last chosen, and most handlers branch on its runtime
 * type, while myDownloadSelected, isVideoNeedToRefresh and mVideoLanguageChangedKey decide whether
 * the videos list is reused or rebuilt. Alerts raised through setActiveInternetView and the
 * parental dialog carry an integer code that returns through the cancel, download and submit
 * button callbacks, where the follow-up action is chosen. Start-up chains a language chooser and
 * help overlays on first runs, then an update check that may lead on to a what's-new or
 * promotional dialog, all through delayed posts. Download progress and counters live in the shared
 * AppState and PreferenceData, saved on pause and checked on resume.
 */
package com.syvinor.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.lorvotro.display.LorvoTroDisplayDialog;
import app.lorvotro.display.LanguageChooserDialog;
import app.lorvotro.display.ParentalControlDialog;
import app.lorvotro.display.VideoSectionHelpDialog;
import app.lorvotro.display.WhatsNewDialogFragment;
import app.lorvotro.display.WhatsNewDialog;
import app.listener.DialogButtonListener;
import app.listener.HelpScreenListener;
import app.listener.HeaderTabListener;
import app.listener.DialogPublisher;
import app.callback.DialogDismissListener;
import app.log.Log2;
import app.download.task.LocalNotifyTask;
import app.download.task.VideoEncryptTask;
import app.touch.VideoStatusUpdater;
import app.touch.LocalNotificationManager;
import app.config.LanguageUtils;
import app.baseurl.VolleyRequestManager;

import com.bumptech.glide.load.DataSource;
import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.constant.SubscriptionState;
import com.syvinor.android.customview.CircledBgLayout;
import com.syvinor.android.customview.CustomDropDownTextView;
import com.syvinor.android.customview.CustomHomeTabHeader;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.HelpOverlayView;
import com.syvinor.android.fragment.VideoPlayerFragments;
import com.syvinor.android.fragment.AddToPlaylistFragment;
import com.syvinor.android.fragment.CategoryFragment;
import com.syvinor.android.fragment.CreatePlaylistFragment;
import com.syvinor.android.fragment.PlaylistFragment;
import com.syvinor.android.fragment.PlaylistFragment2;
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.manager.LocaleManager;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.AnalyticsManager;
import com.syvinor.android.model.AdvertisementConfig;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.AppConfig;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.RoomDb.MyListModel;
import com.syvinor.android.service.DownloadNotifyReceiver;
import com.syvinor.android.utility.CustomAd;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RecommendedVideo;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.SubscriptionDialogHelper;
import com.syvinor.android.utility.CustomAdManager;
import com.syvinor.android.utility.TimeStampManager;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.WatchCountRecorder;
import com.syvinor.android.utility.ViewUtils;
import com.syvinor.android.utility.TaskRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Activity behind the category screen; it implements the listeners of its dialogs, header,
 * category fragment, download receiver and Glide image request so each of them reports straight
 * back here.
 */
public class CategoryActivity extends AppBaseActivity implements DialogPublisher, ParentalControlDialog.ParentalControlListener,
        DialogButtonListener, HelpScreenListener, HeaderTabListener,
        CategoryFragment.CategoryFragmentListener, DownloadNotifyReceiver.RequestListener,
        WhatsNewDialogFragment.NewReleaseCallback, WhatsNewDialog.WhatsNewDialogListener, VideoSectionHelpDialog.HelpScreenCallback, View.OnClickListener, LorvoTroDisplayDialog.CallBackListener, RequestListener<Drawable>, DialogDismissListener {

    private static final String TAG = "CategoryActivity";

    /**
     * Tab ids compared with the integer tags of header views in onHeaderTabClick and
     * navigateToFragment; a header tag of 201826 is handled in those places too, as a tab that may
     * be tapped again.
     */
    private final int HOME = -10;
    private final int VIDEOS = 0;
    private final int PLAYLIST = 1;
    private final int MY_DOWNLOADS = 2;
    private final int SETTINGS = 3;
    private View adFreeLyt = null;
    private CustomTextView adFreeTxt = null;
    public CategoryFragment categoryFragment;
    private FrameLayout mVideosContainer;
    private FrameLayout mPlayListContainer;

    /**
     * Tab id that was active before the latest header tap, starting at -1; it is copied back into
     * mHomeSelTabId whenever a tap does not switch the view (settings, the downloads alerts, a
     * cancelled unsaved-playlist alert).
     */
    private int previousHomeTapId = -1;
    /**
     * Language id recorded when the videos list was last built; videosClicked compares it with the
     * current language to choose between a full RefreshCategory and a reload of the selected
     * category, and LanguageChanged may overwrite it with a marker string that forces the
     * mismatch.
     */
    private String mVideoLanguageChangedKey;
    /**
     * True while the videos container shows the downloads view set up by CallDownloadFunction;
     * every other tab and going home clear it, and the result and language handlers skip
     * rebuilding the category list while it is set.
     */
    private boolean myDownloadSelected = false;
    /**
     * Set only when the user confirms leaving an unsaved playlist (alert 201810), so the next
     * navigateToFragment passes its guard once; the method clears it again as it enters the tab
     * switch.
     */
    private boolean isShownTmpPlaylistChangePopup = false;

    /**
     * Fragment the screen treats as current: the shared categoryFragment or the last playlist
     * fragment handed to callFragment. Most handlers branch on its runtime type, so it has to
     * change whenever the visible fragment changes.
     */
    private Fragment currentCatFragment;
    /**
     * Registered in onResume and unregistered in onPause, so download-finished broadcasts reach
     * OnRequestReceiver only while this screen is in front.
     */
    private DownloadNotifyReceiver mRequestReceiver = new DownloadNotifyReceiver();

    /**
     * Set when the downloads view, the pro-app intro or a settings result may have changed the
     * list; the next videosClicked consumes it and reloads instead of just scrolling.
     */
    private boolean isVideoNeedToRefresh = false;
    /**
     * Set by PublishDialog when a download finishes; onResume uses it to show the download dialog
     * after returning, then clears it.
     */
    private boolean isPublishDownloadedNotify;

    private CustomHomeTabHeader mHeaderViewGroup;
    /**
     * Tab id currently selected; tab handlers set it before navigating and put previousHomeTapId
     * back into it when no navigation happens.
     */
    private int mHomeSelTabId;
    /**
     * Language drop-down in the header; the first child of its first child layout supplies the
     * drawable that addDropDownForHelp copies.
     */
    private CustomDropDownTextView mCustomDropDownTxt;

    //custom ad changes
    private AnimatorSet adAnimatorSet = null;
    private ObjectAnimator inAdAnim = null;
    private ObjectAnimator outAdAnim = null;
    private boolean isAdFreeAnimEnd = true;
    private boolean isRemoveAdsMode = SubscriptionState.PaidSubscriptionIsAvailable;
    /**
     * Promotional dialog that is shown, kept so a back press and the submit callback can dismiss
     * it; set to null when its close button is used.
     */
    private LorvoTroDisplayDialog lorvoTroDisplayDialog;
    /**
     * Turns true the first time showCustomAdDialog shows the dialog and is not reset in this
     * class, so the dialog appears at most once per activity instance.
     */
    private boolean isLorvoTroDisplayed = false;
    /**
     * Set by the Glide callbacks: true once the promotional image has loaded, false if the load
     * fails; showCustomAdDialog requires it to be true.
     */
    private boolean isLorvoTroImageLoaded = false;
    /**
     * Non-null while the video-section help fragment is attached; onBackPressed ignores back
     * presses during that time, and onDoAfterHelpScreen removes the fragment and clears this
     * field.
     */
    private VideoSectionHelpDialog videoSectionHelpDialog;

    /**
     * Hands the selected category position back to the calling screen under
     * CATEGORY_SCREEN_RESULT_CODE and finishes, so that screen can restore the same category.
     */
    private void BackToHomeScreen() {
        myDownloadSelected = false;
        Intent intent = new Intent();
        intent.putExtra("SelectedCatPos", categoryFragment.getCatSelectPos());
        setResult(ConstantKey.CATEGORY_SCREEN_RESULT_CODE, intent);
        finish();
    }




    /**
     * Switches the videos container to the downloads view of the shared categoryFragment: hides
     * the language drop-down, clears any search, empties and hides the playlist container and
     * marks the videos list for a rebuild on the next Videos tap. Reached from navigateToFragment
     * after the first-visit check and from the cancel button of the first-visit alert (201827).
     */
    private void CallDownloadFunction() {
        Log2.debug("setCategoryPage", "CallDownloadFunction >>> ");
        isVideoNeedToRefresh = true;
        mHeaderViewGroup.setDropDownVisibility(false);
        if (currentCatFragment instanceof CategoryFragment) {
            categoryFragment.ReSetSearchValue();
        }
        try {
            // Hiding the keyboard is best-effort; a failure is printed and the switch carries on.
            hideKeyboardWhileTabChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        myDownloadSelected = true;
        // Header index 2 is the MY_DOWNLOADS tab.
        mHeaderViewGroup.SetSelectedHeader(this, 2);
        HomeEvent("My Downloads");
        if (mPlayListContainer.getChildCount() > 0)
            mPlayListContainer.removeAllViews();
        ViewUtils.showHideView(mPlayListContainer, false);
        mVideosContainer.setVisibility(View.VISIBLE);


        // In multi-language builds the video-section help is shown here on the first visit;
        // single-language builds show it from onCategoryFragmentViewCreated or mDoAfterHelpScreen
        // instead.
        if (PreferenceData.getInstance().getBooleanData("CategoryVideoFirstTime") && LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            callVideoSectionHelp();
        }
        // Falls back to the shared categoryFragment when the current fragment is another type or
        // has no data, so the cast below targets a CategoryFragment.
        if (!(currentCatFragment instanceof CategoryFragment) || !((CategoryFragment) currentCatFragment).ValueIsAvailable()) {
            currentCatFragment = categoryFragment;
        }
        ((CategoryFragment) currentCatFragment).setCategoryPage(false);

    }

    /**
     * Logs a header tab tap through trackFbEvent, passing the tab key in two places along with the
     * fixed HeaderMenu and Home values.
     */
    private void HomeEvent(String homeTabKey) {
        AppController.getInstance().trackFbEvent("UI_Action", homeTabKey, homeTabKey, "HeaderMenu", "Home");
    }



    /**
     * When the language differs from the one recorded at build time, replaces the recorded key
     * with the literal languageModified, so videosClicked sees a mismatch, runs RefreshCategory
     * and records the current language again. A null or empty key is left as it is, which also
     * skips that rebuild.
     */
    private void LanguageChanged() {
        if (!CommonUtils.isNullOrEmpty(mVideoLanguageChangedKey))
            if (!mVideoLanguageChangedKey.equals(LanguageUtils.getLanguage())) {
                mVideoLanguageChangedKey = "languageModified";
            }
    }

    /**
     * Rebuilds the list of the current CategoryFragment in a fixed order: clear its values, reset
     * the list and the selection, then recompute the parameters and values. Nothing happens while
     * a playlist fragment is current.
     */
    private void RefreshCategory() {
        if (currentCatFragment != null && (currentCatFragment instanceof CategoryFragment)) {
            ((CategoryFragment) currentCatFragment).ClearValue(false);
            ((CategoryFragment) currentCatFragment).ResetCategoryList();
            ((CategoryFragment) currentCatFragment).ResetSelectedCategoryPosition();
            ((CategoryFragment) currentCatFragment).setCategoriesParams(true);
            ((CategoryFragment) currentCatFragment).SetCategoryValue(true);
        }
    }

    /**
     * After the player returns, refreshes the category view (rate prompt and subscription state),
     * or in the downloads view only the download list; other fragment types are left alone.
     */
    private void RefreshCategoryFromPlayer() {

        if (currentCatFragment instanceof CategoryFragment) {
            if (!myDownloadSelected) {
                ((CategoryFragment) currentCatFragment).triggerRateDialogBox();
                ((CategoryFragment) currentCatFragment).FromSubscribeRefresh();
            } else {
                categoryFragment.RefreshMyDownloadList();

            }
        }
    }

    /**
     * First setup of both containers: empties them, hides the playlist one, creates the shared
     * categoryFragment, makes it current and records the language it is built for, with the Videos
     * tab (0) selected and the downloads flag cleared.
     */
    private void VideosContainer() {
        mHomeSelTabId = 0;
        mVideosContainer = findViewById(R.id.viewContainer_videos);
        mPlayListContainer = findViewById(R.id.viewContainer_playlist);
        if (mPlayListContainer.getChildCount() > 0)
            mPlayListContainer.removeAllViews();
        mPlayListContainer.setVisibility(View.GONE);
        if (mVideosContainer.getChildCount() > 0)
            mVideosContainer.removeAllViews();

        mVideosContainer.setVisibility(View.VISIBLE);
        mHeaderViewGroup.setDropDownVisibility(true);
        myDownloadSelected = false;
        categoryFragment = new CategoryFragment();
        currentCatFragment = categoryFragment;

        mVideoLanguageChangedKey = LanguageUtils.getLanguage();

        FragmentTransaction videosContainerTransactions = getSupportFragmentManager().beginTransaction();
        videosContainerTransactions.addToBackStack((String) null);
        videosContainerTransactions.replace(R.id.viewContainer_videos, currentCatFragment);
        videosContainerTransactions.commit();

        // Only the presence of SelectedCatPos in the launching intent is checked; its value is
        // never read, and the fragment starts at position 1.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("SelectedCatPos")) {
                categoryFragment.setCatSelectPos(1);
            }
        }


    }






    /**
     * Adds a temporary help marker to the header that mimics the language drop-down: a layout
     * tagged help holding a copy of the text view's left drawable and a down arrow, placed before
     * menuTxtHead. It goes to index 0 of the shared help-view list, ahead of the header's own help
     * view, for HelpOverlayView to use; mDoAfterHelpScreen removes it by its tag. Single-language
     * builds skip it.
     */
    private void addDropDownForHelp() {
        if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            return;
        }
        CustomTextView textView = (CustomTextView) ((RelativeLayout) mCustomDropDownTxt.getChildAt(0)).getChildAt(0);
        if (textView != null) {
            // The bounds of the first (left) compound drawable size the icon copy below.
            Rect rect = textView.getCompoundDrawables()[0].getBounds();

            // Add drop down for help
            RelativeLayout ddLayout = new RelativeLayout(this);
            ddLayout.setTag("help");
            mHeaderViewGroup.addView(ddLayout);

            // Sized from header metrics: with a header height of 100 px the layout is 70 px high,
            // and its start margin is 99% of the drop-down margin.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(ddLayout, mHeaderViewGroup.mDdBgWidth,
                    ((int) (AppState.mMenuHeaderHeight * .7)),
                    ((int) (mHeaderViewGroup.mDdBgMargin * .99f)), 0, 0,
                    0, RelativeLayout.CENTER_VERTICAL);
            ViewLayoutParams.INSTANCE.addRule(ddLayout, RelativeLayout.START_OF, R.id.menuTxtHead);

            View view = new View(this);
            ddLayout.addView(view);
            view.setBackground(textView.getCompoundDrawables()[0]);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(view, (rect.width()), rect.height(), mHeaderViewGroup.mItemPadding, 0, 0,
                    0, RelativeLayout.CENTER_VERTICAL);

            // Drop down indicator (Down Arrow)
            ImageView ddArrow = new ImageView(this);
            ddArrow.setImageResource(R.drawable.ic_show_dropdown_arrow);
            ddLayout.addView(ddArrow);
            // The arrow is a square 30% of the header height (30 px for a 100 px header), offset
            // by the icon width plus two item paddings so it sits after the icon and the padding
            // that follows it.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(ddArrow, (int) (AppState.mMenuHeaderHeight * 0.3),
                    (int) (AppState.mMenuHeaderHeight * 0.3), (rect.width() + mHeaderViewGroup.mItemPadding * 2), 0, 0,
                    0, RelativeLayout.CENTER_VERTICAL);

            // The list is emptied first, so repeated calls (on create and after the language
            // chooser) do not stack duplicate entries.
            VideoCache.getInstance().getmHelpView().clear();
            if (mHeaderViewGroup.getHeadertHelpView() != null) {
                VideoCache.getInstance().addHelpView(mHeaderViewGroup.getHeadertHelpView());
            }
            VideoCache.getInstance().addHelpView(0, ddLayout);
        }
    }

    private void allowUserTouch() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Asks for the parental check before the action tied to requestCode. With parental control off
     * (stored value 0) the check is skipped and settings open directly, except for 201866 from the
     * ad-free button, which then does nothing; otherwise a passed check arrives in
     * OnSubmitBtnClickListener with the same code.
     */
    private void callParentalDialog(int requestCode) {
        if (PreferenceData.getInstance().getData("parental_control") == 0) {
            if (requestCode != 201866) {
                onSettingsClicked();
            }
        } else {
            ParentalControlDialog parentalControlDialog = ComponentProvider.getInstance().getParentalControlDialog();
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            // The provider may hand back no dialog, in which case nothing is shown.
            if (parentalControlDialog != null) {
                parentalControlDialog.show(supportFragmentManager, "ParentalControlFragment");
                parentalControlDialog.setDialogListener(this, requestCode);
            }
        }
    }

    /**
     * Shows the video-section help as a fragment in id_container; commitAllowingStateLoss lets
     * this run from delayed posts even after the activity state has been saved.
     */
    private void callVideoSectionHelp() {
        videoSectionHelpDialog = new VideoSectionHelpDialog();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.id_container, videoSectionHelpDialog);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs once the category fragment's view exists and drives the first-run sequence. In
     * multi-language builds with no stored language choice it opens the language chooser, whose
     * dismissal in onDialogDismissed calls this method again; otherwise the help overlay comes
     * first if pending, else the single-language video-section help.
     */
    @Override
    public void onCategoryFragmentViewCreated() {

        if (LanguageUtils.IS_MULTIPLE_LANGUAGE && !(PreferenceData.getInstance().getBooleanData("choose_video_lag_home"))) {
            Log2.debug(TAG, "onCategoryFragmentViewCreated::3 ");
            // Posting with zero delay defers the dialog until the current message has finished,
            // outside the fragment's view creation.
            new Handler().postDelayed(() -> {
                LanguageChooserDialog dialog = LanguageChooserDialog.Companion.getInstance(1);
                dialog.show(getSupportFragmentManager(), "LanguageChooserDialog");
            }, 0);
        } else {
            Log2.debug(TAG, "onCategoryFragmentViewCreated::2 ");
            if (PreferenceData.getInstance().getBooleanData("CategoryFirstTime")) {
                // The overlay follows 500 ms later; in this case the video-section help comes
                // afterwards from mDoAfterHelpScreen.
                TaskRunner.invokeOnUiThread(this::mCallHelpScreen, 500);
            } else if (PreferenceData.getInstance().getBooleanData("CategoryVideoFirstTime") && !LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                new Handler().postDelayed(this::callVideoSectionHelp, 1000);
            }
        }
    }

    /**
     * Schedules local video notifications through LocalNotifyTask when no timestamp is stored yet,
     * or when a stored positive timestamp passes compareTwoTimeStamps with 7. A stored value of
     * zero or below leaves them unscheduled, and nothing happens while notifications are disabled
     * for the app.
     */
    private void checkAndResetLocalVideoNotify() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            return;
        }
        boolean isNotificationNeedToSet = false;
        if (PreferenceData.getInstance().IsKeyContains("local_notify_video_updated_time")) {
            long lastTimeStamp = PreferenceData.getInstance().getTimeStamp("local_notify_video_updated_time");
            if (lastTimeStamp > 0) {
                isNotificationNeedToSet = TimeStampManager.getInstance().compareTwoTimeStamps(lastTimeStamp, 7);
            }
        } else {
            isNotificationNeedToSet = true;
        }
        Log2.debug("CategoryActivity", "checkAndResetLocalVideoNotify 7 days meet isNotificationNeedToSet " + isNotificationNeedToSet);
        if (isNotificationNeedToSet) {
            new LocalNotifyTask(this, 2).execute();
        }
    }

    /**
     * Reads the Update-Android entry of the plist data. A CurrentAppVersion above 68 opens the
     * force-update screen; any other value moves on to the what's-new check. Missing data returns
     * quietly, and a missing or non-numeric version throws inside the try, is printed, and neither
     * screen follows.
     */
    private void checkForUpdate() {
        try {
            if (VideoCache.getInstance().getPlistData() == null) return;
            if (!VideoCache.getInstance().getPlistData().containsKey("Update-Android"))
                return;
            LinkedHashMap nvMap = (LinkedHashMap) VideoCache.getInstance().getPlistData().get("Update-Android");
            int updateType = 2;
            // Example: CurrentAppForceUpdate set to No lowercases to no and gives type 1; any
            // other value keeps type 2.
            if (nvMap.containsKey("CurrentAppForceUpdate") && ((String) Objects.requireNonNull(nvMap.get("CurrentAppForceUpdate"))).toLowerCase().equals("no"))
                updateType = 1;
            String versionCode = (String) nvMap.get("CurrentAppVersion");
            int updateVersion = Integer.parseInt(versionCode);
            // The display version, when present, replaces the numeric one only in the text passed
            // on; updateVersion was parsed beforehand.
            if (nvMap.containsKey("CurrentAppStoreDisplayVersion")) {
                versionCode = (String) nvMap.get("CurrentAppStoreDisplayVersion");
            }
            Log2.debug("CategoryActivity", "App versionCode " + versionCode + ", 68, " + updateVersion + ", 5.7, 3");

            String argMsg = (String) nvMap.get("CurrentAppUpdateMessage");
            String argTitle = (String) nvMap.get("CurrentAppUpdateTitle");

            if (updateVersion > 68) {
                ActivityNavigator.getInstance().setForceUpdateActivity(CategoryActivity.this, updateType, versionCode, argMsg, argTitle);
            } else {
                checkWhatsNew();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the what's-new dialog 100 ms later on the UI thread.
     */
    private void checkWhatsNew() {

        TaskRunner.invokeOnUiThread(this::showWhatsNew, 100);
    }

    /**
     * Removes any click handler from the ad view, so taps on it do nothing.
     */
    private void disableAdViewLoaderClick() {
        findViewById(R.id.id_category_ad_view).setOnClickListener(null);
    }

    /**
     * Help overlay texts; the single-language array is used when only one language is available.
     */
    private ArrayList<String> getHelpContent() {
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(!LanguageUtils.IS_MULTIPLE_LANGUAGE
                ? R.array.category_help_content_single
                : R.array.category_help_content)));

    }


    /**
     * Only a CreatePlaylistFragment owns text fields here; whichever of its name or search field
     * is focused has its keyboard hidden and its focus cleared, the name field being checked
     * first.
     */
    private void hideKeyboardWhileTabChanged() {
        if (currentCatFragment != null && currentCatFragment instanceof CreatePlaylistFragment) {
            if (((CreatePlaylistFragment) currentCatFragment).mPlayListNameET.isFocused) {
                ((CreatePlaylistFragment) currentCatFragment).mPlayListNameET.hideKeyboardLogic(-1);
                ((CreatePlaylistFragment) currentCatFragment).mPlayListNameET.clearFocus();
            } else if (((CreatePlaylistFragment) currentCatFragment).mSearchEditText.isFocused) {
                ((CreatePlaylistFragment) currentCatFragment).mSearchEditText.hideKeyboardLogic(-1);
                ((CreatePlaylistFragment) currentCatFragment).mSearchEditText.clearFocus();
            }
        }
    }


    /**
     * Runs once per onCreate: bumps two view counters and moves at most one finished video from
     * the temporary directory into the internal one. NO_OF_TIMES_VIEWED starts at 0 and
     * FREE_AD_TIMES_VIEWED at 1, so the first launch stores 0 and 1 and the second 1 and 2.
     * Failures are printed and the rest of onCreate still runs.
     */
    private void init() {
        try {
            if (PreferenceData.getInstance().IsKeyContains("NO_OF_TIMES_VIEWED")) {
                int NO_OF_TIMES_VIEWED = PreferenceData.getInstance().getData("NO_OF_TIMES_VIEWED");
                NO_OF_TIMES_VIEWED = NO_OF_TIMES_VIEWED + 1;
                PreferenceData.getInstance().setData("NO_OF_TIMES_VIEWED", NO_OF_TIMES_VIEWED);
            } else PreferenceData.getInstance().setData("NO_OF_TIMES_VIEWED", 0);

            if (PreferenceData.getInstance().IsKeyContains("FREE_AD_TIMES_VIEWED")) {
                int FREE_AD_TIMES_VIEWED = PreferenceData.getInstance().getData("FREE_AD_TIMES_VIEWED");
                FREE_AD_TIMES_VIEWED = FREE_AD_TIMES_VIEWED + 1;
                PreferenceData.getInstance().setData("FREE_AD_TIMES_VIEWED", FREE_AD_TIMES_VIEWED);
            } else PreferenceData.getInstance().setData("FREE_AD_TIMES_VIEWED", 1);


            // File Operation from Temp to Internal directory
            String[] fileNames = FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()).list();
            if (fileNames != null && fileNames.length > 0) {

                // Only the first listed file is handled per launch; any others wait for later
                // launches.
                String srcVideoName = fileNames[0];
                File srcOriDir = new File(FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()) + "/" + srcVideoName);
                File destFile = new File(FileManager.getInstance().getOriginalVideoDir(), srcVideoName);
                // VideoEncryptTask processes the file from the temporary path to the destination
                // on the thread pool, while the bookkeeping below carries on without waiting.
                new VideoEncryptTask(srcOriDir, destFile).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                String mVideoId = null;
                if (srcVideoName.endsWith(getString(R.string.txt_ext_mp4))) {
                    // Strips the last extension to get the video name, e.g. song.mp4 becomes song;
                    // the name is trimmed before the id lookup.
                    String mVideoName = srcVideoName.replaceFirst("[.][^.]+$", "");
                    if (VideoCache.getInstance().getVideoPropertyList(mVideoName.trim()) != null)
                        mVideoId = VideoCache.getInstance().getVideoPropertyList(mVideoName.trim()).getmVideoId();

                    if (!CommonUtils.isNullOrEmpty(mVideoId)) {
                        // Marks the original as fully downloaded, both in the in-memory progress
                        // map and in preferences, under the key id-%-original.
                        AppState.mVideoDownloadProgressMap.put(mVideoId + "-%-original", AppState.PERCENTAGE_VALUE);
                        PreferenceData.getInstance().setData(mVideoId + "-%-original", AppState.PERCENTAGE_VALUE);
                        VideoCache.getInstance().removePendingDownloadlist(mVideoId);
                        // The contains check keeps duplicates out of the downloaded list before it
                        // is written to the id list file.
                        if (!VideoCache.getInstance().getDownloadedVideoList().contains(mVideoId))
                            VideoCache.getInstance().addDownloadedVideo(mVideoId);
                        Log2.debug("CategoryActivity", "PREFERENCE_DATA_PLAYLIST_KEY init " + VideoCache.getInstance().getDownloadedVideoList().size() + ", " + VideoCache.getInstance().getDownloadedVideoList().toString());
                        // save video id to local file
                        if (VideoCache.getInstance().getDownloadedVideoList().size() > 0)
                            FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);
                        else
                            FileManager.getInstance().DeleteVideoIdArrayFile(FileManager.getInstance().mDownloadVideoIdList);
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the one-time downloads alert (code 201827) while the MyDownloadFirstTime flag is set,
     * clearing the flag so it appears once, and returns true. The tab id goes back to the previous
     * one because the downloads view is not opened yet; the alert's buttons lead on to it or to
     * the pro app.
     */
    private boolean isMyDownloadsFirstTime() {
        Log2.debug("CategoryActivity", "MYDOWNLOAD_FIRST_TIME_KEY " + PreferenceData.getInstance().getBooleanData("MyDownloadFirstTime"));

        boolean isFirstTime = false;
        if (PreferenceData.getInstance().getBooleanData("MyDownloadFirstTime")) {
            isFirstTime = true;
            mHomeSelTabId = previousHomeTapId;
            PreferenceData.getInstance().setBooleanData("MyDownloadFirstTime", false);
            String positiveButtonValue;
            // The button text depends on whether the pro app is already installed.
            if (AppIntentLauncher.INSTANCE.appInstalledOrNot(getString(R.string.pro_app_package_name), this)) {
                positiveButtonValue = getResources().getString(R.string.al_advertisement_open_pro);
            } else {
                positiveButtonValue = getResources().getString(R.string.al_advertisement_download_pro);
            }
            // The body is formatted with the number of free download videos.
            String body = String.format(getString(R.string.al_mydownload_content), VideoCache.getInstance().getFreeDownloadVideoList().size());
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this,
                    getString(R.string.al_mydownload_title),
                    "",
                    body,
                    positiveButtonValue,
                    getString(R.string.al_mydownload_ok),
                    this,
                    201827);
        }

        return isFirstTime;

    }

    /**
     * Adds the help overlay on top of the root view, built from the help views collected in
     * VideoCache and the help texts, with this activity as its listener.
     */
    private void mCallHelpScreen() {

        /* Calling Help Screen */

        ViewGroup rootView = findViewById(R.id.id_rootView);
        HelpOverlayView helpOverlayView = new HelpOverlayView(this, VideoCache.getInstance().getmHelpView(), this, getHelpContent());
        rootView.addView(helpOverlayView);

    }

    /**
     * Carries out the tab stored in mHomeSelTabId. A CreatePlaylistFragment with unsaved changes
     * blocks this with alert 201810 until the user confirms, which sets
     * isShownTmpPlaylistChangePopup and calls back in here.
     */
    private void navigateToFragment() {

        if (!(currentCatFragment instanceof CreatePlaylistFragment) || !isPlaylistChanged() || isShownTmpPlaylistChangePopup) {
            isShownTmpPlaylistChangePopup = false;
            switch (mHomeSelTabId) {
                case HOME:
                    // Going home finishes this screen and returns the selected category as its
                    // result.
                    mHeaderViewGroup.SetSelectedHeader(this, mHomeSelTabId);
                    BackToHomeScreen();
                    break;
                // Tab 201826 re-enables and shows the language drop-down if taps had turned it
                // off, then loads a new PlaylistFragment2 into the playlist container.
                case 201826:
                    if (!mCustomDropDownTxt.canShowDDOnTapped()) {
                        mCustomDropDownTxt.setShowDDOnTapped(true);
                        mCustomDropDownTxt.showDD();
                    }
                    if (mPlayListContainer.getVisibility() != View.VISIBLE)
                        mPlayListContainer.setVisibility(View.VISIBLE);
                    callFragment(PlaylistFragment2.newInstance(), null);
                    break;
                case VIDEOS:
                    // Once the list is back, the promotional dialog gets another chance to show.
                    videosClicked();
                    showCustomAdDialog();
                    break;

                case PLAYLIST:

                    // block playlist fragment when it is already inflated
                    if (mPlayListContainer.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    if (currentCatFragment instanceof CategoryFragment) {
                        categoryFragment.ReSetSearchValue();
                    }

                    Log2.debug("videos clicked", "PLAYLIST " + mVideoLanguageChangedKey + " ---- " + LanguageUtils.getLanguage() + " _________ " + myDownloadSelected);

                    myDownloadSelected = false;

                    // Marks the videos list for a rebuild if the language changed while away, so
                    // the next Videos tap sees the difference.
                    LanguageChanged();
                    HomeEvent("Playlist");
                    mPlayListContainer.setVisibility(View.VISIBLE);
                    mVideosContainer.setVisibility(View.GONE);
                    mHeaderViewGroup.SetSelectedHeader(this, mHomeSelTabId);
                    mHeaderViewGroup.setDropDownVisibility(false);
                    callFragment(PlaylistFragment2.newInstance(), null);


                    break;
                case MY_DOWNLOADS:
                    // Single-language builds refuse the tab when there is no download file or no
                    // free download video: an info alert (1029, no listener) shows and the tab id
                    // reverts. Multi-language builds go straight to the first-visit check.
                    if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                        try {
                            boolean isDownloadFileEmpty = false;
                            if (VideoStatusUpdater.INSTANCE.getAnyDownloadVideoListFromFile() == null) {
                                isDownloadFileEmpty = true;
                            }
                            // Tested only when the file lookup returned something; a copy of the
                            // list is checked for emptiness.
                            if (!isDownloadFileEmpty) {
                                isDownloadFileEmpty = new ArrayList<>(VideoCache.getInstance().getFreeDownloadVideoList()).isEmpty();
                            }

                            if (isDownloadFileEmpty) {
                                isVideoNeedToRefresh = false;
                                mHomeSelTabId = previousHomeTapId;
                                String alertStr = String.format(getResources().getString(R.string.downloads_access_message), "" + AppConfig.getInstance().getFreeRegDownloadLimit());
                                ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this,
                                        getString(R.string.al_action_take_title),
                                        "",
                                        alertStr,
                                        getString(R.string.al_ok_btn),
                                        "",
                                        null,
                                        1029);
                                // 300 ms later, if an edited playlist is still current, a new
                                // PlaylistFragment2 replaces it.
                                TaskRunner.invokeOnUiThread(() -> {
                                    if (currentCatFragment instanceof CreatePlaylistFragment) {
                                        if (isPlaylistChanged()) {
                                            callFragment(new PlaylistFragment2(), null);
                                        }
                                    }
                                }, 300);
                                break;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // A first visit shows the one-time alert instead; otherwise the downloads view
                    // opens at once.
                    if (!isMyDownloadsFirstTime())
                        CallDownloadFunction();
                    break;
                case SETTINGS:
                    // Settings opens another screen, so the selected tab stays the previous one;
                    // the parental dialog is skipped while another subscription dialog is showing.
                    mHomeSelTabId = previousHomeTapId;
                    if (!SubscriptionDialogHelper.checkIsDialogShowing(this)) {
                        callParentalDialog(ConstantKey.SETTINGS_SCREEN_RESULT_CODE);
                    }
                    break;
            }
        } else {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this,
                    getString(R.string.al_alert_title),
                    "",
                    getString(R.string.al_playlist_unsaved_msg),
                    getString(R.string.cancel_btn),
                    getString(R.string.al_continue_btn),
                    this,
                    201810);
        }
    }

    /**
     * Logs the tap and opens the settings screen through ActivityNavigator.
     */
    private void onSettingsClicked() {
        HomeEvent("Settings");
        ActivityNavigator.getInstance().setSettingsActivity(this);
    }


    /**
     * Closes the active alert, then opens the pro app or its download page through
     * AppIntentLauncher.
     */
    private void openProApp() {
        ComponentProvider.getInstance().getSubscriptionValidation().closeActiveDialogView(this);
        AppIntentLauncher.INSTANCE.openOrDownloadOtherAppNavigation(this, getResources().getString(R.string.pro_app_package_name));
    }

    /**
     * Brings the launcher's home screen forward without finishing this activity, so the app stays
     * in its task; used when the exit alert (107) is confirmed.
     */
    private void quitRunningApp() {

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

    }

    /**
     * Builds a view intent for the store's subscriptions page with this package name as the id
     * parameter. NO_HISTORY keeps it out of the back stack, and MULTIPLE_TASK with NEW_DOCUMENT
     * opens it as a task of its own; below Lollipop the older clear-when-reset flag takes the
     * place of NEW_DOCUMENT.
     */
    private Intent rateIntentForUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", "https://play.google.com/store/account/subscriptions", getApplicationContext().getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            @SuppressWarnings("deprecation")
            int newDocumentBoundFlag = Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
            flags |= newDocumentBoundFlag;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Repaints the root background for the current language's primary colour with two background
     * colours and nine circles, some white and some tinted, then recolours the header drop-down
     * and the category fragment and plays a selection sound. setAlphaComponent keeps the colour
     * but sets alpha to 10 or 15 of 255, about 4% and 6% opacity.
     */
    private void refreshBg() {
        int mPrimaryColor = ContextCompat.getColor(this, LanguageVO.getInstance().mLangPrimaryColor);
        int mapHeader = ColorUtils.setAlphaComponent(mPrimaryColor, 10);
        int dotColor = ColorUtils.setAlphaComponent(mPrimaryColor, 15);
        CircledBgLayout circledBgLayout = findViewById(R.id.id_rootView);
        List<CircledBgLayout.CircleShape> circleShapeList = new ArrayList<>();
        // Each circle takes three fractional values and a colour; the fractions are fixed
        // constants for this screen.
        circleShapeList.add(new CircledBgLayout.CircleShape(0.282F, 0.88F, 0.24F, Color.WHITE));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.0F, 0.129F, 0.129F, Color.WHITE));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.9F, 0.35F, 0.175F, dotColor));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.94F, 0.975F, 0.135F, Color.WHITE));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.595F, 0.7F, 0.067F, dotColor));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.0F, 0.0F, 0.124F, dotColor));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.978F, 0.35F, 0.067F, dotColor));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.66F, 0.143F, 0.191F, dotColor));
        circleShapeList.add(new CircledBgLayout.CircleShape(0.225F, 0.463F, 0.18F, dotColor));

        int[] Colors = {Color.WHITE, mapHeader};
        circledBgLayout.setBgColors(Colors).setCircleObjs(circleShapeList).refresh();
        mHeaderViewGroup.refreshLangDD(mPrimaryColor);

        if (categoryFragment != null) {
            categoryFragment.refreshTheme();
        }
        SoundPlayer.playSound(R.raw.game_pack_select_pack);
    }

    private void refreshNativeVideoAd() {
        Log2.debug("CategoryActivity", "removeAndRefreshNativeAds ---> refreshNativeVideoAd " + SubscriptionState.PaidSubscriptionIsAvailable + ", " + isRemoveAdsMode);

        if (categoryFragment == null) {
            return;
        }
    }

    private void refreshTheme() {
        refreshBg();
    }

    /**
     * Reloads the list after settings: with data present the values are cleared and the selected
     * category is clicked again, and without data the shared categoryFragment is made current. A
     * CategoryFragment must be current, or the cast throws.
     */
    private void refreshVideosFromSettings() {


        if (((CategoryFragment) currentCatFragment).ValueIsAvailable()) {
            ((CategoryFragment) currentCatFragment).ClearValue(true);
            ((CategoryFragment) currentCatFragment).previousClick(categoryFragment.getCatSelectPos(), 0, false, false, true);
        } else {
            currentCatFragment = categoryFragment;
        }
    }

    /**
     * Copies each in-memory download progress entry into preferences under the same key; onPause
     * calls this so progress is stored when the screen leaves the foreground.
     */
    private void saveConstantData2Preference() {
        if (AppState.mVideoDownloadProgressMap != null)
            if (AppState.mVideoDownloadProgressMap.size() > 0) {
                for (Map.Entry<String, Integer> entry : AppState.mVideoDownloadProgressMap.entrySet()) {
                    PreferenceData.getInstance().setData(entry.getKey(), entry.getValue());
                    Log2.debug("CategoryActivity", "fileEncrypt mVideoDownloadProgressMap " + entry.getKey() + ", " + entry.getValue());
                }
            }
    }

    /**
     * Binds the header, with this activity passed as both of its listeners, and the language
     * drop-down, and adds the help marker on a first run. One second later the drop-down opens if
     * the launching intent asked for it through cat_lang_drop_down_key.
     */
    private void setHomeTabView() {


        mHeaderViewGroup = findViewById(R.id.headerLyt);
        mHeaderViewGroup.setMenuHeaders(this, this);
        mCustomDropDownTxt = findViewById(R.id.id_lang_drop_down_txt);

        if (PreferenceData.getInstance().getBooleanData("CategoryFirstTime"))
            addDropDownForHelp();
        mVideosContainer = findViewById(R.id.viewContainer_videos);
        mPlayListContainer = findViewById(R.id.viewContainer_playlist);
        TaskRunner.invokeOnUiThread(() -> {
            boolean canShowDDOnLoad = getIntent().getBooleanExtra("cat_lang_drop_down_key", false);
            if (mCustomDropDownTxt != null && canShowDDOnLoad) {
                mCustomDropDownTxt.showDD();
            }
        }, 1000);

    }


    /**
     * Clears FLAG_NOT_TOUCHABLE so the window takes touches again once help is done.
     */
    private void setViewClickable() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Shows the promotional dialog only when its image has loaded, it has not yet been shown in
     * this activity, this activity is current and in the foreground, the promotion is enabled and
     * ad details exist. Called after the image loads, on return to the Videos tab and after
     * results from the player or code 203.
     */
    private void showCustomAdDialog() {
        Log2.debug("LorvoTroDisplayDialog", "showCustomAdDialog:");
        if (isLorvoTroImageLoaded && !isLorvoTroDisplayed && AppController.getInstance().getCurrentActivity() instanceof CategoryActivity && AppState.IsAppInForeground && AdvertisementConfig.INSTANCE.isCustomAdShown() &&
                CustomAdManager.INSTANCE.getCustomadDetails() != null) {
            lorvoTroDisplayDialog = new LorvoTroDisplayDialog();
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction localFragmentTransaction = supportFragmentManager.beginTransaction();
            localFragmentTransaction.commitAllowingStateLoss();
            lorvoTroDisplayDialog.show(supportFragmentManager, LorvoTroDisplayDialog.Companion.getTAG());
            isLorvoTroDisplayed = true;
        }
    }


    /**
     * Counts sessions and decides whether this one triggers the promotion, only while in the
     * foreground, enabled and online. With a configured session count of 3, stored values 0, 3 and
     * 6 trigger it (the count restarts at 0 and is stored as 1), while 4 is stored as 5. New users
     * never trigger it but are still counted. A non-numeric or zero setting throws, which
     * showWhatsNew catches and reports as false.
     */
    private boolean showKinderAppDialog() {
        boolean islaunchKinderAppDialog = false;
        if (AppState.IsAppInForeground && AdvertisementConfig.INSTANCE.isCustomAdShown() && NetworkUtils.getInstance().checkInternetConnection(this)) {
            int sessionCount = PreferenceData.getInstance().getData("session_count");
            boolean isNewUserApp = PreferenceData.getInstance().getBooleanData("new_user_app");
            if (!isNewUserApp && sessionCount % Integer.parseInt(AdvertisementConfig.INSTANCE.isCustomAdSessionCount()) == 0) {
                islaunchKinderAppDialog = true;
                Log2.debug("KidsApp", "showDialog:" + sessionCount);
                sessionCount = 0;
            }
            sessionCount++;
            PreferenceData.getInstance().setData("session_count", sessionCount);

            if (islaunchKinderAppDialog) {

                // Missing ad details skip the image request, while the method still returns true.
                if (CustomAdManager.INSTANCE.getCustomadDetails() != null) {
                    Log2.debug("LorvoTroDisplayDialog", "ImageLink:: " + CustomAdManager.INSTANCE.getCustomadDetails().getImageName());
                    // The dialog does not open here. onResourceReady sets isLorvoTroImageLoaded
                    // and calls showCustomAdDialog once the image arrives, and onLoadFailed leaves
                    // it closed.
                    RequestBuilder<Drawable> mRequest = Glide.with(this).load(CustomAdManager.INSTANCE.getCustomadDetails().getImageName()).skipMemoryCache(true);
                    // submit starts the load without binding it to a view, and skipMemoryCache
                    // makes it bypass the memory cache.
                    mRequest.addListener(this);
                    mRequest.submit();
                }
            }
        }
        return islaunchKinderAppDialog;
    }

    /**
     * Keeps only latest-video ids that have properties and a thumbnail; for [a, b, c] where b has
     * no thumbnail, the dialog gets [a, c]. With none left, the promotion check runs instead. Any
     * exception is printed and reported as false.
     */
    private boolean showWhatsNew() {
        boolean showWhatsNew = false;
        try {
            ArrayList<String> latestVideoList = new ArrayList<>();
            boolean hasLatestVideos = false;
            if (app.baseurl.AppConfig.getInstance().getLatest_Video() != null && app.baseurl.AppConfig.getInstance().getLatest_Video().size() > 0) {
                for (String latestVideo : app.baseurl.AppConfig.getInstance().getLatest_Video()) {
                    if (!CommonUtils.isNullOrEmpty(latestVideo) && VideoCache.getInstance().getVideoPropertyList(latestVideo) != null &&
                            (VideoCache.getInstance().getVideoPropertyList(latestVideo).getmThumbnailName() != null)) {
                        latestVideoList.add(latestVideo);
                    }
                }
                Log2.debug("CategoryActivity", "isWhatsNewDialogShown " + latestVideoList.toString());
                if (latestVideoList.size() > 0) {
                    hasLatestVideos = true;
                }
                Log2.debug("CategoryActivity", "isWhatsNewDialogShown 1 " + hasLatestVideos);
            }
            Log2.debug("CategoryActivity", "isWhatsNewDialogShown 2 " + hasLatestVideos);

            if (hasLatestVideos) {
                WhatsNewDialog whatsNewDialog = new WhatsNewDialog();
                FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                FragmentTransaction localFragmentTransaction = supportFragmentManager.beginTransaction();
                localFragmentTransaction.commitAllowingStateLoss();
                // The listener and list are set before show and the type after it; picking a video
                // comes back through callbackResult.
                whatsNewDialog.setWhatsNewListener(this, latestVideoList);
                whatsNewDialog.show(supportFragmentManager, "WhatsNewDialog");
                whatsNewDialog.setWhatsNewType(1);
                // The time of showing is stored under whats_new_video_dialog_shown_key.
                PreferenceData.getInstance().setTimeStamp("whats_new_video_dialog_shown_key", System.currentTimeMillis());
                showWhatsNew = true;

            } else {
                showWhatsNew = showKinderAppDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return showWhatsNew;
    }


    private boolean showWhatsNewRelease() {
        boolean showWhatsNew = false;
        try {
            WhatsNewDialogFragment whatsNewReleaseDialog = new WhatsNewDialogFragment();
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction localFragmentTransaction = supportFragmentManager.beginTransaction();
            localFragmentTransaction.commitAllowingStateLoss();
            whatsNewReleaseDialog.setWhatsNewReleaseListener(this);
            whatsNewReleaseDialog.show(supportFragmentManager, "WhatsNewReleaseDialogFragment");
            showWhatsNew = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return showWhatsNew;
    }

    /**
     * Cancel or second-button handler of the alerts raised here, keyed by code: 201810 abandons
     * the tab change and restores the previous tab id, 201827 opens the downloads view after the
     * first-visit alert, and 1045 resumes playback in the player when that is the current
     * activity.
     */
    @Override
    public void OnCancelBtnClickListener(int type) {
        switch (type) {
            case 201810:
                mHomeSelTabId = previousHomeTapId;
                if (!mCustomDropDownTxt.canShowDDOnTapped())
                    mCustomDropDownTxt.setShowDDOnTapped(true);
                break;
            case 201827:
                mHomeSelTabId = 2;
                CallDownloadFunction();
                break;
            case 1045:
                if (AppController.getInstance().getCurrentActivity() instanceof VideoPlayerActivity) {
                    VideoPlayerFragments videoPlayerFragments = ((VideoPlayerActivity) AppController.getInstance().getCurrentActivity()).mVideoPlayerFragment;
                    if (videoPlayerFragments != null) {
                        if (videoPlayerFragments.exoPlayer != null) {
                            videoPlayerFragments.exoPlayer.setPlayWhenReady(true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles the promotional dialog's buttons. Close forgets the dialog; the action button needs
     * a connection and goes through the parental dialog with code 201819, whose success opens the
     * ad in OnSubmitBtnClickListener; offline it shows an info alert instead.
     */
    @Override
    public void OnLorvoTroBtnClicked(boolean isCloseClicked, @NotNull LorvoTroDisplayDialog lorvoTroDisplayDialog) {
        // The reference is stored first so the submit handler can later dismiss this dialog.
        this.lorvoTroDisplayDialog = lorvoTroDisplayDialog;
        if (isCloseClicked) {
            this.lorvoTroDisplayDialog = null;
        } else if (NetworkUtils.getInstance().checkInternetConnection(this)) {
            ParentalControlDialog parentalControlDialog = ComponentProvider.getInstance().getParentalControlDialog();
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            if (parentalControlDialog != null) {
                parentalControlDialog.show(supportFragmentManager, "ParentalControlFragment");
                parentalControlDialog.setDialogListener(this, 201819);
            }
        } else {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this,
                    getString(R.string.al_act_internet_req_title),
                    "",
                    getString(R.string.al_internet_req_try_again_msg),
                    getString(R.string.al_ok_btn),
                    "",
                    null,
                    1029);
        }
    }

    /**
     * Primary-button handler keyed by alert code: 201810 confirms leaving an unsaved playlist and
     * retries navigation, 201827 opens the pro app (through the parental check when it is on), 107
     * leaves to the home screen, 201814 discards playlist edits and pops back, 201813 returns
     * home, and 22052017 opens the subscriptions page.
     */
    @Override
    public void OnDialogDownloadBtnClickListener(int i) {
        switch (i) {
            case 201810:
                isShownTmpPlaylistChangePopup = true;
                navigateToFragment();
                break;
            case 201827:
                if (PreferenceData.getInstance().getData("parental_control") == 0)
                    openProApp();
                else
                    callParentalDialog(201827);
                break;
            case 107:
                quitRunningApp();
                break;
            case 201814:
                setPlaylistChanged(false);
                getSupportFragmentManager().popBackStack();
                // The new instance is not committed here; it only makes currentCatFragment a
                // PlaylistFragment2, so later type checks follow the playlist list.
                currentCatFragment = PlaylistFragment2.newInstance();
                break;
            case 201813:
                BackToHomeScreen();
                break;
            case 22052017:
                try {
                    startActivity(rateIntentForUrl());
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void OnNetworkChanged(boolean isConnected) {
        super.OnNetworkChanged(isConnected);
        Log2.debug("CategoryActivity", "OnNetworkChanged b " + isConnected);
    }

    /**
     * Called by the download receiver: clears the downloading state and count, then shows the
     * received text in a snackbar tinted with the language gradient colour.
     */
    @Override
    public void OnRequestReceiver(String downloadLink) {
        AppState.IsDownloading = false;
        AppState.mDownloadedVideoCount = 0;
        showSnackBar(downloadLink, ContextCompat.getColor(this, LanguageVO.getInstance().mLangGradientColor));
    }

    /**
     * Success handler of the parental and alert dialogs: 201827 opens the pro app, the settings
     * code opens settings, and 201818 and 201819 open the promotion's link.
     */
    @Override
    public void OnSubmitBtnClickListener(int i) {
        switch (i) {
            case 201827:
                openProApp();
                break;
            case ConstantKey.SETTINGS_SCREEN_RESULT_CODE:
                onSettingsClicked();
                break;
            // These two alert will redirect the another app
            case 201819:
            case 201818:
                // The ad needs an image link, image name, type and brand id; if any is missing,
                // the dialog closes and nothing opens.
                if (CustomAdManager.INSTANCE.getCustomadDetails() == null) {
                    if (lorvoTroDisplayDialog != null && lorvoTroDisplayDialog.isVisible()) {
                        lorvoTroDisplayDialog.dismiss();
                    }
                    return;
                }
                CustomAd customad = CustomAdManager.INSTANCE.getCustomadDetails();
                if (customad == null || customad.getImageLink() == null || customad.getImageName() == null || customad.getType() == null || customad.getBrandID() == null) {
                    if (lorvoTroDisplayDialog != null && lorvoTroDisplayDialog.isVisible()) {
                        lorvoTroDisplayDialog.dismiss();
                    }
                    return;
                }
                Log2.info("CategoryActivity", "customadlink " + customad.getImageLink() + "<<" + customad.getSchemaName());
                // Opens through the ad's schema name or the image link in a browser; the analytics
                // event is sent only with an ad id and type.
                AppIntentLauncher.INSTANCE.openOrNavigateToBrowser(this, customad.getSchemaName(), customad.getImageLink());
                if (customad.getAdID() != null && customad.getType() != null) {


                    AnalyticsManager.Companion.getInstance().setEventName("MoreAppAd").setId(CustomAdManager.INSTANCE.getCustomadDetails().getAdID()).setCategory(CustomAdManager.INSTANCE.getCustomadDetails().getType())
                            .setVariant("Home")
                            .startTracking();
                }
                if (lorvoTroDisplayDialog != null && lorvoTroDisplayDialog.isVisible()) {
                    lorvoTroDisplayDialog.dismiss();
                }

                break;
        }
    }

    /**
     * Called when a download finishes. If the player is in front, or the app went to the
     * background through home, only the pending count grows; otherwise the download dialog shows
     * now. IsDownloading and isPublishDownloadedNotify stay set, so onResume can show the dialog
     * two seconds after returning.
     */
    @Override
    public void PublishDialog(String mVideoName, int mVideoId) {


        AppState.DownloadedVideoName = mVideoName;
        Log2.debug("CategoryActivity", "onDownloaded PublishDialog " + mVideoName);
        AppState.IsDownloading = true;
        isPublishDownloadedNotify = true;
        if (AppController.getInstance().getCurrentActivity() != null && AppController.getInstance().getCurrentActivity() instanceof VideoPlayerActivity) {
            AppState.mDownloadedVideoCount += 1;
            Log2.debug("CategoryActivity", "PublishDialog DownloadNotifyReceiver 2 " + AppState.IsAppInForeground + ", " + AppState.mDownloadedVideoCount);
        } else {
            Log2.debug("CategoryActivity", "ConstantData.IsAppInForeground DownloadNotifyReceiver " + AppState.IsAppInForeground);
            if (AppState.IsHomeButtonPressed && !AppState.IsAppInForeground) {
                AppState.mDownloadedVideoCount += 1;
                Log2.debug("CategoryActivity", "onDownloaded PublishDialog not foreground " + mVideoName);
            } else {
                Log2.debug("CategoryActivity", "mVideoName onResume NavigationManager " + AppState.IsDownloading);
                Log2.debug("CategoryActivity", "onDownloaded PublishDialog foreground publish dialog " + mVideoName);
                ActivityNavigator.getInstance().setBroadcastDialog(this, mVideoName);
            }
        }
    }

    /**
     * Makes pendingFragment current and shows it in the playlist container on the back stack. Its
     * arguments keep what it already had and gain MyListModel, the Gson JSON of menuTabs; callers
     * in this class pass null. commitAllowingStateLoss lets calls from delayed posts and results
     * run after state is saved.
     */
    public void callFragment(Fragment pendingFragment, MyListModel menuTabs) {

        currentCatFragment = null;
        currentCatFragment = pendingFragment;

        Bundle bundle = new Bundle();
        if ((currentCatFragment.getArguments() != null) && (!currentCatFragment.getArguments().isEmpty())) {
            bundle.putAll(currentCatFragment.getArguments());
        }
        bundle.putString("MyListModel", CommonUtils.getGsonParser().toJson(menuTabs));
        // A fragment being removed has its existing argument bundle updated instead of receiving a
        // new one through setArguments.
        if (pendingFragment.isRemoving()) {
            pendingFragment.getArguments().putAll(bundle);
        } else {
            pendingFragment.setArguments(bundle);
        }

        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mFragmentTransaction.replace(R.id.viewContainer_playlist, pendingFragment);
        mFragmentTransaction.addToBackStack((String) null);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * True only while an edited CreatePlaylistFragment is current; it guards navigation and back
     * presses.
     */
    public boolean isPlaylistChanged() {
        return (currentCatFragment instanceof CreatePlaylistFragment && ((CreatePlaylistFragment) currentCatFragment).isPlaylistChanged);
    }

    /**
     * Runs when the help overlay ends: removes the help markers, reselects and clicks category 1,
     * shows the single-language video help when pending, sets the position to 1 if a new category
     * exists or 0 otherwise, re-enables touches and starts the update check 100 ms later. Only
     * multi-language builds clear CategoryFirstTime here; onDoAfterHelpScreen clears it for both.
     */
    @Override
    public void mDoAfterHelpScreen() {
        if (LanguageUtils.IS_MULTIPLE_LANGUAGE)
            PreferenceData.getInstance().setBooleanData("CategoryFirstTime", false);
        if (mHeaderViewGroup != null) {
            // findViewWithTag returns one match per call, so the two calls remove up to two
            // markers, one from onCreate and one added after the language chooser.
            mHeaderViewGroup.removeView(mHeaderViewGroup.findViewWithTag("help"));
            mHeaderViewGroup.removeView(mHeaderViewGroup.findViewWithTag("help"));
        }

        if (currentCatFragment instanceof CategoryFragment) {


            if (((CategoryFragment) currentCatFragment).mRecyclerView != null && ((CategoryFragment) currentCatFragment).mRecyclerView.getAdapter() != null) {
                ((CategoryFragment) currentCatFragment).mRecyclerView.getAdapter().notifyDataSetChanged();
                ((CategoryFragment) currentCatFragment).swipeCategorySelector(1);
                ((CategoryFragment) currentCatFragment).previousClick(1, 0, true, true, true);


            }

            if (PreferenceData.getInstance().getBooleanData("CategoryVideoFirstTime") && !LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                callVideoSectionHelp();
            }
            ((CategoryFragment) currentCatFragment).setCatSelectPos(((CategoryFragment) currentCatFragment).isNewCategoryAvailable() ? 1 : 0);
        }
        setViewClickable();
        CategoryActivity activity = CategoryActivity.this;
        new Handler().postDelayed(activity::checkForUpdate, 100);
    }

    /**
     * What's-new release choices: 0 opens the show/hide manage screen and 1 opens the language
     * drop-down.
     */
    @Override
    public void newReleaseCallbackResult(int type) {
        switch (type) {
            case 0:
                ActivityNavigator.getInstance().callFromCategoryFragment(this, ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE, null);
                break;
            case 1:
                if (mCustomDropDownTxt != null) {
                    mCustomDropDownTxt.showDD();
                }
                break;
        }
    }

    /**
     * Dispatches on the request code first and falls back to the result code. The manage screen's
     * request reloads the videos unless downloads are shown; 20195 with OK shows a follow
     * confirmation; 204 with OK refreshes the native ad state. Other requests split by result code
     * into player return, pro-app intro, and 203 carrying language and refer-code flags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This activity is registered as current again because showCustomAdDialog and
        // PublishDialog check the current activity.
        AppController.getInstance().setCurrentActivity(this);
        boolean isLanguageChanged;
        boolean manageReferCode;
        switch (requestCode) {
            case ConstantKey.SHOW_HIDE_MANAGE_SCREEN_CODE:
                if (currentCatFragment instanceof CategoryFragment) {
                    if (!myDownloadSelected)
                        refreshVideosFromSettings();
                }
                break;
            case 20195:
                if (resultCode == RESULT_OK) {
                    showSnackBar(getString(R.string.txt_spotify_sucessfully_followed), ContextCompat.getColor(this, LanguageVO.getInstance().mLangGradientColor));
                }
                break;
            default:
                if (requestCode == 204 && resultCode == RESULT_OK) {
                    refreshNativeVideoAd();
                    break;
                }
                switch (resultCode) {
                    case ConstantKey.PLAYER_SCREEN_RESULT_CODE:
                        // Back from the player: a category view refreshes and may show the
                        // promotion, while the playlist list sends watch counts once per session
                        // when session analytics are on and LocalStockUpload exists.
                        if (currentCatFragment != null) {
                            if (currentCatFragment instanceof CategoryFragment) {
                                RefreshCategoryFromPlayer();
                                if (categoryFragment != null)
                                    categoryFragment.RefreshPlaylistAdapter();
                                showCustomAdDialog();
                            } else if (currentCatFragment instanceof PlaylistFragment2) {
                                if (AppConfig.getInstance().isVideoAnanlyticsBySession()) {
                                    if (!AppState.mEverySessionWatchCountUpdated && PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
                                        AppState.mEverySessionWatchCountUpdated = true;
                                        VolleyRequestManager.getInstance().sendWatchCountToServer();
                                    }
                                }
                            }
                        }
                        break;
                    case ConstantKey.PRO_APP_INTRO_RESULT_CODE:
                        isVideoNeedToRefresh = true;
                        break;
                    case 203:
                        isLanguageChanged = data.getBooleanExtra("IsLanguageChanged", false);
                        manageReferCode = data.getBooleanExtra("ManageReferCode", false);
                        Log2.debug("CategoryActivity", " SETTINGS_REQUEST_CODE isLanguageChanged 203 mHomeSelTabId " + mHomeSelTabId + " resultCode " + resultCode + " requestCode " + requestCode);
                        Log2.debug("CategoryActivity", " isLanguageChanged  " + isLanguageChanged + " manageReferCode " + manageReferCode + " mPreviousLocalLang " + mVideoLanguageChangedKey);
                        isVideoNeedToRefresh = true;


                        // Re-applies the locale when the string resources no longer match the
                        // stored locale language.
                        if (!getString(R.string.lang_ref).equals(LanguageUtils.getLocaleLanguage())) {
                            LocaleManager.refreshLocale(getBaseContext(), LanguageUtils.getLocaleLanguage(), 3);
                        }


                        // A language or refer-code change rebuilds whichever tab is showing and
                        // redraws the header; otherwise only an edited or open playlist is
                        // replaced by a new playlist list.
                        if (manageReferCode || isLanguageChanged) {
                            switch (mHomeSelTabId) {
                                case VIDEOS:
                                case 201826:
                                    refreshVideosFromSettings();
                                    if (currentCatFragment instanceof CategoryFragment) {
                                        ((CategoryFragment) currentCatFragment).setDownloadProgressTextColors();
                                    }
                                    break;
                                case PLAYLIST:
                                    // With no current fragment the handler returns, skipping the
                                    // header redraw and the promotion check below.
                                    if (currentCatFragment == null) {
                                        return;
                                    }
                                    if (currentCatFragment instanceof CreatePlaylistFragment || currentCatFragment instanceof PlaylistFragment) {
                                        if (categoryFragment != null)
                                            categoryFragment.setDownloadProgressTextColors();
                                        callFragment(PlaylistFragment2.newInstance(), null);
                                    } else if (currentCatFragment instanceof PlaylistFragment2) {
                                        if (categoryFragment != null)
                                            categoryFragment.setDownloadProgressTextColors();

                                        ((PlaylistFragment2) currentCatFragment).refreshAdapter();
                                    }
                                    break;
                                case MY_DOWNLOADS:
                                    isVideoNeedToRefresh = true;
                                    ((CategoryFragment) currentCatFragment).setDownloadProgressTextColors();
                                    break;
                            }
                            mHeaderViewGroup.setMenuHeaders(this, this);

                        } else if ((currentCatFragment instanceof CreatePlaylistFragment && isPlaylistChanged()) || currentCatFragment instanceof PlaylistFragment) {
                            //Refresh Playlist screen
                            callFragment(PlaylistFragment2.newInstance(), null);
                        }
                        if (currentCatFragment instanceof CategoryFragment) {
                            Log2.debug("addMoreAds", ">>  ${categorydddd}");
                            refreshNativeVideoAd();
                            showCustomAdDialog();
                        }


                        break;
                }
        }
    }

    /**
     * Opens the add-to-playlist panel in id_container with the video id and title; its back stack
     * entry and tag let onBackPressed find and pop it.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onAddToPlaylistCallback(String videoId, String videoName) {
        Log2.debug("AddToPlaylistFragment", ":: args ->" + videoId + ", videoname->" + videoName);
        Bundle jsonData = new Bundle();
        jsonData.putString("videoId", videoId);
        jsonData.putString("videoTitle", videoName);
        // Takes the touches that fall through the panel only while the container holds a view, so the empty
        // container left once the panel is gone does not cover the category screen.
        ((FrameLayout) findViewById(R.id.id_container)).setOnTouchListener((view, event) -> ((FrameLayout) view).getChildCount() > 0);
        Fragment addPlayListFragment = new AddToPlaylistFragment();
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        addPlayListFragment.setArguments(jsonData);
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.addToBackStack("AddToPlaylistFragment");
        ft.replace(R.id.id_container, addPlayListFragment, "AddToPlaylistFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Resolves a back press in priority order: dismiss the promotion, ignore it while the video
     * help is up, or pop the add-to-playlist panel. Playlist editing ignores it during the field
     * animation, warns (201814) about unsaved changes or pops; a playlist is saved and popped. The
     * category view scrolls down unless isSwipe is set, which shows the exit alert (107), and any
     * other fragment shows that alert too.
     */
    @Override
    public void onBackPressed() {
        if (lorvoTroDisplayDialog != null && lorvoTroDisplayDialog.isVisible()) {
            lorvoTroDisplayDialog.dismiss();
            return;
        }
        if (videoSectionHelpDialog != null) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("AddToPlaylistFragment");
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().popBackStack();
        } else if (currentCatFragment instanceof CreatePlaylistFragment) {
            Log2.debug("CategoryActivity", "onBackPressed 1  ConstantData. isPlayListEditTextAnimated " + AppState.isPlayListEditTextAnimated);
            if (AppState.isPlayListEditTextAnimated) {
                return;
            }

            if (isPlaylistChanged()) {
                ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this,
                        getString(R.string.al_alert_title),
                        "",
                        getString(R.string.al_playlist_unsaved_msg),
                        getString(R.string.cancel_btn),
                        getString(R.string.al_continue_btn),
                        this,
                        201814);
            } else {
                setPlaylistChanged(false);
                getSupportFragmentManager().popBackStack();
                // Marks the playlist list as current without committing it, as the 201814 handler
                // does.
                currentCatFragment = PlaylistFragment2.newInstance();
            }
        } else if (currentCatFragment instanceof PlaylistFragment) {
            ((PlaylistFragment) currentCatFragment).updateMyPlayListDb();
            getSupportFragmentManager().popBackStack();
            currentCatFragment = PlaylistFragment2.newInstance();
        } else {
            if (currentCatFragment instanceof CategoryFragment) {
                if (!((CategoryFragment) currentCatFragment).isSwipe) {
                    ((CategoryFragment) currentCatFragment).ScrollDown();
                } else {
                    ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this,
                            getString(R.string.al_exit_app_title),
                            "",
                            getString(R.string.al_exit_msg),
                            getString(R.string.al_yes_btn),
                            getString(R.string.al_no_btn),
                            this,
                            107);

                }
            } else {
                ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(this,
                        getString(R.string.al_exit_app_title),
                        "",
                        getString(R.string.al_exit_msg),
                        getString(R.string.al_yes_btn),
                        getString(R.string.al_no_btn),
                        this,
                        107);

            }
            Log2.debug("CategoryActivity", "onBackPressed checkActiveInternetViewShown");
        }

    }

    /**
     * The ad-free button goes through the parental check with code 201866, which does nothing
     * further when parental control is off.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_free_layout) {
            SoundPlayer.playSound(R.raw.gamebuttonclicked);
            callParentalDialog(201866);
        }
    }

    /**
     * Requests sensor landscape again after any configuration change.
     */
    @Override
    public void onConfigurationChanged(@NotNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }


    /**
     * Without loaded plist data the app goes back to the splash screen and the rest of setup is
     * skipped, leaving the fields unset. Otherwise it applies the language theme, inflates the
     * layout, runs init, the header and container setup and the background refresh, and reports
     * any watch data stored under BG_FROM_VP_AND_CLR_THE_APP.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VideoCache.getInstance().getPlistData() == null) {
            ActivityNavigator.getInstance().reDirectSplashActivity(this, null);
            return;
        }

        if (myDownloadSelected) {
            myDownloadSelected = false;
        }
        AppController.getInstance().getDeviceMetrics();
        VideoCache.getInstance().getmHelpView().clear();
        ArrayList<String> catNameList = LanguageVideoUtils.INSTANCE.getCategoryNameList(LanguageUtils.getLanguage());

        if (catNameList == null) {
            LanguageVO.getInstance().initTheme(this, LanguageUtils.getLanguage());
        } else {

            ArrayList<String> availableMappedCategoryList = LanguageVideoUtils.INSTANCE.getResetCategoriesList(LanguageUtils.getLanguage(), catNameList);
            // When the mapped categories include Recent and the language is the second id in
            // languageIdsList, the tamil theme is used; every other case uses the current
            // language.
            if (!(availableMappedCategoryList == null) && (availableMappedCategoryList.size() > 0) && availableMappedCategoryList.contains("Recent")) {
                if (LanguageUtils.getLanguage().equalsIgnoreCase(LanguageVO.getInstance().languageIdsList[1])) {
                    LanguageVO.getInstance().initTheme(this, "tamil");
                } else {
                    LanguageVO.getInstance().initTheme(this, LanguageUtils.getLanguage());
                }
            } else {
                LanguageVO.getInstance().initTheme(this, LanguageUtils.getLanguage());
            }
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.category_main);
        ActivityNavigator.getInstance().reDirectSplashActivity(this, null);

        init();

        setHomeTabView();

        VideosContainer();
        refreshBg();
        // The video help flag is set to true only when the key is absent, so later launches keep
        // the stored value.
        if (!PreferenceData.getInstance().IsKeyContains("CategoryVideoFirstTime")) {
            PreferenceData.getInstance().setBooleanData("CategoryVideoFirstTime", true);
        }
        disableAdViewLoaderClick();
        if (PreferenceData.getInstance().IsKeyContains("BG_FROM_VP_AND_CLR_THE_APP")) {
            // Parsing, reporting and the watch-count insert run on a plain background thread; the
            // key is removed after reporting, so the data is sent once.
            new Thread(() -> {
                RecommendedVideo.WatchDataFromQuitApp watchDataFromQuitApp = new com.google.gson.Gson().fromJson(PreferenceData.getInstance().getStringData("BG_FROM_VP_AND_CLR_THE_APP"), RecommendedVideo.WatchDataFromQuitApp.class);
                Log2.debug("CategoryActivity", "sendDataToMostViewedCountServer from home screen");
                AnalyticsManager.Companion.getInstance().setEventName("Videos_Watched_History")
                        .setId(watchDataFromQuitApp.getVideoId())
                        .setCategory(LanguageUtils.getLanguage())
                        .setSource(watchDataFromQuitApp.getItemSrc())
                        .setMedium(watchDataFromQuitApp.getMedium())
                        .setValue(Long.valueOf(watchDataFromQuitApp.getSongWatchedDuration()))
                        .startTracking();
                PreferenceData.getInstance().removeKey("BG_FROM_VP_AND_CLR_THE_APP");
                WatchCountRecorder.insertData(watchDataFromQuitApp.getVideoId(), watchDataFromQuitApp.getSongWatchedDuration(), watchDataFromQuitApp.getOptimizedVideoWatchCount());
            }).start();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categoryFragment != null) {
            categoryFragment.onDestroyView();
        }
        Log2.debug("CategoryActivity", "onDestroy");
    }

    /**
     * Only LanguageChooserDialog is handled. On a positive result, rank data and category values
     * are reset for the new language, category 1 is selected and the list rebuilt or redrawn, then
     * the theme, drop-down text and help views are refreshed. Both results call
     * onCategoryFragmentViewCreated again to carry on the first-run sequence.
     */
    @Override
    public void onDialogDismissed(boolean resultCode, @Nullable String tag, @Nullable Object data) {
        Log2.debug(TAG, "onCategoryFragmentViewCreated:: onDialogDismissed ");
        switch (tag) {
            case "LanguageChooserDialog":
                if (resultCode) {

                    RecommendedVideo.INSTANCE.clearGlobalViewData();
                    RecommendedVideo.INSTANCE.mergeGlobalAndLocalRank();
                    int languageIndex = Arrays.asList(LanguageVO.getInstance().languageIdsList).indexOf(LanguageUtils.getLanguage());
                    // An unknown language falls back to the first drop-down entry.
                    if (languageIndex == -1) {
                        languageIndex = 0;
                    }

                    VideoCache.getInstance().clearCategoryValue();
                    LanguageDataManager.getInstance().ReSetValue(LanguageUtils.getLanguage());
                    RecommendedVideo.INSTANCE.clearGlobalViewData();
                    RecommendedVideo.INSTANCE.mergeGlobalAndLocalRank();
                    categoryFragment.setCatSelectPos(1);
                    if (currentCatFragment instanceof CategoryFragment) {

                        // With data loaded and downloads not shown, the adapter is dropped and the
                        // list rebuilt; without data only the adapter is redrawn.
                        if (categoryFragment.ValueIsAvailable()) {
                            if (!myDownloadSelected) {
                                categoryFragment.mRecyclerView.setAdapter(null);
                                categoryFragment.mAdapter = null;
                                RefreshCategory();
                            }
                        } else {
                            if (categoryFragment.mAdapter != null) {
                                categoryFragment.mAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                    refreshTheme();
                    // Without the drop-down, the help views and the first-run follow-up are
                    // skipped.
                    if (mCustomDropDownTxt == null) {
                        return;
                    }


                    mCustomDropDownTxt.setTextAtPos(languageIndex).refresh();

                    if (PreferenceData.getInstance().getBooleanData("CategoryFirstTime")) {
                        addDropDownForHelp();
                    }
                    // The help targets the selected category item: with position 1 and no new
                    // category it is child 2, with a new category child 1; the last category item
                    // is added after it.
                    VideoCache.getInstance().addHelpView(categoryFragment.mCatItemsLyt.getChildAt(categoryFragment.getCatSelectPos() + (categoryFragment.isNewCategoryAvailable() ? 0 : 1))); // add selected category
                    VideoCache.getInstance().addHelpView(categoryFragment.mCatItemsLyt.getChildAt(categoryFragment.mCatImgList.size() - 1));
                    this.onCategoryFragmentViewCreated();
                } else {

                    this.onCategoryFragmentViewCreated();
                }
                break;
        }
    }

    /**
     * Called when the video-section help ends: clears both first-run flags, removes the help
     * fragment and clears the field, which lets onBackPressed handle back presses again.
     */
    @Override
    public void onDoAfterHelpScreen() {
        PreferenceData.getInstance().setBooleanData("CategoryFirstTime", false);
        PreferenceData.getInstance().setBooleanData("CategoryVideoFirstTime", false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(videoSectionHelpDialog);
        transaction.commit();
        videoSectionHelpDialog.clearObject();
        videoSectionHelpDialog = null;
    }

    /**
     * A repeat tap on the selected tab is ignored, except for tag 201826. The previous id is kept
     * for rollback, the locale refreshed, and the five tabs from HOME to SETTINGS navigate.
     */
    @Override
    public void onHeaderTabClick(View v) {
        if ((int) v.getTag() != 201826) {
            if (mHomeSelTabId == (int) v.getTag())
                return;
        }
        previousHomeTapId = mHomeSelTabId;
        mHomeSelTabId = (int) v.getTag();
        SoundPlayer.playSound(R.raw.gamebuttonclicked);
        LocaleManager.refreshLocale(this, LanguageUtils.getLocaleLanguage(), 4);
        switch ((int) v.getTag()) {
            // HOME clears the downloads flag, then falls through to the shared navigation call.
            case HOME:
                myDownloadSelected = false;
            case VIDEOS:
            case PLAYLIST:
            case MY_DOWNLOADS:
            case SETTINGS:
                navigateToFragment();
                break;
        }
    }

    /**
     * Key code 26 is consumed here: the app is marked as not in the foreground and the base class
     * never sees the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getKeyCode() == 26) {
            AppState.IsAppInForeground = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches the video language to the drop-down position, ignoring a pick of the current one:
     * stores and logs it, re-themes, resets categories and rank data, selects category 1 and
     * rebuilds or redraws the list. A CategoryFragment must be current for the casts.
     */
    @Override
    public void onLanguageClick(int position) {
        String currentLang = LanguageVO.getInstance().languageIdsList[position];
        if (!currentLang.equals(LanguageUtils.getLanguage())) {

            LanguageUtils.setLanguage(currentLang);
            AppController.getInstance().trackFbEvent("VideoLanguage", LanguageUtils.getLanguage(), LanguageUtils.getLanguage(), "Home", true);

            LanguageVO.getInstance().initTheme(this, currentLang);
            VideoCache.getInstance().clearCategoryValue();
            LanguageDataManager.getInstance().ReSetValue(currentLang);
            RecommendedVideo.INSTANCE.clearGlobalViewData();
            RecommendedVideo.INSTANCE.mergeGlobalAndLocalRank();
            categoryFragment.setCatSelectPos(1);
            // While downloads are shown with data loaded the list stays as is; the next Videos tap
            // notices the change through mVideoLanguageChangedKey.
            if (((CategoryFragment) currentCatFragment).ValueIsAvailable()) {
                if (!myDownloadSelected) {
                    ((CategoryFragment) currentCatFragment).mRecyclerView.setAdapter(null);
                    ((CategoryFragment) currentCatFragment).mAdapter = null;
                    Log2.debug("onLanguageClick", "called language2:: " + currentLang);

                    RefreshCategory();
                    ((CategoryFragment) currentCatFragment).ResetSelectedCategoryPosition();
                }


            } else {


                Log2.debug("onLanguageClick", "called language3:: " + currentLang);

                ((CategoryFragment) currentCatFragment).mAdapter.notifyDataSetChanged();
                currentCatFragment = categoryFragment;
            }
            refreshTheme();

        }
    }

    /**
     * Returning false leaves the failure to Glide's own handling; the dialog stays closed.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        isLorvoTroImageLoaded = false;
        return false;
    }

    /**
     * Download progress is saved before pausing; the foreground flags feed PublishDialog and the
     * promotion checks while the screen is away.
     */
    @Override
    protected void onPause() {
        saveConstantData2Preference();
        super.onPause();
        Log2.debug("CategoryActivity", "mVideoDownloadProgressMap onPause");
        AppState.IsAppInForeground = false;
        AppState.IsHomeButtonPressed = true;
        // unregister broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRequestReceiver);
    }

    /**
     * The update check starts 10 ms after creation unless the help overlay is pending, in which
     * case mDoAfterHelpScreen starts it.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        checkAndResetLocalVideoNotify();
        if (!PreferenceData.getInstance().getBooleanData("CategoryFirstTime")) {
            CategoryActivity activity = CategoryActivity.this;
            new Handler().postDelayed(activity::checkForUpdate, 10);
        }

    }

    /**
     * Marks the screen active, registers the download receiver and runs deferred work: a download
     * dialog two seconds later if one finished while away and is still flagged, a notification
     * video 10 ms later, and a category refresh requested through PinPointBgRefresh.
     */
    @Override
    protected void onResume() {
        AppState.IsStartBgMusic = true;
        super.onResume();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ActivityNavigator.getInstance().reDirectSplashActivity(this, null);
        AppController.getInstance().setCurrentActivity(this);
        Log2.debug("CategoryActivity", "onResume 1");
        // register broadcast receiver to the current activity
        mRequestReceiver.SetReceiverListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRequestReceiver, new IntentFilter(ConstantKey.BROAD_CAST_RECEIVER_ACTION_CODE));
        AppState.IsAppInForeground = true;
        AppState.IsHomeButtonPressed = false;
        Log2.debug("CategoryActivity", "isPublishDownloadedNotify " + isPublishDownloadedNotify);
        if (isPublishDownloadedNotify) {
            TaskRunner.invokeOnUiThread(() -> {
                Log2.debug("CategoryActivity", "ConstantData.IsDownloading " + AppState.IsDownloading);
                if (AppState.IsDownloading) {
                    isPublishDownloadedNotify = false;
                    ActivityNavigator.getInstance().setBroadcastDialog(this, AppState.DownloadedVideoName);
                }
            }, 2000);
        }
        new Handler().postDelayed(() -> {
            Log2.debug("CategoryActivity", "mLocalNotifyVideoId ");
            if (!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoId)) {
                // The id is cleared before playing, so one notification plays only once.
                String mLocalNotifyVideoId = AppState.LocalNotificationVideoId;
                AppState.LocalNotificationVideoId = null;
                LocalNotificationManager.Companion.getInstance().LocalVideoNotifyPlayVideo(mLocalNotifyVideoId, false);
            }
        }, 10);
        if (AppState.PinPointBgRefresh) {
            if (currentCatFragment instanceof CategoryFragment) {
                Log2.debug("CategoryActivity", "OnPinPointPushMessage onResume 1 " + AppState.PinPointBgRefresh);
                AppState.PinPointBgRefresh = false;
                ((CategoryFragment) currentCatFragment).RefreshAdapterWhen();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log2.debug("CategoryActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log2.debug("CategoryActivity", "onStop");
    }

    /**
     * Only an edit screen carries the unsaved flag; other fragments ignore the call.
     */
    public void setPlaylistChanged(boolean playlistChanged) {
        if (currentCatFragment instanceof CreatePlaylistFragment) {
            ((CreatePlaylistFragment) currentCatFragment).isPlaylistChanged = playlistChanged;
        }
    }

    /**
     * Shows the Videos tab: resets the header, empties and hides the playlist container and makes
     * categoryFragment current. When a rebuild is pending, a language change since the last build
     * runs RefreshCategory, else the selected category is clicked again and its free label
     * refreshed; with nothing pending the list only scrolls.
     */
    public void videosClicked() {


        mHomeSelTabId = VIDEOS;

        Log2.debug("videos clicked", "called " + mVideoLanguageChangedKey + " ---- " + LanguageUtils.getLanguage() + " _________ " + myDownloadSelected + ", " + isVideoNeedToRefresh);

        hideKeyboardWhileTabChanged();

        HomeEvent("Videos");

        mHeaderViewGroup.SetSelectedHeader(this, VIDEOS);

        // reset the view
        mHeaderViewGroup.setTabChuChuLogoParams();
        mHeaderViewGroup.setDropDownVisibility(true);


        if (mPlayListContainer.getChildCount() > 0)
            mPlayListContainer.removeAllViews();
        mPlayListContainer.setVisibility(View.GONE);

        if (currentCatFragment instanceof CategoryFragment) {
        } else {
            currentCatFragment = categoryFragment;
        }

        myDownloadSelected = false;

        if (isVideoNeedToRefresh) {
            isVideoNeedToRefresh = false;
            Log2.debug("videos clicked", "mVideoLanguageChangedKey " + mVideoLanguageChangedKey);
            // Example: the list was built in one language and the language was switched in
            // downloads; this branch records the new id and rebuilds.
            if (!CommonUtils.isNullOrEmpty(mVideoLanguageChangedKey) && !mVideoLanguageChangedKey.equals(LanguageUtils.getLanguage())) {
                mVideoLanguageChangedKey = LanguageUtils.getLanguage();
                ((CategoryFragment) currentCatFragment).setCategoryPage(true);
                RefreshCategory();
            } else {

                ((CategoryFragment) currentCatFragment).setCategoryPage(true);
                ((CategoryFragment) currentCatFragment).previousClick(categoryFragment.getCatSelectPos(), 0, false, false, true);
                ((CategoryFragment) currentCatFragment).RefreshFreeCategoryLabel();
            }

        } else {
            categoryFragment.mVideoListScrollToPosision(true);
        }
        mVideosContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the image as loaded and tries the dialog; returning false keeps Glide's normal
     * handling.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        isLorvoTroImageLoaded = true;
        showCustomAdDialog();
        return false;
    }


    /**
     * What's-new pick: opens the player at list entry value, with the whole list as the playlist
     * and a what's-new source label.
     */
    @Override
    public void callbackResult(int type, int value, ArrayList<String> list) {
        Bundle mBundle = new Bundle();
        mBundle.putStringArrayList("myPlaylist", list);
        mBundle.putString("videoId", list.get(value));
        mBundle.putString("playingFromKey", String.format(getString(R.string.txt_string_quotes), getString(R.string.whats_new_title)));
        mBundle.putBoolean("isRecommendedList", false);
        mBundle.putString("player_language", LanguageUtils.getLanguage());
        ActivityNavigator.getInstance().setVideoPlayerActivity(this, mBundle, false);
    }


    @Override
    public void onAnimationEnd() {
    }
}
