/*
 * Home screen that runs a start-up chain through result codes and then builds its own UI. onCreate
 * only opens the config screen; its result opens the splash video, whose result draws the
 * background, header and icon grid once. setMediaPlayer then blocks touches on the window and,
 * after a delay, runs checkForUpdate, which leads to either the update screen or the
 * session-counted custom ad. Icon taps pass through the mSelectedTag latch into clickHomeIcons,
 * and gated actions go through callParentalDialog to parentalResult. openSpotify shows a player
 * panel with its fragments and a service; back presses and closeSpotify take it down.
 */
package com.syvinor.android.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.callback.DialogDismissListener
import app.log.Log2
import app.ids.ViewIds
import app.category.WhatsNewAdapter
import app.config.LanguageUtils
import app.lorvotro.display.LorvoTroDisplayDialog
import app.lorvotro.display.ParentalControlDialog
import app.listener.ButtonClickListener
import app.listener.DialogButtonListener
import app.touch.LocalNotificationManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.AppState
import com.syvinor.android.constant.ConstantKey
import com.syvinor.android.customview.CircledBgLayout
import com.syvinor.android.customview.CommonHeader
import com.syvinor.android.customview.CustomAnimatedView
import com.syvinor.android.customview.CustomHandAnimation
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.ActivityNavigator
import com.syvinor.android.manager.AnalyticsManager
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.manager.LocaleManager
import com.syvinor.android.model.AdvertisementConfig
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.VideoQualityPrefs
import com.syvinor.android.service.MyAppService
import com.syvinor.android.spotify.SpotifyFragment
import com.syvinor.android.spotify.SpotifyPlayerController
import com.syvinor.android.utility.BackgroundMusicPlayer
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.CustomAdManager
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.NetworkUtils
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.RecommendedVideo
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.utility.TaskRunner
import com.spotify.android.appremote.api.SpotifyAppRemote

