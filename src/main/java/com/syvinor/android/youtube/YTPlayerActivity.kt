/*
 * Plays an ordered list of video ids in a full-screen YouTube player, with a thumbnail strip,
 * previous and next buttons, a lock mode and watch-time analytics. onCreate sizes the buttons,
 * copies the ids from the intent bundle into playlist and initializes the player, whose onReady
 * loads the front id. When a video ends, or next or a thumbnail is tapped, the current id rotates
 * to the back of playlist and is pushed onto mPreviousPlayList. Previous pops that stack back to
 * the front, and each of these paths then calls loadVideo. Watched seconds are counted through
 * updateWatchDuration and flushed by videoTimeUpdate before every switch and on exit, or stored in
 * preferences on pause.
 */
package com.syvinor.android.youtube

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ThumbAdapter
import app.config.LanguageUtils
import app.ids.ViewIds
import app.listener.ThumbItemListener
import app.log.Log2
import app.resource.ResourceManager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo

import com.syvinor.android.R
import com.syvinor.android.activity.AppBaseActivity
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.AppState
import com.syvinor.android.constant.ConstantKey
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.customview.SubOutlineTextView
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.model.AppConfig
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.BackgroundMusicPlayer
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.LinearSmoothScrollManager
import com.syvinor.android.utility.NetworkUtils
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.RecommendedVideo
import com.syvinor.android.utility.TaskRunner
import com.syvinor.android.utility.ViewUtils
import com.syvinor.android.utility.WatchCountRecorder
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.util.ArrayList
import java.util.HashMap

import app.data.json.JsonParser

