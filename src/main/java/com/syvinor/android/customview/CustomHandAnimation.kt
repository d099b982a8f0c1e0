/*
 * Builds an overlay that shows a bitmap copy of a target view at that view's spot, a caption under
 * it and a hand image pointing at it. setParams snapshots the target, places the copy from its
 * captured top and right offsets, then sizes and places the hand from the display height. Clicks
 * on the overlay or the copy go to ParentLoginCallback. setScaleAnimation chains a shrink to zero,
 * a scale-up and a pulse, then calls ContinuousAnimCallback; setAnimation instead attaches a
 * reversing ScaleAnimation whose end calls HandAnimCallback.
 */
package com.syvinor.android.customview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.syvinor.android.R
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.PreferenceData

class CustomHandAnimation : RelativeLayout, OnGlobalLayoutListener {

    /**
     * Not private, so the nested runnables and callers can reach and animate it.
     */
    var handanim: ImageView? = null
    private var parentLoginCallback: ParentLoginCallback? = null
    private var handAnimCallback: HandAnimCallback? = null
    private var continuousAnimCallback: ContinuousAnimCallback? = null
    /**
     * Target geometry in pixels: viewT is its top, viewP its right edge, viewPRgt the root view's
     * right edge; viewPRgt - viewP is the gap from the target's right edge to the root's right
     * edge.
     */
    private var viewT = 0
    private var viewP = 0
    private var viewW = 0
    private var viewH = 0
    private var viewPRgt = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Registers a one-shot layout listener that stores the view's width and height on the next
     * layout pass. setParams makes its bitmap right after this call, so these values only affect
     * later calls.
     */
    private fun getGlobalPos(v: View) {
        val vto = v.viewTreeObserver
        vto?.takeIf { it.isAlive }?.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val loc = IntArray(2)
                v.getLocationInWindow(loc)
                val X = loc[0]
                val Y = loc[1]
                viewW = v.width
                viewH = v.height
                v.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun init() {
        inflate(context, R.layout.parent_instruct_hand_animation, this)
        handanim = findViewById<View>(R.id.hand_anim) as ImageView?
    }

    override fun onGlobalLayout() {}

    private fun loadBitmapFromView(v: View): Bitmap? {
        // Geometry is read only while width or height is unknown, so after the first successful
        // read, offsets are never refreshed.
        if (viewW <= 0 || viewH <= 0) {
            viewT = v.top
            viewW = v.width
            viewH = v.height
            viewPRgt = v.rootView.right
            viewP = v.right
        }
        // A target not yet laid out gets a 100 by 120 bitmap.
        if (viewW == 0) {
            viewH = 120
            viewW = 100
        }
        val b: Bitmap = Bitmap.createBitmap(viewW, viewH, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.draw(c)
        return b
    }

    /**
     * Drops end alignment and horizontal centering so only the margins place the hand.
     */
    fun RemoveRule() {
        ViewLayoutParams.removeRule(handanim, RelativeLayout.ALIGN_PARENT_END)
        ViewLayoutParams.removeRule(handanim, RelativeLayout.CENTER_HORIZONTAL)
    }

    /**
     * Scales from start to full size about the center. With REVERSE, repeatcount 2 and start 0.5
     * it runs 0.5→1→0.5→1, three durations in all. fillAfter keeps the final scale.
     */
    fun setAnimation(duration: Long, repeatcount: Int, start: Float) {
        val thisHandAnim: ScaleAnimation = ScaleAnimation(start, 1f, start, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        thisHandAnim.setFillAfter(true)
        thisHandAnim.setDuration(duration)
        thisHandAnim.repeatMode = Animation.REVERSE
        thisHandAnim.repeatCount = repeatcount
        thisHandAnim.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                handAnimCallback?.doHandAnim()
                animation?.cancel()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        handanim?.animation = thisHandAnim
    }

    fun setCallBack(pLoginCallback: ParentLoginCallback?) {
        parentLoginCallback = pLoginCallback
    }

    fun setDemoCalllBack(pLoginCallback: HandAnimCallback?) {
        handAnimCallback = pLoginCallback
    }

    fun setFrameCalllBack(cAnimCallback: ContinuousAnimCallback?) {
        continuousAnimCallback = cAnimCallback
    }

    /**
     * Width keeps the drawable's aspect ratio: Hht 200 with an intrinsic 100 high by 80 wide gives
     * 200/100*80 = 160. The !! throws if the resource cannot be loaded.
     */
    fun setHandAnimation(ht: Int, lt: Int, handimg: Int, Hht: Int) {
        val dHand: Drawable? = ContextCompat.getDrawable(getContext(), handimg)
        handanim?.background = dHand
        val ratio = Hht.toFloat() / dHand!!.intrinsicHeight * dHand.intrinsicWidth
        ViewLayoutParams.initParams(handanim, ratio.toInt(), Hht, lt, ht)
        RemoveRule()
    }

    /**
     * Target v should be laid out already: the snapshot, caption and hand positions all derive
     * from its geometry.
     */
    fun setParams(v: View) {
        background = ContextCompat.getDrawable(getContext(), R.drawable.bg_transparent)
        getGlobalPos(v)
        findViewById<RelativeLayout>(R.id.dummy_total_lyt).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                parentLoginCallback?.onParentLoginClicked()
            }
        })

        val res: Resources = context.resources
        val bd: Bitmap? = loadBitmapFromView(v)
        val BD: BitmapDrawable = BitmapDrawable(res, bd)
        val im: ImageView = ImageView(context)
        this.addView(im)
        im.background = BD
        // The copy has the target's size, top margin viewT, and sits viewPRgt - viewP from the
        // parent's end, over the original.
        ViewLayoutParams.setRelativeLayoutParams(im, viewW, viewH, 0,
                viewT, viewPRgt - viewP, 0, RelativeLayout.ALIGN_PARENT_END)
        findViewById<CustomTextView>(R.id.dummy_manage_txt)?.visibility = View.VISIBLE
        // Caption text is 23% of the target height in pixels, e.g. 100 px gives 23 px.
        findViewById<CustomTextView>(R.id.dummy_manage_txt).setTextSize(TypedValue.COMPLEX_UNIT_PX, viewH * .23f)
        // Caption is half the display wide and starts just below the copy.
        ViewLayoutParams.setRelativeLayoutParams(findViewById<CustomTextView>(R.id.dummy_manage_txt), DeviceDisplayInfo.Width / 2, 0, 0, viewT + viewH)
        handanim?.visibility = View.VISIBLE
        val dHand: Drawable? = ContextCompat.getDrawable(getContext(), R.drawable.ic_medium_hand)
        // Hand height is 20% of the display height: 2000 px gives 400, and a 100 by 80 drawable
        // then gives width 320.
        val Hht: Double = DeviceDisplayInfo.Height * 0.20

        val ratio: Double = Hht / dHand!!.intrinsicHeight * dHand.intrinsicWidth

        handanim?.background = dHand


        // The cast throws unless the hand already has RelativeLayout params.
        var pm: LayoutParams = handanim?.layoutParams as LayoutParams
        pm.width = ratio.toInt()
        pm.height = Hht.toInt()
        pm.topMargin = viewT + viewH
        // Below ratio 1.5 the hand's right edge lines up with the copy; otherwise it moves in by a
        // further 10% of the target width, e.g. 20 px for a 200 px target.
        if (DeviceDisplayInfo.DeviceRatio < 1.5) pm.rightMargin = viewPRgt - viewP
        else pm.rightMargin = (viewPRgt - viewP + viewW * 0.1).toInt()
        handanim?.layoutParams = pm

        im.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                parentLoginCallback?.onParentLoginClicked()
            }
        })
    }

    /**
     * Runs when the shrink ends. It restores the hand to full size over 800 ms, makes it visible
     * as that starts, and starts the pulse when it ends. Being a nested, not inner, class, it
     * keeps the overlay as an explicit field.
     */
    private class ScaleUpRunnable(private val customHandAnimation: CustomHandAnimation, private val doShowHandAnimation: Boolean) : Runnable {
        override fun run() {
            customHandAnimation.handanim?.animate()?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(800)?.withStartAction(ShowHandOnStartRunnable(this))?.withEndAction(HandAnimEndRunnable(this))
        }

        private class ShowHandOnStartRunnable(private val scaleUp: ScaleUpRunnable) : Runnable {
            override fun run() {
                scaleUp.customHandAnimation.handanim?.setVisibility(View.VISIBLE)
            }
        }

        private class HandAnimEndRunnable(private val scaleUp: ScaleUpRunnable) : Runnable {
            override fun run() {
                val animatorSet = AnimatorSet()
                // Six keyframes give five linear 360 ms steps over 1800 ms: two pulses to 0.8,
                // then a shrink to nothing.
                val zoomInAnimationSX: ObjectAnimator = ObjectAnimator.ofFloat(scaleUp.customHandAnimation.handanim, View.SCALE_X, 1.0f, 0.8f, 1.0f, 0.8f, 1.0f, 0.0f)
                val zoomInAnimationSY: ObjectAnimator = ObjectAnimator.ofFloat(scaleUp.customHandAnimation.handanim, View.SCALE_Y, 1.0f, 0.8f, 1.0f, 0.8f, 1.0f, 0.0f)
                animatorSet.play(zoomInAnimationSX).with(zoomInAnimationSY)
                animatorSet.setInterpolator(LinearInterpolator())
                animatorSet.duration = 1800
                animatorSet.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        scaleUp.customHandAnimation.continuousAnimCallback?.docontinousAnimWithDelay()
                        // The DemoFirstTime preference is cleared only when the sequence was
                        // started with doShowHandAnimation true.
                        if (scaleUp.doShowHandAnimation) {
                            PreferenceData.getInstance().setBooleanData("DemoFirstTime", false)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                animatorSet.start()
            }
        }

    }

    /**
     * Starts the chain by shrinking the hand to zero over 500 ms. The view's property animator
     * starts on its own, so no start call is needed.
     */
    fun setScaleAnimation(doShowHandAnimation: Boolean) {
        handanim?.animate()?.scaleX(0.0f)?.scaleY(0.0f)?.setDuration(500)
                ?.withEndAction(ScaleUpRunnable(this, doShowHandAnimation))
    }

    /**
     * Fired by a click on the overlay or the copy.
     */
    interface ParentLoginCallback {
        fun onParentLoginClicked()
    }

    /**
     * Fired when the ScaleAnimation from setAnimation ends.
     */
    interface HandAnimCallback {
        fun doHandAnim()
    }

    /**
     * Fired after the final pulse ends.
     */
    interface ContinuousAnimCallback {
        fun docontinousAnimWithDelay()
    }
}