class HomeActivity : AppBaseActivity(),
    ButtonClickListener,
    DialogButtonListener,
    ParentalControlDialog.ParentalControlListener,
    CommonHeader.CommonHeaderCallback,
    WhatsNewAdapter.OnItemClickListener,
    CustomAnimatedView.OnIconAnimateListener,
    DialogDismissListener,
    View.OnClickListener,
    RecyclerView.OnItemTouchListener,
    RequestListener<Drawable>,
    LorvoTroDisplayDialog.CallBackListener {
    /**
     * Delay that setMediaPlayer hands to TaskRunner.invokeOnUiThread before checkForUpdate runs.
     * The window stays untouchable for at least this long.
     */
    private val BOTTOM_NOTIFY_TIME_DELAY = 600

    /**
     * Also marks the home UI as built. ActivityResultOpenHomeActivity builds the screen only while
     * this is null, so a later result does not lay the screen out again.
     */
    private var mBgLayout: CircledBgLayout? = null
    /**
     * Set by setLogoImage. onDestroy clears its child views.
     */
    private var commonHeaderView: CommonHeader? = null
    /**
     * onIconAnimateEnd reads its child count: only a layout with more than two icons gets the
     * playing-player check.
     */
    private var mIconLayout: CustomAnimatedView? = null
    private var customHandAnimation: CustomHandAnimation? = null

    /**
     * elapsedRealtime of the last onButtonClick that was accepted. Example: last 5000, next click
     * at 5800 gives 800 < 1000, so the click is ignored and this value is left unchanged.
     */
    private var mLastClickTime: Long = 0

    /**
     * Icon latch. A non-empty value makes onIconAnimateEnd ignore further icon taps. VIDEO and
     * MUSIC clear it, as do a dialog close, a parental cancel, action 206 and unlisted parental
     * codes.
     */
    private var mSelectedTag = ""
    /**
     * Intent for MyAppService. Non-null means openSpotify has started the service; closeSpotify
     * stops it and nulls it, and onDestroy stops it.
     */
    private var spotifyService: Intent? = null

    /**
     * Returned from onInterceptTouchEvent. When true the RecyclerView hands its touches to
     * onTouchEvent, which ignores them.
     */
    private var isThumbsDisabled = false
    private var isButtonClicked = false
    /**
     * Dialog from the PRO_APP icon or from the custom ad. parentalResult dismisses through this
     * reference.
     */
    private var lorvoTroDisplayDialog: LorvoTroDisplayDialog? = null
    private var isLorvoTroDisplayed = false
    /**
     * Set by the Glide listener callbacks; showCustomAdDialog refuses to show the ad until it is
     * true.
     */
    private var isLorvoTroImageLoaded = false

    /**
     * Builds no home UI here; the home views are built from onActivityResult once the splash chain
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        NavigateSplashConfigActivity()
    }

    override fun onResume() {
        // Assigned before super.onResume() runs, so AppState already holds the companion's value
        // at that point.
        AppState.IsStartBgMusic = canPlayBgMusic
        super.onResume()
        enableIcons(true)
        if (isButtonClicked) {
            isButtonClicked = false
        }
    }

    override fun onDestroy() {
        // Clears the header's child views before the player and service are torn down.
        if (commonHeaderView != null) commonHeaderView!!.removeAllViews()
        // Pauses and disconnects the player controller only if it is still attached under its tag.
        val frag = supportFragmentManager.findFragmentByTag(SpotifyPlayerController.TAG)
        if (frag != null) {
            val spyAudioCont = frag as SpotifyPlayerController?
            spyAudioCont?.pauseSpotify()
            spyAudioCont?.disconnectSpotify()
        }
        // Stops the service only if this instance started it and closeSpotify has not already
        // cleared it.
        spotifyService?.let { stopService(it) }
        super.onDestroy()
    }

    private fun NavigateSplashConfigActivity() {
        ActivityNavigator.getInstance().setSplashScreenActivity(this@HomeActivity)
    }

    private fun NavigateSplashVideoActivity() {
        ActivityNavigator.getInstance().setSplashVideoActivity(this@HomeActivity)
    }

    /**
     * Handles the splash-video result. It resets video quality to 0 and seeds PreviousSessionPaid
     * as false only when the key is missing, keeping any stored value. It then allows background
     * music, seeds the sound keys and builds the home UI.
     */
    private fun ActivityResultForSplashVideo() {
        VideoQualityPrefs.setVideoQualityCurrent(0)
        if (!PreferenceData.getInstance().IsKeyContains("PreviousSessionPaid")) PreferenceData.getInstance()
            .setBooleanData(
                "PreviousSessionPaid",
                false
            )
        canPlayBgMusic = true
        checkSoundMusicKeys()
        ActivityResultOpenHomeActivity()
        // Posted, so it runs once this screen has resumed and the player starts from it.
        // LocalVideoNotifyPlayVideo clears the id first, so the notification video plays only once.
        TaskRunner.invokeOnUiThread(Runnable {
            if (!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoId)) {
                LocalNotificationManager.getInstance().LocalVideoNotifyPlayVideo(AppState.LocalNotificationVideoId!!, false)
            }
        })
    }

    /**
     * next_Screen defaults to 0, so a missing intent or missing NextScreen extra does nothing.
     * Only HOME_SCREEN_RESULT_CODE sets the header and builds home.
     */
    private fun ActivityResultForWelcome(data: Intent?) {
        var next_Screen = 0
        if (data != null && data.extras != null && data.extras!!
                .containsKey("NextScreen")
        ) {
            data.extras!!
                .getBoolean("ScreenOpenFrom")
            next_Screen = data.extras!!
                .getInt("NextScreen")
        }
        if (next_Screen == ConstantKey.HOME_SCREEN_RESULT_CODE) {
            setLogoImage()
            ActivityResultOpenHomeActivity()
        }
    }

    /**
     * Runs its body once per instance, guarded by mBgLayout. initBg assigns mBgLayout first, so
     * the guard is already closed before initialize() starts.
     */
    private fun ActivityResultOpenHomeActivity() {
        Log2.debug(
            "HomeActivity",
            "Home Screen ActivityResultOpenHomeActivity ConstantData.isAppLaunching3 "
        )
        if (mBgLayout == null) {
            initBg()
            Log2.debug(
                "HomeActivity",
                "Home Screen ActivityResultOpenHomeActivity ConstantData.isAppLaunching4 "
            )
            // Both category flags are written as true only when absent, so a stored false is never
            // overwritten here.
            if (!PreferenceData.getInstance().IsKeyContains("CategoryFirstTime")) PreferenceData.getInstance()
                .setBooleanData(
                    "CategoryFirstTime",
                    true
                )
            if (!PreferenceData.getInstance().IsKeyContains("CategoryVideoFirstTime")) PreferenceData.getInstance()
                .setBooleanData(
                    "CategoryVideoFirstTime",
                    true
                )
            initialize()
        }
    }

    /**
     * Checks come in a fixed order. First the Spotify login request, then resultCode 20184 for any
     * request, then dispatch by requestCode. Example: a login result with RESULT_CANCELED returns
     * without reaching the later checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log2.debug(
            TAG,
            "ActivityResultFor requestCode = $requestCode, resultCode = $resultCode"
        )
        enableIcons(true)
        // Spotify login result
        if (requestCode == ConstantKey.SPOTIFY_LOGIN_SCREEN_RESULT_CODE) {
            // Opens the player only on RESULT_OK with an accessCode extra; any other login outcome
            // just returns.
            if (RESULT_OK == resultCode &&
                data != null &&
                data.extras != null &&
                data.extras!!.containsKey("accessCode")
            ) {
                openSpotify(data.extras?.getString("accessCode"))
            }
            return
        }
        // Compared before the requestCode switch, so whichever screen returns this code goes to
        // ActivityResultForWelcome.
        if (resultCode == 20184) {
            ActivityResultForWelcome(data)
            return
        }
        when (requestCode) {
            20191 -> {
                // Re-applies the current locale from LanguageUtils; 14 is passed through
                // unchanged.
                LocaleManager.refreshLocale(
                    baseContext,
                    LanguageUtils.getLocaleLanguage(),
                    14
                )
            }
            ConstantKey.SPLASH_VIDEO_SCREEN_RESULT_CODE -> ActivityResultForSplashVideo()
            ConstantKey.CONFIG_SCREEN_RESULT_CODE -> {
                // Three outcomes. app_permission_cancel true finishes and kills the process. The
                // key present but false returns without further navigation. The key absent moves
                // on to the splash video.
                if (data != null && data.extras != null && data.extras!!
                        .containsKey(
                            "app_permission_cancel"
                        )
                ) {
                    if (data.extras!!.getBoolean("app_permission_cancel")) {
                        finish()
                        Process.killProcess(Process.myPid())
                    }
                    return
                }
                NavigateSplashVideoActivity()
            }
            // Restarts the blocked-touch and update/ad chain only when no notification video id is
            // pending.
            ConstantKey.PLAYER_SCREEN_RESULT_CODE -> if (CommonUtils.isNullOrEmpty(
                    AppState.LocalNotificationVideoId
                )
            ) setMediaPlayer()
        }
    }

    override fun onBackPressed() {
        Log2.debug("HomeActivity", "Home Screen onBackPressed")
        enableIcons(true)
        // checkSpotifyIsOpen returns true whenever it handled a visible player panel, so that back
        // press stays on this screen.
        if (checkSpotifyIsOpen()) {
            // stop back press if any
        } else {
            finish()
        }
    }


    override fun onButtonClick(mViewId: Int) {
        // Debounce of 1000 ms on elapsedRealtime; a rejected click neither plays the sound nor
        // moves mLastClickTime.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
    }

    private fun LoginSpotify() {
        enableIcons(false)
        // With no saved refresh token the login screen opens, and its result comes back under
        // SPOTIFY_LOGIN_SCREEN_RESULT_CODE carrying accessCode. Otherwise the player opens with an
        // empty code.
        if (PreferenceData.getInstance().getStringData(
                getString(R.string.saved_refresh_token_key)
            ) == null
        ) ActivityNavigator.getInstance().setSpotifyLoginActivity(this@HomeActivity) else openSpotify(
            ""
        )
    }

    private fun NavigateCategoryActivity(dropDownNeedToShow: Boolean) {
        // Opens the category at AppState.catSelectPos, which a successful language change resets
        // to 1.
        ActivityNavigator.getInstance()
            .setCategoryActivity(this@HomeActivity, AppState.catSelectPos, false)
    }

    private fun NavigateSettingsActivity() {
        ActivityNavigator.getInstance().setSettingsActivity(this@HomeActivity)
    }

    private fun NavigateLearningActivity() {
        ActivityNavigator.getInstance().setProAppPromoScreenActivity(this@HomeActivity)
    }

    override fun onLeftStartIconClicked() {}
    override fun onRightStartIconClicked() {}
    /**
     * Header right-end icon. The settings code goes through the parental gate, and parentalResult
     * opens settings once it passes.
     */
    override fun onRightEndIconClicked() {
        enableIcons(false)
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        callParentalDialog(ConstantKey.SETTINGS_SCREEN_RESULT_CODE)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
        return isThumbsDisabled
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {}
    override fun onPointerCaptureChanged(hasCapture: Boolean) {}
    override fun onClick(view: View) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
    }

    override fun onIconAnimateStart(pos: Int, tag: String) {
        enableIcons(false)
        SoundPlayer.playSound(R.raw.game_click_memory)
    }

    /**
     * Sets the latch before any confirmation dialog, so the tag survives until Continue. Continue
     * arrives as SPOTIFY_PLAYER_CONTROL_CODE and calls clickHomeIcons(mSelectedTag).
     */
    override fun onIconAnimateEnd(viewID: Int, tag: String) {
        if (mSelectedTag != "") return
        Log2.debug("onIconAnimateEnd home_activity", "::on icon clicked $viewID, tagval ->$tag")
        mSelectedTag = tag
        val spyAudioCont =
            supportFragmentManager.findFragmentByTag(SpotifyPlayerController.TAG) as SpotifyPlayerController?
        if ((mIconLayout?.childCount ?: 0) > 2 && tag != "MUSIC") {
            val id_spotify_controller_container = findViewById<FrameLayout>(
                ViewIds.id_spotify_controller_container
            )
            if (id_spotify_controller_container != null && id_spotify_controller_container.visibility == View.VISIBLE
            ) {
                if (spyAudioCont != null && spyAudioCont.isPlayerStatePlaying()) {
                    ComponentProvider.getInstance().getSubscriptionValidation()
                        .setActiveInternetView(
                            this@HomeActivity, getString(
                                R.string.al_spotify_other_activity_title
                            ), "", getString(
                                R.string.al_spotify_other_activity_msg
                            ), getString(R.string.al_temp_cancel_btn),
                            getString(
                                R.string.al_temp_continue_btn
                            ), this@HomeActivity, ConstantKey.SPOTIFY_PLAYER_CONTROL_CODE
                        )
                    return
                }
            }
        }
        clickHomeIcons(tag)
    }

    override fun onDialogDismissed(isSuccess: Boolean, tag: String?, obj: Any?) {
        // Runs after every dismissed dialog, so each dismissal re-enters the update check and its
        // possible ad.
        checkForUpdate()
        when (tag) {
            "LanguageChooserDialog" -> if (isSuccess) {
                // A successful language change clears the global view data, merges the ranks again
                // and resets the category position to 1.
                RecommendedVideo.clearGlobalViewData()
                RecommendedVideo.mergeGlobalAndLocalRank()
                AppState.catSelectPos = 1
            }
        }
    }

    override fun OnItemClick(pos: Int) {
    }

    /**
     * true pauses, false resumes. It does nothing when the controller fragment is not attached.
     */
    fun pauseResumeSpotifyMusic(isPauseOrResume: Boolean) {
        val frag = supportFragmentManager.findFragmentByTag(SpotifyPlayerController.TAG)
        if (frag != null) {
            val spyAudioCont = frag as SpotifyPlayerController?
            if (isPauseOrResume) spyAudioCont?.pauseSpotify() else spyAudioCont?.resumeSpotify()
        }
    }

    /**
     * Positive-button dispatch from the app's dialogs. A missing store app for 22052017 is caught
     * and only printed.
     */
    override fun OnDialogDownloadBtnClickListener(type: Int) {
        when (type) {
            ConstantKey.SPOTIFY_PLAYER_CONTROL_CODE -> clickHomeIcons(mSelectedTag)
            ConstantKey.SPOTIFY_APP_INSTALL_CODE -> {
                val otherPackageName =
                    resources.getString(R.string.spotify_app_package_name)
                AppIntentLauncher.openOrDownloadOtherAppNavigation(
                    this@HomeActivity,
                    otherPackageName
                )
            }
            22052017 -> try {
                startActivity(rateIntentForUrl())
            } catch (anfe: ActivityNotFoundException) {
                anfe.printStackTrace()
            }
            // Code 107 opens the launcher's home screen in a new task.
            107 -> {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
    }

    /**
     * VIDEO and MUSIC release the latch at once. PRO_APP keeps it until its dialog's buttons reach
     * OnLorvoTroBtnClicked; that dialog carries flag 1.
     */
    private fun clickHomeIcons(tag: String) {
        Log2.debug(
            "onIconAnimateEnd home_activity",
            "::on icon clicked $mSelectedTag, tagval ->$tag"
        )
        when (tag) {
            "VIDEO" -> {
                mSelectedTag = ""
                pauseResumeSpotifyMusic(true)
                NavigateCategoryActivity(false)
            }
            "MUSIC" -> {
                mSelectedTag = ""
                LoginSpotify()
            }
            "PRO_APP" -> {
                pauseResumeSpotifyMusic(true)
                lorvoTroDisplayDialog = LorvoTroDisplayDialog()
                val bundle = Bundle()
                bundle.putInt("isSpotifyAdFlag", 1)
                lorvoTroDisplayDialog?.arguments = bundle
                val manager = supportFragmentManager
                val trans = manager.beginTransaction()
                trans.commitAllowingStateLoss()
                lorvoTroDisplayDialog?.show(manager, "HomeActivity")
            }
        }
    }

    /**
     * Close drops the dialog reference and the latch. Any other button goes through the parental
     * gate: as action 206 from the PRO_APP dialog (flag 1), as 201819 from the custom ad (flag 0).
     */
    override fun OnLorvoTroBtnClicked(isCloseClicked: Boolean, lorvoTroDisplayDialog: LorvoTroDisplayDialog) {
        allowUserTouch()
        this.lorvoTroDisplayDialog = lorvoTroDisplayDialog
        if (isCloseClicked) {
            mSelectedTag = ""
            this.lorvoTroDisplayDialog = null
        } else {
            callParentalDialog(if (lorvoTroDisplayDialog.arguments?.getInt("isSpotifyAdFlag") == 1) 206 else 201819)
        }
    }

    /**
     * Reads the Update-Android map from the cached plist. A missing plist or key only releases
     * touch, with no update screen and no ad.
     */
    private fun checkForUpdate() {
        val plistItems = VideoCache.getInstance().plistData
        if (plistItems == null) {
            allowUserTouch()
            return
        }
        val plist = VideoCache.getInstance().plistData
        if (!plist.containsKey("Update-Android")) {
            allowUserTouch()
            return
        }
        val appItem = plist["Update-Android"] as LinkedHashMap<String, Any?>?

        val forceUpdate =
            if (appItem?.get("CurrentAppForceUpdate")?.toString()
                    .equals("no", ignoreCase = true)
            ) 1 else 2

        var versionCodeStr: String? = appItem?.get("CurrentAppVersion").toString()

        // The numeric version always comes from CurrentAppVersion. The display string passed to
        // the update screen is then replaced by CurrentAppStoreDisplayVersion when present, and
        // becomes null if that value is not a String.
        val versionCode = versionCodeStr!!.toInt()
        if (appItem != null && appItem.containsKey("CurrentAppStoreDisplayVersion")) {
            versionCodeStr = appItem["CurrentAppStoreDisplayVersion"] as? String
        }
        // version code of the installed build
        val currentVersion = 68
        Log2.debug(
            TAG,
            "App versionCode " + versionCodeStr + ", 68, " + versionCode + ", 5.7, 3"
        )

        val message = appItem?.get("CurrentAppUpdateMessage").toString()
        val title = appItem?.get("CurrentAppUpdateTitle").toString()
        // Example: CurrentAppVersion "70" with display "5.8" gives 70 > 68, so the update screen
        // gets forceUpdate and "5.8". A value of "68" goes on to the ad path instead.
        if (versionCode > currentVersion) {
            allowUserTouch()
            ActivityNavigator.getInstance().setForceUpdateActivity(
                this@HomeActivity,
                forceUpdate,
                versionCodeStr,
                message,
                title
            )
        } else {
            showKinderAppDialog()
        }
    }

    fun callbackResult(mWhatsNewTag: Int) {
    }

    /**
     * Sizes the icon grid and the horizontal strip from screen height. Any exception is printed,
     * which can leave the layout only partly sized.
     */
    private fun setIconContainer() {
        try {
            val iconLayoutHeight: Int

            // The icon grid takes 65% of the height on phones (is_mobile) and 50% otherwise.
            if (resources.getBoolean(R.bool.is_mobile)) {
                iconLayoutHeight = (DeviceDisplayInfo.Height * 0.65f).toInt()
            } else {
                iconLayoutHeight = (DeviceDisplayInfo.Height * 0.5f).toInt()
            }

            val ImgLogoWidth = DeviceDisplayInfo.Width * 0.67f

            val logoHeight = ViewLayoutParams.heightProportional(
                this, R.drawable.img_logo,
                ImgLogoWidth
            )

            // The icons start at 90% of the logo height, where the logo is scaled to 67% of screen
            // width.
            val iconTopMargin =
                (logoHeight * 0.9f).toInt()

            Log2.debug(
                "HomeActivity",
                "SpotifyMedia iconTopMargin:$iconTopMargin"
            )

            /*Home icon layout*/
            mIconLayout =
                findViewById(R.id.icon_layout)
            ViewLayoutParams.initParams(mIconLayout, 0, iconLayoutHeight, 0, 0)
            mIconLayout?.setCallback(this)
            mIconLayout?.setItems(
                CustomAnimatedView.getHomeIcons(
                    this@HomeActivity
                )
            )
            mIconLayout?.setViewHeight(iconLayoutHeight)
            mIconLayout?.refresh(CustomAnimatedView.FROM_SCREEN_HOME)

            /*Home horizontal layout*/
            val mainLayoutHeight: Int
            // Screens taller than twice their width (DeviceRatio > 2) give the strip 45.3% of the
            // height; others give it 15.3%.
            mainLayoutHeight = if (DeviceDisplayInfo.DeviceRatio > 2.0f) {
                (DeviceDisplayInfo.Height * 0.453f).toInt()
            } else {
                (DeviceDisplayInfo.Height * 0.153f).toInt()
            }

            val remainingHeight =
                DeviceDisplayInfo.Height - (iconTopMargin + iconLayoutHeight + mainLayoutHeight)

            val iconMarginBottom =
                iconTopMargin + (remainingHeight / 2f).toInt()

            // Example: H=2000 phone, ratio under 2, logo 300. Then top 270, icons 1300, strip 306,
            // remaining 124, bottom margin 270+62=332. The strip fits (306 <= 430), so it gets
            // 332; had it not fit, it would get 270.
            val mainScrollMarginTop =
                if (mainLayoutHeight <= (DeviceDisplayInfo.Height - (iconTopMargin + iconLayoutHeight))) {
                    iconMarginBottom
                } else {
                    iconTopMargin
                }

            ViewLayoutParams.initParams(
                findViewById<RelativeLayout>(ViewIds.horizontalScroll),
                0, mainLayoutHeight,
                0, mainScrollMarginTop
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the logo and the parent-login icon. It sizes that icon to 0.9 and its container to
     * 1.85 of ViewLayoutParams.iconSize(), and registers this so onRightEndIconClicked fires.
     */
    private fun setLogoImage() {
        commonHeaderView = findViewById(R.id.header)
        commonHeaderView?.setLogoVisibility(true)
        commonHeaderView?.setRightIconVisibility(
            R.drawable.login_home_btn,
            "PARENT\nLOGIN", 0, ""

        )
        ViewLayoutParams.initParams(
            findViewById<ImageView>(ViewIds.id_ch_right_end),
            0,
            (ViewLayoutParams.iconSize() * 0.9f).toInt()
        )
        ViewLayoutParams.initParams(
            (findViewById(ViewIds.id_ch_right) as LinearLayout),
            (ViewLayoutParams.iconSize() * 1.85f).toInt()
        )
        commonHeaderView?.setCallbackListener(this)
    }

    /**
     * Called from onResourceReady. When the dialog is shown, touch stays blocked until
     * OnLorvoTroBtnClicked calls allowUserTouch. The other branches release touch through
     * runOnUiThread, so the window change happens on the UI thread.
     */
    private fun showCustomAdDialog() {
        Log2.debug(TAG, "showCustomAdDialog:")
        // isLorvoTroDisplayed limits this to one ad per activity instance. The foreground and
        // current-activity checks guard against the async image arriving after the user has left.
        if (isLorvoTroImageLoaded && !isLorvoTroDisplayed) {
            if (AppController.getInstance().getCurrentActivity() is HomeActivity &&
                AppState.IsAppInForeground &&
                AdvertisementConfig.isCustomAdShown &&
                CustomAdManager.customadDetails != null
            ) {
                // Flag 0 marks this as the custom ad, so its non-close button goes to parental
                // action 201819.
                lorvoTroDisplayDialog = LorvoTroDisplayDialog()
                val bundle = Bundle()
                bundle.putInt("isSpotifyAdFlag", 0)
                lorvoTroDisplayDialog?.arguments = bundle
                val manager = supportFragmentManager
                val trans = manager.beginTransaction()
                trans.commitAllowingStateLoss()
                lorvoTroDisplayDialog?.show(manager, "HomeActivity")
                isLorvoTroDisplayed = true
                return
            }
        }
        runOnUiThread { allowUserTouch() }
    }

    /**
     * Ad gate run by checkForUpdate. The app must be in the foreground, custom ads enabled and the
     * network reachable, or touch is released and false returned. The return value is not used by
     * checkForUpdate.
     */
    private fun showKinderAppDialog(): Boolean {
        Log2.debug("HomeActivity", "showDialog 0: " + AppState.IsAppInForeground + ", " + AdvertisementConfig.isCustomAdShown)
        if (!AppState.IsAppInForeground || !AdvertisementConfig.isCustomAdShown || !NetworkUtils.getInstance()
                .checkInternetConnection(
                    this
                )
        ) {
            allowUserTouch()
            return false
        }
        var isSessionCountReached = false
        var currentCount = PreferenceData.getInstance().getData("session_count")

        Log2.debug("HomeActivity", "showDialog 1: " + currentCount)
        // Only users whose new_user_app flag is false are counted toward a showing.
        // isCustomAdSessionCount must parse to a nonzero integer.
        if (!PreferenceData.getInstance().getBooleanData("new_user_app")) {
            Log2.debug("HomeActivity", "showDialog 2: " + currentCount)
            // Example with a count of 3: stored 0 fires and stores 1; then 1 stores 2, 2 stores 3,
            // and 3 fires again and stores 1. So the ad comes every third session.
            if (currentCount % Integer.parseInt(AdvertisementConfig.isCustomAdSessionCount) == 0) {
                Log2.debug("HomeActivity", "showDialog 3: " + currentCount)
                currentCount = 0
                isSessionCountReached = true
            }
        }
        PreferenceData.getInstance().setData("session_count", ++currentCount)

        if (isSessionCountReached && CustomAdManager.customadDetails != null) {
            Log2.debug(
                "HomeActivity",
                "ImageLink:: " + CustomAdManager.customadDetails?.imageName
            )
            (Glide.with(this)
                .load(CustomAdManager.customadDetails?.imageName)
                .skipMemoryCache(true) as RequestBuilder<Drawable>)
                .addListener(this)
                .submit()
        } else allowUserTouch()

        return isSessionCountReached
    }

    private fun setHandAnimation() {
    }

    /**
     * Order matters: the header and icon grid are set up before setMediaPlayer blocks touch and
     * schedules the update check.
     */
    private fun initialize() {
        setLogoImage()
        setIconContainer()
        setMediaPlayer()
    }

    private fun setMediaPlayer() {
        // Blocks all touches on the window until a branch of the update/ad chain calls
        // allowUserTouch.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        ) //block user touch
        TaskRunner.invokeOnUiThread(Runnable {
            // The delayed check is skipped if the activity is finishing or destroyed by the time
            // it runs.
            if (isFinishing || isDestroyed) return@Runnable
            Log2.debug("CHOOSE_VIDEO_LANG_HOME_KEY","->" + PreferenceData.getInstance()
                .getBooleanData("choose_video_lag_home")
            )
            checkForUpdate()
        }, BOTTOM_NOTIFY_TIME_DELAY.toLong())
    }

    /**
     * Counterpart to the FLAG_NOT_TOUCHABLE set in setMediaPlayer.
     */
    private fun allowUserTouch() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * 20186 comes from the header right icon, 206 from the PRO_APP dialog's button and 201819 from
     * the custom ad's. Any code not listed only releases the icon latch.
     */
    private fun parentalResult(action: Int) {
        when (action) {
            // Settings pauses the player before leaving this screen.
            ConstantKey.SETTINGS_SCREEN_RESULT_CODE -> {
                pauseResumeSpotifyMusic(true)
                NavigateSettingsActivity()
            }
            // Releases the latch, closes the PRO_APP dialog if it is still visible and opens or
            // downloads the pro app by package name.
            206 -> {
                mSelectedTag = ""
                if (lorvoTroDisplayDialog != null && lorvoTroDisplayDialog!!.isVisible) lorvoTroDisplayDialog?.dismiss()
                AppIntentLauncher.openOrDownloadProAppNavigation(
                    this@HomeActivity,
                    getString(R.string.pro_app_package_name)
                )
            }
            201819 -> {
                // Requires ad details with non-null imageLink, imageName, type and brandID;
                // otherwise it only dismisses the dialog if visible. The link is opened through
                // schemaName and imageLink.
                if (CustomAdManager.customadDetails == null) {
                    if (lorvoTroDisplayDialog != null) {
                        if (lorvoTroDisplayDialog!!.isVisible) lorvoTroDisplayDialog!!.dismiss()
                    }
                    return
                }
                val customadDetails = CustomAdManager.customadDetails
                if (customadDetails == null || customadDetails.imageLink == null || customadDetails.imageName == null || customadDetails.type == null || customadDetails.brandID == null) {
                    if (lorvoTroDisplayDialog != null) {
                        if (lorvoTroDisplayDialog!!.isVisible) lorvoTroDisplayDialog!!.dismiss()
                    }
                    return
                }
                AppIntentLauncher.openOrNavigateToBrowser(
                    this@HomeActivity,
                    customadDetails.schemaName,
                    customadDetails.imageLink
                )
                // Sends the MoreAppAd event with variant Home only when adID and type are both
                // present.
                if (customadDetails.adID != null && customadDetails.type != null) AnalyticsManager.instance
                    .setEventName("MoreAppAd")
                    .setId(
                        CustomAdManager.customadDetails!!.adID
                    )
                    .setCategory(
                        CustomAdManager.customadDetails!!.type
                    )
                    .setVariant("Home")
                    .startTracking()
                if (lorvoTroDisplayDialog != null) {
                    if (lorvoTroDisplayDialog!!.isVisible) lorvoTroDisplayDialog!!.dismiss()
                }
            }
            else -> mSelectedTag = ""
        }
    }

    /**
     * Clears the loaded flag so no ad shows. Returning false lets Glide go on with its own failure
     * handling.
     */
    override fun onLoadFailed(
        e: GlideException?, model: Any?,
        target: Target<Drawable>?, isFirstResource: Boolean
    ): Boolean {
        isLorvoTroImageLoaded = false
        // avoid touch block
        runOnUiThread { allowUserTouch() }
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Set before showCustomAdDialog, because that method checks this flag first.
        isLorvoTroImageLoaded = true
        showCustomAdDialog()
        return false
    }

    /**
     * screenCode is the code that callParentalDialog passed to setDialogListener.
     */
    override fun OnSubmitBtnClickListener(screenCode: Int) {
        parentalResult(screenCode)
    }

    override fun OnCancelBtnClickListener(type: Int) {
        mSelectedTag = ""
        enableIcons(true)
    }

    /**
     * Stops background music and adds the content fragment unless it is already visible. If the
     * controller panel is already visible it returns early; otherwise it shows the panel, adds the
     * controller if needed and starts the service once.
     */
    private fun openSpotify(accessCode: String?) {
        Log2.debug(
            "openSpotify",
            "SpotifyPlayerController openSpotify1"
        )
        AppState.IsStartBgMusic = false
        HomeActivity.canPlayBgMusic = AppState.IsStartBgMusic
        BackgroundMusicPlayer.getInstance().pauseMusic()
        val frag = supportFragmentManager.findFragmentByTag("SpotifyFragment") as SpotifyFragment?
        if (frag == null || !frag.isVisible) {
            val manager = supportFragmentManager
            val trans = manager.beginTransaction()
            trans.replace(R.id.id_spotify_container, SpotifyFragment.newInstance(accessCode), "SpotifyFragment")
            trans.commitAllowingStateLoss()
        }
        // Only an existing fragment is revalidated; a fresh one just added is not reached through
        // this reference.
        frag?.validateFollowPlaylist()
        val id_spotify_container = findViewById<FrameLayout>(ViewIds.id_spotify_container)
        id_spotify_container.visibility = View.VISIBLE
        val id_spotify_controller_container =
            findViewById<FrameLayout>(ViewIds.id_spotify_controller_container)
        if (id_spotify_controller_container != null && id_spotify_controller_container.visibility == View.VISIBLE) {
            return
        }
        val f = supportFragmentManager.findFragmentByTag(SpotifyPlayerController.TAG) as SpotifyPlayerController?
        if (id_spotify_controller_container != null) id_spotify_controller_container.visibility =
            View.VISIBLE
        Log2.debug(
            "openSpotify",
            "SpotifyPlayerController openSpotify2"
        )
        if (f == null || !f.isVisible || !f.isAdded) {
            val manager = supportFragmentManager
            val trans = manager.beginTransaction()
            trans.replace(
                R.id.id_spotify_controller_container,
                SpotifyPlayerController(),
                SpotifyPlayerController.TAG
            )
            trans.commitAllowingStateLoss()
        }
        Log2.debug(
            "openSpotify",
            "SpotifyPlayerController openSpotify3"
        )
        // Guarded on null, so reopening the panel does not start a second service while one is
        // recorded.
        if (spotifyService == null) {
            spotifyService =
                Intent(baseContext, MyAppService::class.java)
            startService(spotifyService)
        }
    }

    private fun enableIcons(b: Boolean) {
        Log2.debug(
            "enableIcons",
            "->isThumbsDisabled:: $isThumbsDisabled, b:: $b"
        )
    }

    private fun callParentalDialog(parental_view: Int) {
        // A stored parental_control of 0 skips the dialog and applies the action at once. Any
        // other value shows the provider's dialog, whose submit returns here with the same code.
        if (PreferenceData.getInstance().getData("parental_control") != 0) {
            val parentalControlDialog =
                ComponentProvider.getInstance().getParentalControlDialog()

            if (parentalControlDialog != null) {
                parentalControlDialog.show(
                    supportFragmentManager,
                    "ParentalControlFragment"
                )
                parentalControlDialog.setDialogListener(this@HomeActivity, parental_view)
            }
        } else parentalResult(
            parental_view
        )
    }

    /**
     * Defaults game sound and music to on only when each key is missing.
     */
    private fun checkSoundMusicKeys() {
        if (!PreferenceData.getInstance().IsKeyContains("Game_sound_key")) PreferenceData.getInstance()
            .setBooleanData(
                "Game_sound_key",
                true
            )
        if (!PreferenceData.getInstance().IsKeyContains("Game_music_key")) PreferenceData.getInstance()
            .setBooleanData(
                "Game_music_key",
                true
            )
    }

    /**
     * Back-press handling for the visible player panel, in order. isSpotifyClosed == 1 resets it,
     * pauses and closes. Error code 100 resets, closes and shows the connect-failed dialog (code
     * 1029, no listener). Any other state hides only the content panel and keeps the controller.
     */
    private fun checkSpotifyIsOpen(): Boolean {
        val frag = supportFragmentManager.findFragmentByTag("SpotifyFragment")
        if (frag != null && frag.isVisible()) {
            val id_spotify_container =
                findViewById<FrameLayout>(ViewIds.id_spotify_container)
            if (id_spotify_container != null && id_spotify_container.visibility == View.VISIBLE) {
                val spotifyFragment = frag as SpotifyFragment?
                val spyAudioCont =
                    supportFragmentManager.findFragmentByTag(SpotifyPlayerController.TAG) as SpotifyPlayerController?
                if (spotifyFragment!!.isSpotifyClosed == 1) {
                    spotifyFragment.isSpotifyClosed = 0
                    pauseResumeSpotifyMusic(true)
                    closeSpotify(spotifyFragment, spyAudioCont)
                    return true
                } else if (spotifyFragment.getErrorCode() == 100) {
                    spotifyFragment.setErrorCode(0)
                    closeSpotify(spotifyFragment, spyAudioCont)
                    ComponentProvider.getInstance().getSubscriptionValidation()
                        .setActiveInternetView(
                            this@HomeActivity,
                            getString(R.string.al_spotify_app_connect_failed_title),
                            "",
                            getString(R.string.al_spotify_app_connect_failed_msg),
                            getString(R.string.al_temp_ok_btn),
                            "",
                            null,
                            1029
                        )
                    return true
                } else {
                    id_spotify_container.visibility = View.GONE
                    val DeviceHeight = DeviceDisplayInfo.Height
                    // Space below the icon grid, from its measured top and height. Example:
                    // H=2000, top 400, height 1300 gives 300; the player needs 350, so the strip
                    // moves up by 156.
                    val mIconHeight =
                        DeviceHeight - (findViewById<View>(ViewIds.icon_layout).height + findViewById<View>(
                            ViewIds.icon_layout
                        ).top)
                    val SpotifyMediaPlayerHeight =
                        (DeviceDisplayInfo.Height * 0.175f).toInt()

                    Log2.debug(
                        "HomeActivity",
                        "SpotifyMedia PlayerHeight:$SpotifyMediaPlayerHeight mIconHeight:$mIconHeight"
                    )

                    if (SpotifyMediaPlayerHeight > mIconHeight) {
                        findViewById<RelativeLayout>(ViewIds.horizontalScroll).y =
                            -(DeviceDisplayInfo.Height * 0.078f)
                    }

                    if (spyAudioCont != null && spyAudioCont.isVisible) {
                        val id_spotify_controller_container =
                            findViewById<FrameLayout>(ViewIds.id_spotify_controller_container)
                        // Switches the still-visible controller to its home-screen mode after the
                        // content panel is hidden.
                        if (id_spotify_controller_container != null && id_spotify_controller_container.visibility == View.VISIBLE) spyAudioCont.homeScreenController()
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * Allows background music again and hides both panels at once. It stops the service and nulls
     * it right away, so a later openSpotify starts it again.
     */
    private fun closeSpotify(spotifyFragment: SpotifyFragment?, spyAudioCont: SpotifyPlayerController?) {
        HomeActivity.canPlayBgMusic = true
        val id_spotify_container =
            findViewById<FrameLayout>(ViewIds.id_spotify_container)
        if (id_spotify_container != null) id_spotify_container.visibility =
            View.GONE
        val id_spotify_controller_container =
            findViewById<FrameLayout>(ViewIds.id_spotify_controller_container)
        if (id_spotify_controller_container != null) id_spotify_controller_container.visibility =
            View.GONE

        // After the delay it pauses and disconnects the controller, disconnects the remote and
        // removes both fragments, using the references captured now.
        TaskRunner.invokeOnUiThread(Runnable {
            if (spyAudioCont != null) {
                spyAudioCont.pauseSpotify()
                spyAudioCont.onDisconnected()
                SpotifyAppRemote.disconnect(spyAudioCont.getSpotifyAppRemote())
                val trans = supportFragmentManager.beginTransaction()
                trans.remove(spyAudioCont)
                trans.commitAllowingStateLoss()
            }

            if (spotifyFragment != null) {
                val trans = supportFragmentManager.beginTransaction()
                trans.remove(spotifyFragment)
                trans.commitAllowingStateLoss()
            }
        }, 300)

        spotifyService?.let { stopService(it) }
        spotifyService = null
    }

    /**
     * Draws the default background from three colours. The assignment also closes the build guard
     * in ActivityResultOpenHomeActivity.
     */
    private fun initBg() {
        mBgLayout = findViewById(R.id.id_bg)
        mBgLayout?.drawDefaultBg(
            ContextCompat.getColor(this@HomeActivity, R.color.bg_default),
            ContextCompat.getColor(this@HomeActivity, R.color.drop_shadow_color),
            ContextCompat.getColor(this@HomeActivity, R.color.bg_circles_default)
        )
    }

    /**
     * Opens the store's subscriptions page with this app's package as id, with no history and in a
     * separate task. API 21+ adds NEW_DOCUMENT; older versions use CLEAR_TASK.
     */
    private fun rateIntentForUrl(): Intent {
        val uri = Uri.parse(
            String.format(
                "%s?id=%s",
                "https://play.google.com/store/account/" + "subscriptions",
                applicationContext.packageName
            )
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        var flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        if (Build.VERSION.SDK_INT >= 21) {
            flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        } else {
            flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        intent.addFlags(flags)
        return intent
    }

    companion object {
        private const val TAG = "HomeActivity"

        /**
         * Shared by all instances. ActivityResultForSplashVideo and closeSpotify set it true,
         * openSpotify sets it false, and onResume copies it into AppState.IsStartBgMusic.
         */
        var canPlayBgMusic = false
    }
}