class YTPlayerActivity : AppBaseActivity(), View.OnLongClickListener,
    View.OnClickListener, YouTubePlayerListener, YouTubePlayerFullScreenListener,
    ThumbItemListener, WatchDurationListener {

    /**
     * Created in the player's onReady, so it is null until the player is ready; every use in this
     * class goes through a null-safe call.
     */
    private var customPlayerUiController: CustomPlayerUiController? = null
    /**
     * True while locked: back presses are ignored, the player stays full screen, panel clicks are
     * off, and only a long press on lock_btn_long_press clears it.
     */
    var isLockEnabled: Boolean = false
    /**
     * Stack of ids already played, newest at index 0; the previous button pops from here.
     */
    private var mPreviousPlayList: ArrayList<String>? = ArrayList()
    /**
     * Ids in play order; the slot at mAdapterSelectedPos is the current video, and the list is
     * handed to the thumbnail adapter.
     */
    private var playlist: ArrayList<String>? = ArrayList()
    /**
     * Never reassigned in this class, so the current video is always playlist[0].
     */
    private var mAdapterSelectedPos = 0
    /**
     * Set in parseData and used by setNextPrevParent to centre the buttons above the thumbnail
     * strip; stays 0 if the intent has no player bundle.
     */
    private var mThumbPanelHeight = 0
    /**
     * Player handed over in onReady; while it is null, the calls made through it in loadVideo and
     * onResume are skipped.
     */
    var YTPlayer: YouTubePlayer? = null



    /**
     * Id last passed to the player. The watch-time methods key their data by it, so it must only
     * change after videoTimeUpdate has run.
     */
    var mCurrentYTId: String? = null
    var mChuChuLogoHeight: Int = 0

    /**
     * For recording the duration of the user watching the video
     */
    private val mVideoStartTime: HashMap<String, Long> = HashMap()
    /**
     * Set when a timing session opens for mCurrentYTId and cleared when it is flushed; recording
     * needs both this flag and an entry in mVideoStartTime.
     */
    private var mVideoStarted = false
    /**
     * Number of distinct whole playback seconds seen since the session opened, not wall-clock
     * time.
     */
    private var videoTimerCount = 0
    /**
     * Never reassigned in this class, so every minimum-duration check compares against 0.
     */
    private var minimumSecs = 0L
    /**
     * Last flushed duration; videoTimeUpdate copies it into a local before handing it to the
     * worker thread.
     */
    private var durationInSecs = 0L
    /**
     * Fading hint shown when a locked screen is tapped; assigned in measureMenuButton during
     * onCreate and dereferenced with !! in onClick.
     */
    private var mLockMsgTxtView: SubOutlineTextView? = null


    override fun onYouTubePlayerEnterFullScreen() {
        // lock_btn is hidden here directly because showhide leaves it untouched while locked.
        ViewUtils.showHideView(findViewById(ViewIds.lock_btn) , false)

        playerFullScreenParam(true)

        showhide(false)

    }

    override fun onYouTubePlayerExitFullScreen() {
        // setNextPrevParent below also reattaches the click listeners and shows the controls
        // through showhide(true).
        ViewUtils.showHideView(findViewById(ViewIds.lock_btn) , true)

        playerFullScreenParam(false)
        setNextPrevParent()
    }

    /**
     * The activity's own listener callbacks only log; the player instance is taken in the onReady
     * passed to initialize in onCreate.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        Log2.debug(TAG, "onReady::")

    }

    /**
     * Sizes the frame to the full display width at 16:9 and centres it vertically. A 1600x1080
     * display gives a 1600x900 frame and a margin of (1080-900)/2 = 90. On 2400x1080 the frame
     * would be 1350 high, giving -135, which is clamped to 0. The same margin is passed for two
     * sides. Leaving full screen only swaps the background, and the frame size is left as it was.
     */
    fun playerFullScreenParam(isFullScreen: Boolean) {
        var mVideoFrameWidth = 0
        var mVideoFrameHeight = 0
        var margin = 0
        val mWebViewParentLay = findViewById<LinearLayout>(ViewIds.player_parent)
        if (isFullScreen) {
            mVideoFrameWidth = DeviceDisplayInfo.Width
            mVideoFrameHeight = (mVideoFrameWidth / 16.0f * 9).toInt()
            margin =
                ((DeviceDisplayInfo.Height - mVideoFrameHeight) / 2.0f).toInt()
            margin = if (margin > 0) margin else 0
            ViewLayoutParams.initParams(
                mWebViewParentLay, mVideoFrameWidth, mVideoFrameHeight, 0,
                margin, 0, margin
            )

            findViewById<RelativeLayout>(ViewIds.rootbg).setBackgroundColor(Color.BLACK)
        } else {
            findViewById<RelativeLayout>(ViewIds.rootbg).background = ResourceManager
                .getDrawable(this, R.drawable.ic_vp_bg)
        }

        Log2.debug(
            TAG, "onReady" +
                    " mVideoFrameWidth:: $mVideoFrameWidth, mVideoFrameHeight:: $mVideoFrameHeight, margin:: $margin"
        )

    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {

        // Same advance as the listener registered in onCreate: rotate the finished id out, then
        // load the new front.
        if (state == PlayerState.ENDED) {
            addVideoToPreviousList()
            loadVideo()
        }
    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {
        Log2.debug(TAG, "onPlaybackQualityChange::")

    }

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {
        Log2.debug(TAG, "onPlaybackRateChange::")

    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
        Log2.debug(TAG, "onError::")

    }

    override fun onApiChange(youTubePlayer: YouTubePlayer) {
        Log2.debug(TAG, "onApiChange::")
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        Log2.debug(TAG, "onCurrentSecond::")

    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        Log2.debug(TAG, "onVideoDuration::")

    }

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
        Log2.debug(TAG, "onVideoLoadedFraction::")

    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        Log2.debug(TAG, "onVideoId::")

    }

    override fun onBackPressed() {
        // While locked the press is swallowed; otherwise homeClick records watch time and finishes
        // before the default handling.
        if (isLockEnabled)
            return;
        homeClick()
        super.onBackPressed()
    }

    fun homeClick() {

        // Drops any watch data parked by tempVideoWatchTime and flushes the live session through
        // videoTimeUpdate instead, then returns PLAYER_SCREEN_RESULT_CODE to the caller.
        if (PreferenceData.getInstance().IsKeyContains("BG_FROM_VP_AND_CLR_THE_APP"))
            PreferenceData.getInstance().removeKey("BG_FROM_VP_AND_CLR_THE_APP")

        videoTimeUpdate()
        setResult(ConstantKey.PLAYER_SCREEN_RESULT_CODE)
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.home_btn -> {
                homeClick()
            }
            R.id.lock_btn -> {

                // Locking enters full screen and swaps the lock button for its long-press twin,
                // which is the only way out.
                if (!isLockEnabled) {
                    isLockEnabled = true
                    customPlayerUiController?.panelClickEnable(false)
                    findViewById<YouTubePlayerView>(ViewIds.youtube_player_view).enterFullScreen()
                    ViewUtils.showHideView(findViewById(ViewIds.lock_btn) , false)
                    ViewUtils.showHideView(findViewById(ViewIds.lock_btn_long_press) , true)
                }
            }
            R.id.lock_btn_long_press -> {
                if (findViewById<YouTubePlayerView>(ViewIds.youtube_player_view).isFullScreen()) {
                    // A short tap while locked fades the hint over 1000 ms; the end action
                    // restores alpha so the next tap starts fully visible.
                    if (isLockEnabled) {
                        mLockMsgTxtView!!.visibility = View.VISIBLE
                        mLockMsgTxtView!!.alpha = 1f
                        mLockMsgTxtView!!.animate().alpha(0f).setDuration(1000).withEndAction {
                            mLockMsgTxtView!!.alpha = 1f
                            mLockMsgTxtView!!.visibility = View.GONE
                        }
                    }

                }
            }
            R.id.next_button -> {
                // Without a connection the spinner is hidden, the internet dialog is shown and
                // both lists stay unchanged.
                if (!NetworkUtils.getInstance().checkInternetConnection(this)) {
                    findViewById<ProgressWheel>(ViewIds.id_animated_indicator)
                        ?.visibility = View.GONE
                    ComponentProvider.getInstance().subscriptionValidation
                        .setActiveInternetView(
                            this,
                            getString(R.string.al_act_internet_req_title),
                            "",
                            getString(R.string.al_internet_req_try_again_msg),
                            getString(R.string.al_ok_btn),
                            "",
                            null,
                            1029
                        )
                    return
                }

                // With playlist [A,B,C], A goes onto mPreviousPlayList and playlist becomes
                // [B,C,A], so loadVideo plays B.
                addVideoToPreviousList()
                loadVideo()

            }
            R.id.prev_button -> {

                if (!NetworkUtils.getInstance().checkInternetConnection(this)) {
                    findViewById<ProgressWheel>(ViewIds.id_animated_indicator)
                        ?.visibility = View.GONE
                    ComponentProvider.getInstance().subscriptionValidation
                        .setActiveInternetView(
                            this,
                            getString(R.string.al_act_internet_req_title),
                            "",
                            getString(R.string.al_internet_req_try_again_msg),
                            getString(R.string.al_ok_btn),
                            "",
                            null,
                            1029
                        )
                    return
                }

                // Pops the newest previous id and moves it to the front. From [B,C,A] with history
                // [A], A is removed and reinserted at 0, giving [A,B,C]. With an empty history
                // nothing moves and the current video is reloaded.
                var id: String? = null
                if ((mPreviousPlayList?.size ?: 0) > 0) {
                    id = mPreviousPlayList?.get(0)
                    if (id != null) mPreviousPlayList?.remove(id)
                    if (playlist != null && id != null) playlist!!.remove(id)
                    id?.let { playlist?.add(0, it) }
                }
                loadVideo()
            }
        }
    }

    override fun OnThumbItemClickListener(position: Int) {
        thumbItemClicked(position)
    }

    /**
     * Locked and unlocked thumbnails are handled the same way here.
     */
    override fun OnUnlockThumbItemClickListener(position: Int) {
        thumbItemClicked(position)
    }

    override fun updateWatchDuration(sec: Float) {
        // Counts a second only when the whole second differs from the last report. Reports 3.2,
        // 3.7 and 4.1 after a 2 add two; a seek from 10 to 50 adds one; a first report below 1
        // adds none because prevSec starts at 0.
        val se = sec.toInt()
        if (prevSec != se)
            videoTimerCount++

        prevSec = se

    }

    /**
     * Whole second from the previous updateWatchDuration call; it is not reset between videos.
     */
    private var prevSec = 0

    override fun onLongClick(view: View): Boolean {
        // Long press is the only unlock path. Returning false leaves the event unconsumed, so
        // onClick may also run on release, but isLockEnabled is already false by then and no hint
        // is shown.
        when (view.id) {
            R.id.lock_btn_long_press -> {
                findViewById<YouTubePlayerView>(ViewIds.youtube_player_view).exitFullScreen()
                customPlayerUiController?.panelClickEnable(true)
                isLockEnabled = false
                ViewUtils.showHideView(findViewById(ViewIds.lock_btn) , true)
                ViewUtils.showHideView(findViewById(ViewIds.lock_btn_long_press) , false)
            }
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_ui_example)

        if (VideoCache.getInstance().plistData == null) {
            finish()
        }

        if (!NetworkUtils.getInstance().checkInternetConnection(this))
            findViewById<ProgressWheel>(ViewIds.id_animated_indicator)
            ?.visibility = View.GONE


        AppState.mCurrentSessionPlayerCalled = true
        // Session counter in preferences: a missing key becomes 1, and a stored 4 becomes 5.
        var session = 1;
        if(PreferenceData.getInstance().IsKeyContains("video_session_count"))
            session =  PreferenceData.getInstance().getData("video_session_count")+1
        PreferenceData.getInstance().setData("video_session_count",session);

        // Initializing view.
        val playerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        // The player view observes the activity lifecycle, so the library ties the player to the
        // activity's lifecycle events.
        lifecycle.addObserver(playerView)
        playerView.enterFullScreen()

        // Initializing a custom UI inside the player.
        val customPlayerUi = playerView.inflateCustomPlayerUi(R.layout.custom_player_ui)

        // The player loads asynchronously, so everything that needs the player instance waits for
        // onReady.
        playerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {
                findViewById<ProgressWheel>(ViewIds.id_animated_indicator)
                    ?.visibility = View.GONE
            }

            override fun onReady(youTubePlayer: YouTubePlayer) {
                YTPlayer = youTubePlayer
                // The controller needs the ready player, so it is built only here; it is
                // registered for both player events and full-screen changes.
                customPlayerUiController =
                    CustomPlayerUiController(this@YTPlayerActivity, customPlayerUi, youTubePlayer, playerView ,this@YTPlayerActivity)

                customPlayerUiController?.apply {
                    // Setting this custom UI controller as a listener
                    youTubePlayer.addListener(this)
                    playerView.addFullScreenListener(this)
                }

                // loadOrCueVideo plays at once if the lifecycle is resumed and only cues the video
                // otherwise; an empty playlist gives null, and nothing is loaded.
                var videoId: String? =  getSelectedYTId()
                if (videoId != null) {
                    mCurrentYTId = videoId
                    youTubePlayer.loadOrCueVideo(lifecycle, videoId, 0f)
                }

                findViewById<ProgressWheel>(ViewIds.id_animated_indicator)
                    ?.visibility = View.GONE
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                // ENDED rotates to the next id, while UNSTARTED, which a newly loaded video
                // reports, opens a timing session for mCurrentYTId.
                if (state == PlayerState.ENDED) {
                    addVideoToPreviousList()
                    loadVideo()
                }
                if (state == PlayerState.UNSTARTED) {
                    videoStartTime()
                }
            }
        })

        playerView.addFullScreenListener(this)
        YTPlayer?.addListener(this)

        playerView.enableAutomaticInitialization = true

        // measureMenuButton also assigns mLockMsgTxtView, which the lock hint dereferences with
        // !!.
        measureMenuButton()
        parseData()
    }

    private fun measureMenuButton() {
        val backButton = ContextCompat.getDrawable(this, R.drawable.game_selector_backbutton)
        // Buttons are 75% of the header height, with the width following the drawable's aspect
        // ratio and margins of 20% of that height. A 100 px header and a 120x80 drawable give
        // buttons 75 px high and 112 px wide, with 15 px margins.
        val backButtonHeight = (AppState.mMenuHeaderHeight * 0.75f).toInt()
        val backButtonWidth = (backButtonHeight.toFloat() / (backButton?.intrinsicHeight ?: 0) * (backButton?.intrinsicWidth ?: 0)).toInt()
        var btnTempTopMargin = (backButtonHeight * 0.2).toInt()
        var btnTempSideMargin = btnTempTopMargin

        ViewLayoutParams.setRelativeLayoutParams(findViewById(ViewIds.home_btn), backButtonWidth, backButtonHeight, btnTempSideMargin, btnTempTopMargin)


        ViewLayoutParams.setRelativeLayoutParams(findViewById(ViewIds.lock_btn), backButtonWidth, backButtonHeight, 0, btnTempTopMargin, btnTempSideMargin)
        ViewLayoutParams.setRelativeLayoutParams(findViewById(ViewIds.lock_btn_long_press), backButtonWidth, backButtonHeight, 0, btnTempTopMargin, btnTempSideMargin)

        mLockMsgTxtView = findViewById(R.id.id_message_key_text)
        mLockMsgTxtView?.setOutLineColor(ContextCompat.getColor(this, R.color.black_main))

        // The hint box is 5% wider than the measured unlock text, so a 200 px text gives 210 px.
        val w = CommonUtils.getWidthOfText(mLockMsgTxtView, getString(R.string.vp_hint_unlock))
        ViewLayoutParams.setRelativeLayoutParams(mLockMsgTxtView, (w * 1.05f).toInt(), backButtonHeight, 0, btnTempTopMargin, btnTempTopMargin)
    }

    private fun parseData() {
        // Rebuilds playlist from the intent bundle. Without the player_property bundle it returns
        // before the thumbnail strip is built or the frame is sized.
        if ((playlist?.size ?: 0) > 0) {playlist!!.clear()}

        if (intent?.getBundleExtra("player_property") != null) {
            val bundle = intent?.getBundleExtra("player_property")
            val videoId = bundle?.getString("videoId")

            val myPlaylist = bundle?.getStringArrayList("myPlaylist")

            if (myPlaylist != null) {
                playlist?.addAll(myPlaylist)
            }

            // The requested videoId is moved to the front so onReady plays it first; an id that is
            // not in myPlaylist is ignored.
            if (videoId != null && playlist != null &&
                playlist!!.contains(videoId)
            ) {
                playlist?.remove(videoId)
                playlist?.add(0, videoId)
            }
        } else return



        // The panel takes 27.5% of the height on phones or 30% otherwise, capped to the height
        // left under a 16:9 frame 1/1.6 of the display width. At 1920x1080 on a phone, h = 675 and
        // the panel is 297; since 1080-675 = 405, it stays at 297.
        val h = ((DeviceDisplayInfo.Width / 1.6f).toInt() / 16f * 9).toInt()
        val p = resources?.getBoolean(R.bool.is_mobile) == true
        val per: Float = if (p) .275f else 0.3f
        mThumbPanelHeight = (DeviceDisplayInfo.Height * per).toInt()
        if (DeviceDisplayInfo.Height - h < mThumbPanelHeight) mThumbPanelHeight = DeviceDisplayInfo.Height - h

        // The adapter is given the playlist, and setVideoPanelPos calls refreshList with it after
        // each reorder.
        val thumbAdapter: ThumbAdapter? = playlist?.let {
            ThumbAdapter(
                it,
                3,
                0, mThumbPanelHeight, this,
            this)
        }
        findViewById<RecyclerView>(ViewIds.thumb_recyclerview)?.layoutManager = LinearSmoothScrollManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.thumb_recyclerview)?.setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.thumb_recyclerview)?.adapter = thumbAdapter
        // onCreate already entered full screen, so the frame is sized for it here.
        playerFullScreenParam(true)

    }

    private fun setNextPrevParent() {
        // The controls parent is 90% of the display width and centred horizontally, with square
        // buttons of 12.76% of the width on phones or 9.375% otherwise. At 1920x1080 with a 297 px
        // panel, the buttons are 244 px and the top margin is (1080-297-244)/2 = 269.
        val playerH = (DeviceDisplayInfo.Width * 0.9f).toInt()
        var buttonHeight = 0
        val f = resources.getBoolean(R.bool.is_mobile)

        buttonHeight = if (f)
            (DeviceDisplayInfo.Width * 0.1276f).toInt()
        else
            (DeviceDisplayInfo.Width * 0.09375f).toInt()

        ViewLayoutParams.initParams(findViewById(ViewIds.prev_button), buttonHeight, buttonHeight)
        ViewLayoutParams.initParams(findViewById(ViewIds.next_button), buttonHeight, buttonHeight)

        val buttonTopMargin = (DeviceDisplayInfo.Height - mThumbPanelHeight - buttonHeight) / 2f
        ViewLayoutParams.initParams(
            findViewById(ViewIds.id_next_prev_parent), playerH, 0,
            ((DeviceDisplayInfo.Width - playerH) / 2),
            buttonTopMargin.toInt()
        )

        // This is the only place in this class that attaches these click and long-click listeners.
        findViewById<ImageView>(ViewIds.prev_button).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.next_button).setOnClickListener(this)

        findViewById<ImageButton>(ViewIds.lock_btn).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.lock_btn_long_press).setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.lock_btn_long_press).setOnLongClickListener(this)
        findViewById<ImageButton>(ViewIds.home_btn).setOnClickListener(this)


        showhide(true)
    }

    private fun setVideoPanelPos() {
        try {

            // Pushes the reordered playlist to the adapter, then scrolls the strip back to its
            // first item, the current video, with a delay argument of 10. The scroll is skipped if
            // the adapter has gone, and any exception is only printed.
            if (findViewById<RecyclerView>(ViewIds.thumb_recyclerview)?.adapter != null && playlist != null) {
                (findViewById<RecyclerView>(ViewIds.thumb_recyclerview)?.adapter as ThumbAdapter).refreshList(playlist!!)
            }

            TaskRunner.invokeOnUiThread(Runnable {
                if (findViewById<RecyclerView>(ViewIds.thumb_recyclerview)
                        ?.adapter == null) return@Runnable
                findViewById<RecyclerView>(ViewIds.thumb_recyclerview)?.scrollToPosition(0)
            }, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun addVideoToPreviousList() {


        var id: String? = null
        // Moves the current id from its slot to the back of playlist and onto the top of
        // mPreviousPlayList; an out-of-range index leaves both lists alone. remove drops the first
        // equal id, so duplicate ids are moved by value, not by slot.
        if ((playlist?.size ?: 0) > mAdapterSelectedPos) {
            id =playlist?.get(mAdapterSelectedPos)
            if (id != null)
              mPreviousPlayList?.add(0, id)

            if (playlist != null && id != null) playlist!!.remove(id)

            if (id != null)
                playlist?.add(id)
        }

    }

    private fun loadVideo() {
        // Flush before mCurrentYTId changes; otherwise the old session would be looked up under
        // the new id.
        videoTimeUpdate()
        var id: String? = null
        // With an empty playlist nothing is loaded, but the progress reset and panel refresh still
        // run.
        if ((playlist?.size ?: 0) > mAdapterSelectedPos) {id =playlist?.get(mAdapterSelectedPos)}
        if (id != null) {
            mCurrentYTId = id
            YTPlayer?.loadVideo(id , 0f)
        }

        customPlayerUiController?.resetProgress()

        // loadVideo starts playback, so when the tracker reports PAUSED the button is switched to
        // the pause icon.
        if (customPlayerUiController?.playerTracker != null) {
            val state = customPlayerUiController?.playerTracker?.state
            if (state == PlayerState.PAUSED) {
                val playPauseButton = findViewById<ImageButton>(ViewIds.play_pause_button)
                playPauseButton?.background = ResourceManager.getDrawable(this, R.drawable.ic_vp_pause_normal)
            }
        }

        setVideoPanelPos()

        // Previous is hidden with a single video, or with several videos and an empty history; an
        // empty playlist falls through to visible.
        if (playlist != null && playlist!!.size == 1 || (
                    (playlist?.size ?: 0) > 1 && mPreviousPlayList != null && mPreviousPlayList!!.size == 0)
        ) {
            findViewById<ImageView>(ViewIds.prev_button)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.prev_button)?.visibility = View.VISIBLE
        }
    }

    private fun getSelectedYTId(): String? {
        val plistId = playlist
        var videoId: String? = null
        if ((plistId?.size ?: 0) > mAdapterSelectedPos) {
                videoId =plistId?.get(mAdapterSelectedPos)
        }
        return videoId
    }

    private fun videoStartTime() {
        val appConfig = AppConfig.getInstance()
        if (!appConfig.isVideoAnanlyticsBySession) {
            return
        }
        // A session opens only once per id until it is flushed, so repeated UNSTARTED events for
        // the same video do not reset the counter.
        if (mCurrentYTId != null && !mVideoStartTime.containsKey(mCurrentYTId!!)) {
            mVideoStarted = true
            videoTimerCount = 0
            mVideoStartTime[mCurrentYTId!!] = System.currentTimeMillis()
        }
    }


    private fun videoTimeUpdate() {
        // Ends the current session and records it on a new thread. Nothing happens unless session
        // analytics are on, an id is set, and videoStartTime opened a session for that id.
        val appConfig = AppConfig.getInstance()
        if (!appConfig.isVideoAnanlyticsBySession) return

        if (CommonUtils.isNullOrEmpty(mCurrentYTId)) return

        val id = mCurrentYTId!!

        if (mVideoStarted && mVideoStartTime.containsKey(id)) {
            durationInSecs = videoTimerCount.toLong()
            videoTimerCount = 0
            mVideoStarted = false
            mVideoStartTime.remove(id)

            /**
             * if the duration is less than the minimum then return
             */
            if (durationInSecs < minimumSecs) return
            // This local shadows the field, so the thread keeps this session's value even if the
            // field changes later.
            val durationInSecs = this.durationInSecs

            val updateDurationRunnable = Runnable {
                /**
                 * record only when the duration exceeds the minimum
                 */
                if (durationInSecs > minimumSecs) {

                    // The check below is strictly greater, so a 0-second session is dropped even
                    // though it passed the earlier check.
                    val valid = VideoCache.getInstance().getVideoPropertyKeyValid(id)
                    val duration = if (valid) VideoCache.getInstance()
                        .getVideoPropertyList(id).getmVideoLength()
                    else null

                    // A missing length counts as 0, which keeps the watch count at 1.
                    val videoDuration = if (CommonUtils.isNullOrEmpty(duration)) 0L else duration!!.toLong()

                    // default: counted as one watch
                    var watchCount = 1

                    // watched duration longer than the video
                    if (videoDuration > 0 && videoDuration + minimumSecs < durationInSecs) {
                        // For a 60 s video, 130 s watched leaves remainder 10 > 0, so ceil(2.17) =
                        // 3; 120 s leaves remainder 0, so floor(2.0) = 2; 61 s gives 2; 60 s or
                        // less keeps 1.
                        val remainderTime: Long = durationInSecs % videoDuration
                        watchCount = (durationInSecs.toFloat() / videoDuration).let {
                            if (remainderTime > minimumSecs) Math.ceil(it.toDouble()) else
                                Math.floor(it.toDouble())
                        }.toInt()
                    }

                    WatchCountRecorder.insertData(id, durationInSecs, watchCount)
                }
            }
            val t = Thread(updateDurationRunnable)
            t.start()
        }
    }

    private fun thumbItemClicked(position: Int) {
        Log2.debug(TAG, "OnThumbItemClickListener:thumbItemClicked:$position")

        // Offline taps are refused with the internet dialog before any list changes.
        if (!NetworkUtils.getInstance().checkInternetConnection(this)) {
            ComponentProvider.getInstance().subscriptionValidation.setActiveInternetView(
                this,
                getString(R.string.al_act_internet_req_title),
                "",
                getString(R.string.al_internet_req_try_again_msg),
                getString(R.string.al_ok_btn),
                "",
                null,
                1029
            )
            return
        }

        // The id is read before the rotation, so position refers to the list the user saw. From
        // [A,B,C], tapping position 2 takes C; rotation gives [B,C,A], removing C gives [B,A], and
        // inserting C at 0 gives [C,B,A].
        val videoId = playlist?.get(position)

        addVideoToPreviousList()

        if (playlist != null && videoId != null) playlist!!.remove(videoId)

        if (videoId != null)
            playlist?.add(0, videoId)

        loadVideo()
    }

    private fun showhide(flag: Boolean) {
        ViewUtils.showHideView(findViewById(ViewIds.id_next_prev_parent), flag)
        ViewUtils.showHideView(findViewById(ViewIds.id_vp_fullscreen_thumb_Frame_lyt), flag)
        ViewUtils.showHideView(findViewById(ViewIds.home_btn), flag)


        // While locked, the lock button is left to the lock flow.
        if (!isLockEnabled)
            ViewUtils.showHideView(findViewById(ViewIds.lock_btn), flag)
    }

    override fun onPause() {
        super.onPause()
        AppState.IsAppInForeground = false

        // Stored on every pause unless the activity is finishing, as on a normal exit.
        if (!isFinishing) tempVideoWatchTime()


    }


    /**
     * Stores the watch data of the current video so that it is kept
     * if the app is closed while the player is in the background
     */
    private fun tempVideoWatchTime() {
        // Applies videoTimeUpdate's count rule to the live videoTimerCount without ending the
        // session. The JSON is stored under BG_FROM_VP_AND_CLR_THE_APP, overwritten on each pause,
        // and deleted by homeClick.
        val appConfig = AppConfig.getInstance()
        if (!appConfig.isVideoAnanlyticsBySession)
            return

        // Need a minimum watch time to record watch data
        if (this.videoTimerCount < minimumSecs)
            return

        if (CommonUtils.isNullOrEmpty(mCurrentYTId))
            return

        val ytid = mCurrentYTId!!

        /**
         * Need the duration details
         */
        val valid = VideoCache.getInstance().getVideoPropertyKeyValid(ytid)
        val duration = if (valid) VideoCache.getInstance().getVideoPropertyList(ytid).getmVideoLength()
        else null
        val videoDuration = if (CommonUtils.isNullOrEmpty(duration)) 0L else duration!!.toLong()

        // Videoplayer quit app event duration value
        val durationValue =
            RecommendedVideo.WatchDataFromQuitApp(ytid, videoTimerCount, if (videoDuration > 0 && videoDuration + minimumSecs <
                        videoTimerCount
            ) {
                // videoTimerCount is an Int divided by the Long video length, so 130 s of a 60 s
                // video stores 3, as in videoTimeUpdate.
                val remainderTime: Long = videoTimerCount % videoDuration
                (videoTimerCount.toFloat() / videoDuration).let {
                    // round up when the remainder exceeds the minimum
                    if (remainderTime > minimumSecs) Math.ceil(it.toDouble()) else
                        Math.floor(it.toDouble())

                }.toInt()
            } else 1
                , LanguageUtils.getLanguage(), "Streaming", "VideoPlayer")

        val vCache = JsonParser().toJson(durationValue)

        PreferenceData.getInstance().setStringData(
            "BG_FROM_VP_AND_CLR_THE_APP",
            vCache
        )
    }


    override fun onResume() {
        AppState.IsStartBgMusic = false
        super.onResume()
        // Background music is paused and sensor landscape forced each time the player returns to
        // the front.
        BackgroundMusicPlayer.getInstance().pauseMusic()
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        AppState.IsAppInForeground = true
        val mApplicationActivity = AppController.getInstance()
        mApplicationActivity.setCurrentActivity(this)
        // A paused player is resumed on return, whatever paused it, and the button is switched to
        // the pause icon.
        if (customPlayerUiController?.playerTracker != null) {
            val state = customPlayerUiController?.playerTracker?.state
            if (state == PlayerState.PAUSED) {
                YTPlayer?.play()
                val playPauseButton = findViewById<ImageButton>(ViewIds.play_pause_button)
                playPauseButton?.background = ResourceManager.getDrawable(this, R.drawable.ic_vp_pause_normal)
            }
        }
    }

    companion object {
        val TAG = "YTPlayerActivity"
    }
}
