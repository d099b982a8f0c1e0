/*
 * A full-screen dialog fragment that shows one of three ad layouts, chosen by an integer argument,
 * and reports clicks to the host activity. onCreate reads the flag and keeps the activity,
 * onCreateView inflates the Spotify layout for flag 2 and the custom-ads layout otherwise, and
 * onViewCreated runs one of three setup methods. Those methods size views from DeviceDisplayInfo
 * and the intrinsic sizes of drawables, and they need the view to exist because they call
 * requireView. Ad details are read fresh from CustomAdManager.customadDetails on each access, and
 * the host must implement CallBackListener.
 */
package app.lorvotro.display

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.ids.ViewIds
import app.listener.ButtonClickListener
import app.log.Log2

import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.customview.CustomButtonView
import com.syvinor.android.customview.GlideImageView
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher
import com.syvinor.android.utility.CustomAdManager
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.NetworkUtils
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer

import java.util.Locale

class LorvoTroDisplayDialog : BaseDialogFragment(), View.OnClickListener, ButtonClickListener,
    GlideImageView.ImageLoadListener {
    /**
     * Set in onAttach from the host context; every click path reports through it.
     */
    private var callBackListener: CallBackListener? = null
    /**
     * Null when CustomAdManager has no ad details; imgWidth compares it against "artist" and
     * "playlist".
     */
    private val customType: String?
        get() = CustomAdManager.customadDetails?.type
    /**
     * Passed to the frame's GlideImageView.load in setDownloadBtn only.
     */
    private val imageFromServer: String?
        get() = CustomAdManager.customadDetails?.imageName

    /**
     * Captured once in onCreate; the setup methods dereference it with !!, so they must run while
     * the fragment is attached.
     */
    private var activity: Activity? = null
    // 1 means the kinder app ad
    // 2 means its from spotify
    private var isSpotifyAdFlag = 0

    /**
     * Lays out the Spotify layout from the screen height. For example, with a 1080 px tall screen,
     * the button is 0.241 × 1080 = 260 px tall, the top band is 444 px and the bottom band is 634
     * px, and widths keep each drawable's aspect ratio.
     */
    fun setConnectBtn() {
        val bg1 = if (activity != null) ContextCompat.getDrawable(activity!!, R.drawable.bg1_spotify) else null
        val bg1_1 = if (activity != null) ContextCompat.getDrawable(activity!!, R.drawable.ic_spotify_connect_normal) else null
        Log2.debug(TAG, "height:: " + bg1?.intrinsicHeight + "  width:: " + bg1?.intrinsicWidth)
        val mViewsBgHeight = DeviceDisplayInfo.Height
        // Background width keeps bg1's aspect at full screen height, e.g. 1080 / 540 × 960 = 1920.
        // If the drawable is null, both sizes are 0, so the float division gives Infinity times 0,
        // which is NaN, and toInt turns NaN into 0.
        val mViewsBgWidth = ((mViewsBgHeight.toFloat() / (bg1?.intrinsicHeight?: 0)) * (bg1?.intrinsicWidth?: 0)).toInt()
        Log2.debug(TAG, "Device Metrics Width:" + DeviceDisplayInfo.Width + ", Height:" + DeviceDisplayInfo.Height + ", mViewsBgWidth: " + mViewsBgWidth + ", mViewsBgHeight:" + mViewsBgHeight)

        val mButtonHeight = (0.241 * DeviceDisplayInfo.Height).toInt()
        // Unlike bg1 above, this uses !!, so a null activity or drawable throws here.
        val mButtonWidth = ((mButtonHeight.toFloat() / bg1_1!!.intrinsicHeight.toFloat()) * bg1_1.intrinsicWidth).toInt()
        Log2.debug(TAG, "mButtonWidth $mButtonWidth, $mButtonHeight")

        // The last value scales with the button width, at 7.5 percent.
        val customButtonView = requireView().findViewById<CustomButtonView>(ViewIds.id_app_btn)
        customButtonView?.setAttributes(
            activity!!, mButtonWidth, mButtonHeight, this, "", R.array.spotify_drawable, mButtonWidth * 0.075f
        )

        // The two bands together cover almost the whole screen height (0.412 + 0.5879), and
        // topBgHeight is the offset that every lower view below adds.
        val topBgHeight = (0.412f * DeviceDisplayInfo.Height).toInt()
        val bottomBgHeight = (0.5879f * DeviceDisplayInfo.Height).toInt()
        Log2.debug(TAG, "bottomBgHeight $topBgHeight, $bottomBgHeight")

        // (W − 0.9W) / 2 is 0.05W, the half-gap left by a 90 percent wide view: 54 px on a 1080 px
        // wide screen.
        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_spotify_top), 0, 0, ((DeviceDisplayInfo.Width - DeviceDisplayInfo.Width * 0.9f) / 2.0f).toInt())
        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_center_logo), 0, 0, (DeviceDisplayInfo.Width * 0.16f).toInt(), (0.10f * bottomBgHeight + topBgHeight.toFloat()).toInt(), (DeviceDisplayInfo.Width * 0.16f).toInt(), 0)
        // The button is centred horizontally. Vertically it sits topBgHeight plus the spare
        // bottom-band height divided by 1.5, e.g. 444 + (634 − 260) / 1.5 = 693.
        ViewLayoutParams.initParams(requireView().findViewById<CustomButtonView>(ViewIds.id_app_btn), 0, 0, (0.5f * (DeviceDisplayInfo.Width - mButtonWidth)).toInt(), ((bottomBgHeight - mButtonHeight) / 1.5f + topBgHeight).toInt())
        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_spotify_bottom_bg), DeviceDisplayInfo.Width, bottomBgHeight, 0, topBgHeight)
        // The strip is 98.4 percent of the background width, centred, and placed 85 percent of the
        // way into the bottom band.
        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_spotify_bottom), (0.984f * mViewsBgWidth).toInt(), (0.066f * DeviceDisplayInfo.Height).toInt(), (0.5f * (DeviceDisplayInfo.Width - (0.984f * mViewsBgWidth).toInt())).toInt(), (topBgHeight + 0.850f * bottomBgHeight).toInt())

        requireView().findViewById<ImageView>(ViewIds.id_close_btn)?.setOnClickListener(this)
        requireView().findViewById<CustomButtonView>(ViewIds.id_app_btn)?.setOnClickListener(this)

        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_close_btn), (1.05f * ViewLayoutParams.iconSize()).toInt(), (1.05f * ViewLayoutParams.iconSize()).toInt(), 0, (0.1f * ViewLayoutParams.iconSize()).toInt(), (0.1f * ViewLayoutParams.iconSize()).toInt())
    }

    /**
     * Default layout: the ad frame shows the server image, and a download button sits below it.
     * The frame is limited by height when mDefaultRatio is below DeviceRatio and by width
     * otherwise.
     */
    fun setDownloadBtn() {
        val heightWidth = if (activity != null) ContextCompat.getDrawable(activity!!, R.drawable.dig_peek_and_play) else null
        val dig_peek_and_play = if (activity != null) ContextCompat.getDrawable(activity!!, R.drawable.btn_peek_play_normal) else null
        Log2.debug(TAG, "height:: " + heightWidth?.intrinsicHeight + "  width:: " + heightWidth?.intrinsicWidth)
        var mFrameWidth = 0
        var mFrameHeight = 0
        if (DeviceDisplayInfo.mDefaultRatio < DeviceDisplayInfo.DeviceRatio) {
            mFrameHeight = (DeviceDisplayInfo.Height * 0.96).toInt()
            // Height-limited case: e.g. a 1080 px screen gives a 1036 px tall frame, and an
            // 800×600 drawable makes it 1036 / 600 × 800 = 1381 px wide.
            mFrameWidth = ((mFrameHeight.toFloat() / (heightWidth?.intrinsicHeight?: 0)) * (heightWidth?.intrinsicWidth?: 0)).toInt()
        } else {
            mFrameWidth = (DeviceDisplayInfo.Width * 0.94f).toInt()
            mFrameHeight = ((mFrameWidth.toFloat() / (heightWidth?.intrinsicWidth?: 0)) * (heightWidth?.intrinsicHeight?: 0)).toInt()
        }
        // Registers this dialog as the frame's ImageLoadListener, whose callback imgWidth is
        // implemented below, before load starts.
        requireView().findViewById<GlideImageView>(ViewIds.frame)?.callBack(this)
        requireView().findViewById<GlideImageView>(ViewIds.frame)?.load(imageFromServer)
        requireView().findViewById<GlideImageView>(ViewIds.frame)
            ?.setOnClickListener(this)

        // The button is one eighth of the frame height, and its width keeps the aspect ratio of
        // btn_peek_play_normal.
        val mDownloadbtnHeight = (mFrameHeight / 8.0f).toInt()
        val mDownloadbtnWidth: Int =
            ((mDownloadbtnHeight.toFloat() / (dig_peek_and_play?.intrinsicHeight?: 0)) * (dig_peek_and_play?.intrinsicWidth?: 0)).toInt()
        Log2.debug(TAG, "mButtonWidth $mDownloadbtnWidth, $mDownloadbtnHeight")
        if (requireView().findViewById<CustomButtonView>(ViewIds.id_download_app) != null) {
            requireView().findViewById<CustomButtonView>(ViewIds.id_download_app)?.setAttributes(
                activity!!,
                mDownloadbtnWidth,
                mDownloadbtnHeight,
                this,
                "click here",
                R.array.drawable_peek_play,
                mDownloadbtnWidth * 0.075f
            )
        }
        // The button must exist and have ConstraintLayout params; a null view or another params
        // type makes this cast throw.
        val applpLayoutParams: ConstraintLayout.LayoutParams = requireView().findViewById<CustomButtonView>(
            ViewIds.id_download_app
        )?.layoutParams as ConstraintLayout.LayoutParams
        applpLayoutParams.width = mDownloadbtnWidth
        applpLayoutParams.height = mDownloadbtnHeight
        applpLayoutParams.bottomMargin = (mDownloadbtnHeight * 0.5f).toInt()
        // Assigning the params back makes the view take the new size and margin.
        requireView().findViewById<CustomButtonView>(ViewIds.id_download_app)?.layoutParams = applpLayoutParams

        requireView().findViewById<ImageView>(ViewIds.id_close_btn)?.setOnClickListener(this)
        val mImageLayout: ConstraintLayout.LayoutParams = requireView().findViewById<ImageView>(ViewIds.id_close_btn)?.layoutParams as ConstraintLayout.LayoutParams
        mImageLayout.width = (0.7f * ViewLayoutParams.iconSize()).toInt()
        mImageLayout.height = (0.7f * ViewLayoutParams.iconSize()).toInt()
    }

    /**
     * Layout for flag 1. The frame uses the proapp_add drawable as its background and is sized by
     * the same 80 percent rule as imgWidth, so the panel is laid out without waiting for an image
     * load.
     */
    @SuppressLint("DefaultLocale")
    fun setDownloadCustomBtn() {
        val heightWidth = ContextCompat.getDrawable(
            activity!!, R.drawable.proapp_add
        )
        val heightWidth2 = ContextCompat.getDrawable(
            activity!!, R.drawable.btn_install_open_normal
        )
        Log2.debug(TAG, "height:: " + heightWidth?.intrinsicHeight + "  width:: " + heightWidth?.intrinsicWidth)
        requireView().findViewById<GlideImageView>(ViewIds.frame)?.setBackground(heightWidth)


        val imgWidth = heightWidth?.intrinsicWidth?.toFloat() ?: 0.0f
        val imgHeight = heightWidth?.intrinsicHeight?.toFloat() ?: 0.0f
        Log2.debug(TAG, "imgWidth $imgWidth, $imgHeight, mViewsBgHeight::mViewsBgHeight, mViewsBgWidth::mViewsBgWidth")

        val imageView: ImageView = requireView().findViewById<GlideImageView>(
            ViewIds.frame
        )
        val layout: ConstraintLayout.LayoutParams? = imageView.layoutParams as? ConstraintLayout.LayoutParams
        val mFrameHeight = (0.8 * DeviceDisplayInfo.Height).toInt()
        val mFrameWidth =
            ((0.8 * DeviceDisplayInfo.Height / imgHeight) * imgWidth).toInt()
        // If the 80 percent-height fit is wider than the screen, the frame shrinks to 80 percent
        // of that width. For example, a 400×300 image on a 1080×1080 screen gives 864 tall by 1152
        // wide, so the result is 921 wide by 921 / 400 × 300 = 690 tall.
        if (mFrameWidth > DeviceDisplayInfo.Width) {
            layout?.width = (mFrameWidth * 0.8).toInt()
            layout?.height = (((mFrameWidth * 0.8).toInt() / imgWidth) * imgHeight).toInt()
        } else {
            layout?.height = mFrameHeight
            layout?.width = mFrameWidth
        }

        requireView().findViewById<ConstraintLayout>(ViewIds.id_kinder_app_panel).visibility =
            View.VISIBLE

        // The button is 17.1 percent of the frame height; the !! throws if the frame has no
        // ConstraintLayout params.
        val mDownloadbtnHeight = (layout?.height?.times(0.171))!!.toInt()
        val mDownloadbtnWidth =
            ((mDownloadbtnHeight.toFloat() / heightWidth2!!.intrinsicHeight.toFloat()) * heightWidth2.intrinsicWidth).toInt()
        Log2.debug(
            TAG,
            "mButtonWidth " + mDownloadbtnWidth + ", " + mDownloadbtnHeight + ", mFrameHeight::" + mFrameHeight + ", mFrameWidth::" + mFrameWidth
        )

        // The label depends on whether the package named by pro_app_package_name is installed, and
        // it is upper-cased in the device locale.
        val buttonText = if (AppIntentLauncher.appInstalledOrNot(
                getString(R.string.pro_app_package_name), activity
            )
        ) {
            "Open".uppercase(Locale.getDefault())
        } else {
            "Download Now".uppercase(Locale.getDefault())
        }
        if (requireView().findViewById<CustomButtonView>(ViewIds.id_download_app) != null) {
            requireView().findViewById<CustomButtonView>(ViewIds.id_download_app)?.setAttributes(
                activity!!,
                mDownloadbtnWidth,
                mDownloadbtnHeight,
                this,
                buttonText,
                R.array.install_open_drawable,
                mDownloadbtnWidth * 0.0935f
            )
        }
        val applpLayoutParams: ConstraintLayout.LayoutParams = requireView().findViewById<CustomButtonView>(
            ViewIds.id_download_app
        )?.layoutParams as ConstraintLayout.LayoutParams
        applpLayoutParams.width = mDownloadbtnWidth
        applpLayoutParams.height = mDownloadbtnHeight
        // The margin is 10 percent of the button height here, against 50 percent in
        // setDownloadBtn.
        applpLayoutParams.bottomMargin = (mDownloadbtnHeight * 0.1f).toInt()
        requireView().findViewById<CustomButtonView>(ViewIds.id_download_app)?.layoutParams = applpLayoutParams
        requireView().findViewById<CustomButtonView>(ViewIds.id_download_app).visibility = View.VISIBLE
        requireView().findViewById<CustomButtonView>(ViewIds.id_download_app)
            ?.setOnClickListener(this)

        requireView().findViewById<ImageView>(ViewIds.id_close_btn)?.setOnClickListener(this)
        val mImageLayout: ConstraintLayout.LayoutParams = requireView().findViewById<ImageView>(ViewIds.id_close_btn)?.layoutParams as ConstraintLayout.LayoutParams
        mImageLayout.width = (0.7f * ViewLayoutParams.iconSize()).toInt()
        mImageLayout.height = (0.7f * ViewLayoutParams.iconSize()).toInt()
    }

    /**
     * The cast throws ClassCastException if the host does not implement CallBackListener, so the
     * dialog can only be attached to such hosts.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callBackListener = context as CallBackListener
    }

    /**
     * Callback for CustomButtonView presses. The Spotify button first checks connectivity and,
     * when offline, shows the internet-required view instead of reporting, passing 1029 as given.
     */
    override fun onButtonClick(mViewId: Int) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        if (mViewId == R.id.id_app_btn) {
            val isConnected = NetworkUtils.getInstance()
                .checkInternetConnection(AppController.getInstance())
            if (!isConnected) {
                ComponentProvider.getInstance().subscriptionValidation.setActiveInternetView(
                    activity as? FragmentActivity,
                    getString(R.string.al_spotify_internet_required_title),
                    "",
                    getString(R.string.al_spotify_internet_required_msg),
                    getString(R.string.al_temp_ok_btn),
                    "",
                    null,
                    1029
                )
            } else {
                // false tells the host that the user acted on the ad rather than closing it.
                callBackListener?.OnLorvoTroBtnClicked(false, this)
            }
        } else if (mViewId == R.id.id_download_app) {
            callBackListener?.OnLorvoTroBtnClicked(false, this)
        }
    }

    /**
     * Only the close button dismisses the dialog itself. Frame and download clicks report false
     * and leave the dialog open for the host to handle.
     */
    override fun onClick(v: View) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        if (v.id == R.id.id_close_btn) {
            callBackListener?.OnLorvoTroBtnClicked(true, this)
            dialog?.dismiss()
        } else if (v.id == R.id.frame) {
            callBackListener?.OnLorvoTroBtnClicked(false, this)
        } else if (v.id == R.id.id_download_app) {
            callBackListener?.OnLorvoTroBtnClicked(false, this)
        }
    }

    /**
     * The style must be set here, before the dialog is created, for the frameless theme to apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.MY_DIALOG)
        activity = getActivity()
        if (arguments != null) {
            // A missing key falls back to 0, the default download layout.
            isSpotifyAdFlag = arguments?.getInt("isSpotifyAdFlag", 0) ?: 0
        }
    }

    /**
     * The layout chosen here must match the setup method onViewCreated picks, because each method
     * looks up view IDs that exist only in its own layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            if (isSpotifyAdFlag == 2) R.layout.dialog_spotify_view else R.layout.dialog_custom_ads_display,
            container,
            false
        )
    }

    /**
     * Runs on every start, making the window transparent, unanimated and full screen, and letting
     * back or an outside touch cancel the dialog.
     */
    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(true)
        dialog?.window?.setWindowAnimations(0)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Dispatches on the same flag as onCreateView; by this point the view exists, so requireView
     * in the setup methods succeeds.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isSpotifyAdFlag == 2) {
            setConnectBtn()
        } else if (isSpotifyAdFlag == 1) {
            setDownloadCustomBtn()
        } else {
            setDownloadBtn()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Called with the loaded drawable. It resizes the frame with the same 80 percent fit as
     * setDownloadCustomBtn, shows the panel, and then updates spotify_follow_key.
     */
    override fun imgWidth(drawable: Drawable?) {
        val imgWidth = drawable?.intrinsicWidth?.toFloat() ?: 0.0f
        val imgHeight = drawable?.intrinsicHeight?.toFloat() ?: 0.0f
        Log2.debug(TAG, "imgWidth $imgWidth, $imgHeight")

        val imageView: ImageView = requireView().findViewById<GlideImageView>(
            ViewIds.frame
        )
        val layout: ConstraintLayout.LayoutParams? = imageView.layoutParams as? ConstraintLayout.LayoutParams
        val mFrameHeight = (0.8 * DeviceDisplayInfo.Height).toInt()
        val mFrameWidth =
            ((0.8 * DeviceDisplayInfo.Height / imgHeight) * imgWidth).toInt()
        if (mFrameWidth > DeviceDisplayInfo.Width) {
            layout?.width = (mFrameWidth * 0.8).toInt()
            layout?.height = (((mFrameWidth * 0.8).toInt() / imgWidth) * imgHeight).toInt()
        } else {
            layout?.height = mFrameHeight
            layout?.width = mFrameWidth
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.id_kinder_app_panel).visibility =
            View.VISIBLE
        // Because && binds tighter than ||, the key is written when the type is "artist" and no
        // key is stored, or when the type is "playlist" and the stored key is "artist". A stored
        // "playlist" is never replaced by "artist". A null customType matches neither branch.
        if (customType.equals("artist", ignoreCase = true) && PreferenceData.getInstance()
                .getStringData("spotify_follow_key") == null || customType.equals(
                "playlist",
                ignoreCase = true
            ) && PreferenceData.getInstance().getStringData("spotify_follow_key")
                .equals("artist", ignoreCase = true)
        ) {
            PreferenceData.getInstance().setStringData("spotify_follow_key", customType)
        }
    }

    /**
     * isClosed is true only from the close button; the dialog instance is passed so the host can
     * act on it.
     */
    interface CallBackListener {
        fun OnLorvoTroBtnClicked(isClosed: Boolean, lorvoTroDisplayDialog: LorvoTroDisplayDialog)
    }

    companion object {
        val TAG: String = "LorvoTroDisplayDialog"
    }
}
