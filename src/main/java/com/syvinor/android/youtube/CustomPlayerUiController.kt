/*
 * Drives a custom control overlay for an embedded YouTube player. It listens to player events and
 * mirrors the playback position and buffered fraction onto a seek bar scaled 0..1000 and two time
 * labels. It also passes playback seconds to a WatchDurationListener. Construction registers a
 * YouTubePlayerTracker, then looks up the overlay's views and sizes them from DeviceDisplayInfo.
 * User input flows back the other way: releasing the seek bar calls seekTo, the play/pause button
 * toggles by the tracker's state, and taps on the panel alternate between exiting and entering
 * full screen, whose callbacks resize the player view and hide or show the controller row.
 */
package com.syvinor.android.youtube

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.ids.ViewIds
import app.log.Log2
import app.resource.ResourceManager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.syvinor.android.R
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.ViewUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import java.util.Formatter
import java.util.Locale

/**
 * Acts as player listener, full-screen listener and click listener at once. playerUi is the
 * overlay whose child views are looked up once in initViews and then held in the nullable fields
 * below.
 */
class CustomPlayerUiController(private val context: Context, private val playerUi: View, private val youTubePlayer: YouTubePlayer, private val youTubePlayerView: YouTubePlayerView, private val updateCurrentSecond: WatchDurationListener) : AbstractYouTubePlayerListener(), YouTubePlayerFullScreenListener, View.OnClickListener {
  private var progressbar: SeekBar? = null
  private var videoCurrentTimeTextView: TextView? = null
  private var videoDurationTextView: TextView? = null
  private var panel: View? = null
  val playerTracker = YouTubePlayerTracker()
  /**
   * Duration in whole seconds; it stays 0 until onVideoDuration runs, and onCurrentSecond checks
   * for that before dividing by it.
   */
  private var totDuration: Int = 0
  /**
   * mFormatter appends into this shared builder, so stringForTime must clear it before each use
   * and copy the result out with toString.
   */
  private var mFormatBuilder = StringBuilder()
  private var mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
  /**
   * Changed only by panel taps, never by the full-screen callbacks, so it can drift from the real
   * state if full screen changes another way.
   */
  private var fullscreen = true
  /**
   * While true, onCurrentSecond leaves the bar, label and listener alone, so playback updates
   * don't pull the thumb away mid-drag.
   */
  private var mDragging = false
  private var mProgressWheel: ProgressWheel? = null
  private val mSeekListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(bar: SeekBar) {
      mDragging = true
    }

    override fun onStopTrackingTouch(bar: SeekBar) {
      mDragging = false
      // Progress runs 0..1000, so a 200 s video with the thumb at 250 gives 200 * 250 / 1000 =
      // 50.0 s, passed in seconds to youTubePlayer.seekTo.
      val newPosition = (totDuration * bar.progress * 1.0f / 1000f)
      videoCurrentTimeTextView?.let { it.text = stringForTime(newPosition.toInt()) }
      youTubePlayer.seekTo(newPosition)
    }

