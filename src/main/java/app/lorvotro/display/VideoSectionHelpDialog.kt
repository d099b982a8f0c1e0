/*
 * A fragment that shows a help screen for the video section and closes it through a host callback.
 * It sizes and centers a help image, sizes a "got it" button, and widens that button when its
 * label does not fit. It then registers the image with VideoCache and lays a HelpOverlayView
 * carrying one hint string over the root layout. Each exit path forwards to the HelpScreenCallback
 * captured in onAttach: a tap on tempView, a tap on the image, the button click and the
 * HelpScreenListener hook. clearObject drops that reference.
 */
package app.lorvotro.display

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.ids.ViewIds
import app.listener.ButtonClickListener
import app.listener.HelpScreenListener
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.customview.CustomButtonView
import com.syvinor.android.customview.HelpOverlayView
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.DeviceDisplayInfo

class VideoSectionHelpDialog : Fragment(), ButtonClickListener, HelpScreenListener {

    /**
     * Assigned from the host context in onAttach and set back to null by clearObject. Every use
     * goes through ?., so a tap after clearing does nothing.
     */
    var callBack: HelpScreenCallback? = null
    /**
     * Rebuilt on each read as a one-element list. It needs an attached activity, because
     * activity!! throws otherwise.
     */
    private val helpContent: ArrayList<String>
        get() {
            return arrayListOf(activity!!.resources.getString(R.string.category_video_section_help_hint))
        }
    fun clearObject() {
        callBack = null
    }

    /**
     * The HelpScreenListener hook; this fragment passes itself to HelpOverlayView as that
     * listener. It forwards to the same callback as the tap and button paths.
     */
    override fun mDoAfterHelpScreen() {
        callBack?.onDoAfterHelpScreen()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Unchecked cast, so a host context that does not implement HelpScreenCallback throws
        // ClassCastException during attach.
        this.callBack = context as HelpScreenCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_video_help_screen,container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The image width is screen width / 1.8 and its height is that width / 2.42. For a
        // 1080×1920 screen this gives 600×247. The left margin is (1080−600)/2 = 240, and the top
        // margin is 65% of (1920−247)/2 = 836, which is 543.
        var mWidth = ((DeviceDisplayInfo.Width/1.8f).toInt())
        var mHeight = ((mWidth/2.42f).toInt())
        var mMarginTop = (((DeviceDisplayInfo.Height -mHeight)/2.0f).toInt())
        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_video_help), mWidth, mHeight, ((DeviceDisplayInfo.Width-mWidth)/2.0f).toInt(), (mMarginTop*0.65f).toInt())
        // This drawable is read only for its aspect ratio, to derive the button height.
        var imgHelp = ResourcesCompat.getDrawable(AppController.getInstance().resources, com.syvinor.android.R.drawable.btn_download_normal,
                null)
        // The button width is screen width / 7, and its height keeps the drawable's aspect ratio.
        // For example, 1080/7 = 154, and a 200×80 drawable gives 154/200×80 = 61.
        mWidth = ((DeviceDisplayInfo.Width / 7.0f).toInt())
        mHeight = ((mWidth.toFloat() / (imgHelp?.intrinsicWidth ?: 0) * (imgHelp?.intrinsicHeight ?: 0)).toInt())
        requireView().findViewById<CustomButtonView>(ViewIds.id_got_id).setAttributes(
                activity!!,
                mWidth,
                mHeight,
                this,
                activity!!.resources.getString(
                        R.string.al_got_it_btn),
                R.array.drawable_small_pink,
                mHeight * 0.45f
        )
        // Child index 1 of the button is taken to be its label TextView. It is used to measure the
        // rendered label width.
        val parentText = requireView().findViewById<CustomButtonView>(ViewIds.id_got_id).getChildAt(1) as TextView
        var widthOfText = CommonUtils.getWidthOfText(parentText, resources.getString(R.string.al_got_it_btn))
        // When the label is wider than the button, a different drawable is used, the button width
        // becomes the text width, and the height is recomputed from that drawable's ratio. The
        // font is then fitted to the text width within 25% of the new height.
        if (widthOfText > mWidth) {
            imgHelp = ResourcesCompat.getDrawable(AppController.getInstance().resources, com.syvinor.android.R.drawable.ic_pink_normal,
                    null)
            mHeight = ((widthOfText.toFloat() / (imgHelp?.intrinsicWidth ?: 0) * (imgHelp?.intrinsicHeight ?: 0)).toInt())
            val mTextRect = TextPaint(Paint.ANTI_ALIAS_FLAG)
            val mFontSize = CommonUtils.getFitTextSize(mTextRect, widthOfText.toFloat(), resources.getString(
                    R.string.al_got_it_btn), (mHeight * 0.25f).toInt()).toInt()
            requireView().findViewById<CustomButtonView>(ViewIds.id_got_id).setViewParams(widthOfText, mHeight, R.array.pink_drawable, mFontSize)
        }
        // Only the fourth offset is set, to a quarter of the final mHeight. It therefore follows
        // the recomputed height when the widening branch ran.
        ViewLayoutParams.initParams(requireView().findViewById<CustomButtonView>(ViewIds.id_got_id), 0, 0, 0, mHeight / 4)
        // The image must be registered at index 0 before the overlay is built, because the overlay
        // receives VideoCache's help-view list.
        VideoCache.getInstance().addHelpView(0, requireView().findViewById<ImageView>(ViewIds.id_video_help))
        val mHelp = HelpOverlayView(activity, VideoCache.getInstance().getmHelpView(), this, helpContent)
        requireView().findViewById<RelativeLayout>(ViewIds.id_rootView).addView(mHelp)
        Log2.info("onViewCreated", "mHelp.height " + mHelp.height)
        requireView().findViewById<View>(ViewIds.tempView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callBack?.onDoAfterHelpScreen()
            }
        })
        requireView().findViewById<ImageView>(ViewIds.id_video_help).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callBack?.onDoAfterHelpScreen()
            }
        })
        // Raised above the overlay added earlier so they stay visible and receive taps.
        requireView().findViewById<ImageView>(ViewIds.id_video_help).bringToFront()
        requireView().findViewById<CustomButtonView>(ViewIds.id_got_id).bringToFront()
    }

    override fun onButtonClick(mViewId: Int) {
        callBack?.onDoAfterHelpScreen()
    }

    companion object {
        /**
         * Readable anywhere but settable only inside this class.
         */
        var TAG: String = "VideoSectionHelpDialog"
            private set
    }

    /**
     * The contract a hosting context must implement; it is called once the help screen should
     * close.
     */
    interface HelpScreenCallback {
        fun onDoAfterHelpScreen()
    }
}