    // Left empty, so the time label changes only when the drag ends.
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {

    }
  }

  init {
    // onClick and onYouTubePlayerEnterFullScreen compare playerTracker.state with PlayerState values, so the
    // tracker is handed to youTubePlayer.addListener before any view is wired.
    youTubePlayer.addListener(playerTracker)
    initViews(playerUi)
  }

  private fun initViews(playerUi: View) {
    panel = playerUi.findViewById(R.id.panel)
    progressbar = playerUi.findViewById<View>(R.id.progressbar) as SeekBar
    progressbar?.setOnSeekBarChangeListener(mSeekListener)
    // All positions use this scale: onCurrentSecond, onStopTrackingTouch and onVideoLoadedFraction
    // each convert to or from thousandths of the video.
    progressbar?.max = 1000
    videoCurrentTimeTextView = playerUi.findViewById(R.id.video_current_time)
    videoDurationTextView = playerUi.findViewById(R.id.video_duration)

    mProgressWheel = playerUi.findViewById(R.id.id_animated_indicator)
    mProgressWheel?.setProgressColor(Color.WHITE)

    playerUi.findViewById<ImageButton>(ViewIds.play_pause_button).setOnClickListener(this)

    panel?.setOnClickListener(this)
    // The player is sized to the screen before initControllerView sizes the button and labels.
    setPlayerLayoutParam()
    initControllerView(playerUi)
    ViewUtils.showHideView(playerUi.findViewById<ImageButton>(ViewIds.play_pause_button), true)

  }

  private fun initControllerView(v: View?) {
    v?.let {
      val minusMargin = 0.15f
      // The button height starts at 15% of the display height, for example 1080 px gives 162. It
      // is then scaled by 0.95 when DeviceRatio exceeds 2 (153) or by 0.8 otherwise (129).
      val baseHeight = DeviceDisplayInfo.Height * minusMargin

      val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_video_quality_icon_normal, null)

      var finalHeight:Int = if (DeviceDisplayInfo.DeviceRatio > 2){
          (baseHeight * 0.95f).toInt()
      }else {
         (baseHeight * 0.8f).toInt()
      }
      // Keeps the drawable's aspect ratio: a 48x48 icon at height 129 gives width 129. If the
      // drawable can't be loaded, the width is 0.
      val finalWidth = drawable?.let { (it.intrinsicWidth * (finalHeight.toFloat() / it.intrinsicHeight.toFloat())).toInt() } ?: 0
      ViewLayoutParams.initParams(playerUi.findViewById<ImageButton>(ViewIds.play_pause_button), finalWidth, finalHeight)

      var durationTextView = videoDurationTextView?.layoutParams
      // Both labels derive from the button width: for 129 px, text is 45.15 px and the label width
      // is 148 px.
      videoDurationTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (finalWidth * 0.35).toFloat())
      durationTextView?.width = (finalWidth * 1.15f).toInt()

      var textView = videoCurrentTimeTextView?.layoutParams
      videoCurrentTimeTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (finalWidth.toDouble() * 0.35).toFloat())
      textView?.width = (finalWidth.toDouble() * 1.15).toInt()
    }
  }

  override fun onReady(youTubePlayer: YouTubePlayer) {
    // Hides the loading wheel once the player is ready.
    mProgressWheel?.setVisibility(View.GONE)
    Log2.debug(TAG, "onReadyssss::")
  }


  override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
    when (state) {
      // In settled states the wheel is hidden and the panel made transparent. ENDED, UNSTARTED and
      // other states change nothing.
      PlayerState.PLAYING, PlayerState.PAUSED, PlayerState.VIDEO_CUED -> {
        mProgressWheel?.setVisibility(View.GONE)
        panel?.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))

      }
      PlayerState.BUFFERING -> {
        // The wheel is shown while buffering only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          mProgressWheel?.setVisibility(View.VISIBLE)
        }
        panel?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent
            )
        )
      }
      else -> {
      }
    }

  }


  @SuppressLint("SetTextI18n")
  override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
    if (!mDragging) {
      progressbar?.let{
        // Second 50 of a 200 s video gives progress 250.
        if (totDuration > 0) it.progress = (second * 1000 / totDuration).toInt()
      }
      videoCurrentTimeTextView?.let{
        it.text=stringForTime(second.toInt())
      }
      // Receives the raw float seconds. It is not called while the thumb is being dragged.
      updateCurrentSecond.updateWatchDuration(second)

    }
  }


  @SuppressLint("SetTextI18n")
  override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
    // Truncates the fraction: 212.7 s becomes 212 and shows as 03:32.
    totDuration = duration.toInt()
    val dat = stringForTime(totDuration)
    videoDurationTextView?.let{
      it.text=dat
    }
  }

  override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {
    super.onVideoLoadedFraction(youTubePlayer, loadedFraction)
    Log2.debug(TAG, "onVideoLoadedFraction:: $loadedFraction")
    progressbar?.let {
        // The buffered share goes on the secondary bar: 0.4 becomes 400 of 1000.
        it.secondaryProgress = (loadedFraction * 1000).toInt()
    }
  }


  override fun onClick(view: View?) {
    val id = view?.id
    when (id) {
      R.id.play_pause_button -> {
        // Any state other than PLAYING, such as paused, buffering or ended, leads to play(). The
        // icon is set to the action the next tap will take.
        if (playerTracker.state == PlayerState.PLAYING) {
          youTubePlayer.pause()
          val imageButton = playerUi.findViewById<ImageButton>(ViewIds.play_pause_button)
          imageButton.background=ResourceManager.getDrawable(view!!.getContext(), R.drawable.ic_vp_play_normal)
        } else {
          youTubePlayer.play()
          val imageButton = playerUi.findViewById<ImageButton>(ViewIds.play_pause_button)
          imageButton.background=ResourceManager.getDrawable(view!!.getContext(), R.drawable.ic_vp_pause_normal)
        }
      }

      R.id.panel -> {
        // fullscreen starts true, so the first tap takes the exitFullScreen() branch; each tap flips it.
        if(fullscreen) {
          youTubePlayerView.exitFullScreen()
        } else {
          youTubePlayerView.enterFullScreen()
        }
        fullscreen = !fullscreen
      }
    }

  }

  override fun onYouTubePlayerEnterFullScreen() {
    // A paused video is restarted through play() and its icon switched to pause.
    if (playerTracker.state == PlayerState.PAUSED) {
      youTubePlayer.play()
      playerUi.findViewById<ImageButton>(ViewIds.play_pause_button).background=ResourceManager.getDrawable(context, R.drawable.ic_vp_pause_normal)
    }
    // Hides the controller row and stretches the player to its full-screen size.
    playerUi?.let {
      ViewUtils.showHideView(playerUi.findViewById<LinearLayout>(ViewIds.id_controller_parent), false)
    }
    setPlayerLayoutParam()

  }

  override fun onYouTubePlayerExitFullScreen() {
    val widthDevice = DeviceDisplayInfo.Width
    // The windowed player is 1/1.6 of the display width at 16:9. A 1920 px display gives 1200x675
    // with a 360 px left margin.
    val requiredFullViewWidth = (widthDevice / 1.6f).toInt()
    val requiredFullViewHeight = (requiredFullViewWidth / 16f * 9f).toInt()
    playerUi?.let {
      ViewLayoutParams.addRule(playerUi,RelativeLayout.CENTER_HORIZONTAL)
      val leftMargin = ((widthDevice - requiredFullViewWidth) / 2f).toInt()
      ViewLayoutParams.initParams(playerUi, requiredFullViewWidth, requiredFullViewHeight,leftMargin,0)

    }
    playerUi?.let {
      // The controller row is matched to the windowed width and shown again.
      ViewLayoutParams.initParams(playerUi.findViewById<LinearLayout>(ViewIds.id_controller_parent), requiredFullViewWidth)
      ViewUtils.showHideView(playerUi.findViewById<LinearLayout>(ViewIds.id_controller_parent), true)
    }

  }

  // Formats a time given in seconds as mm:ss, or h:mm:ss when it has hours.
  private fun stringForTime(timeMs: Int): String {

    var totalSeconds = timeMs

    // Splits the value by 60 twice: 3725 gives 5 s, 2 min, 1 h and prints 1:02:05.
    val seconds = totalSeconds % 60
    totalSeconds /= 60
    val minutes = totalSeconds % 60
    totalSeconds /= 60
    val hours = totalSeconds

    var hour = 0
    var min = 0
    var sec = 0

    // Values of 24 hours or more leave all three parts at 0 and print as 00:00.
    if (hours <= 23 && hours >= 0) {
      hour = hours
      min = minutes
      sec = seconds
    }

    // The Formatter appends, so the builder is emptied first.
    mFormatBuilder.setLength(0)
    return if (hour > 0) {
      mFormatter.format("%d:%02d:%02d", hour, min, sec).toString()
    } else {
      mFormatter.format("%02d:%02d", min, sec).toString()
    }
  }


  /**
   * Detaching the listener stops panel taps from toggling full screen. The fullscreen flag keeps
   * its value meanwhile.
   */
  fun panelClickEnable(enable: Boolean) {
    if(enable)
      panel?.setOnClickListener(this)
    else
      panel?.setOnClickListener(null)

  }

  /**
   * Clears the bar and both labels. totDuration and the secondary (buffered) progress keep their
   * values.
   */
  fun resetProgress(){
    progressbar?.let { it.progress=0 }
    videoCurrentTimeTextView?.let { it.text="00:00" }
    videoDurationTextView?.let { it.text="00:00" }
  }

/**
 * Fits a centred 16:9 box. If DeviceRatio is below mDefaultRatio, the box uses the full width and
 * derives its height. Otherwise it uses the full height: 2400x1080 gives 1920x1080 with a left
 * margin of 240.
 */
fun setPlayerLayoutParam(){
    var width = DeviceDisplayInfo.Width
    var height = DeviceDisplayInfo.Height
    var currentHeight = 0
    var currentWidth = 0
    if (DeviceDisplayInfo.DeviceRatio < DeviceDisplayInfo.mDefaultRatio) {
        currentWidth = DeviceDisplayInfo.Width
        currentHeight = (currentWidth / 16f * 9f).toInt()
    } else {
        currentHeight = DeviceDisplayInfo.Height
        currentWidth = (currentHeight / 9f * 16f).toInt()
    }
    var leftMargin = ((DeviceDisplayInfo.Width - currentWidth) / 2f).toInt()
    ViewLayoutParams.addRule(playerUi,RelativeLayout.CENTER_IN_PARENT)
    ViewLayoutParams.initParams(playerUi, currentWidth, currentHeight,leftMargin,0)

}


  companion object {
    val TAG = "CustomPlayerUiController"
  }
}
