/*
 * Acts as its own touch listener to give a press-and-release effect. A press scales the view to
 * 0.92 over 300 ms. A release plays a sound, scales to 0.9 over 200 ms, springs back to 1 over 300
 * ms and then calls performClick. A cancel only returns the view to 1. Each step replaces
 * scaleAnimator, and isAnimating stays true for the whole sequence, so a press that starts while
 * it runs is ignored along with its up and cancel.
 */
package com.syvinor.android.customview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import androidx.annotation.RawRes
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.service.SoundService

/**
 * Layout that shrinks while touched and, on release, plays a sound,
 * springs back and performs a click.
 */
class AnimatedRelativeLayout : RelativeLayout, View.OnTouchListener {

    /**
     * True from ACTION_DOWN until the last animator in the chain ends or is cancelled. While it is
     * true, new presses are ignored.
     */
    private var isAnimating = false
    private var scaleAnimator: ObjectAnimator? = null
    private var isAnimationEnabled = true

    /**
     * Records whether the current gesture started the press animation. Only in that case do
     * ACTION_UP and ACTION_CANCEL do anything.
     */
    private var isTouchPressed = false

    @RawRes
    private var mSoundResId = R.raw.activityselect

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * dispatchClicks is true for a release, which plays the sound, runs the 0.9 step and then the
     * click, and false for a cancel, which only scales back to 1.
     */
    private fun cancelScaleAnimation(view: View, dispatchClicks: Boolean) {
        // Stops the press animator, so the next animator starts from whatever scale the view has
        // reached.
        scaleAnimator?.cancel()
        if (dispatchClicks) {
            SoundService.playSound(context, mSoundResId)

            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 0.9f),
                PropertyValuesHolder.ofFloat("scaleY", 0.9f)
            )
            // 300 / 1.5 gives 200 ms.
            scaleAnimator?.duration = (DURATION / 1.5).toLong()
            scaleAnimator?.interpolator = AccelerateDecelerateInterpolator()
            // When this animator ends, ScaleBackListener starts the spring-back to full size.
            scaleAnimator?.addListener(ScaleBackListener(view))
        } else {
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f)
            )
            scaleAnimator?.duration = DURATION
            scaleAnimator?.interpolator = LinearInterpolator()
            scaleAnimator?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }
            })
        }
        scaleAnimator?.pause()
        scaleAnimator?.start()
    }

    private fun startScaleAnimation(view: View) {
        // Kill any existing callbacks queued on the handler with this view as token
        if(handler != null) {
            handler.removeCallbacksAndMessages(this)
        }

        // Cancel ongoing animation
        scaleAnimator?.cancel()


        // Scales down to 0.92 with an accelerating curve.
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 0.92f),
            PropertyValuesHolder.ofFloat("scaleY", 0.92f)
        )
        scaleAnimator?.duration = DURATION
        scaleAnimator?.interpolator = AccelerateInterpolator()
        scaleAnimator?.start()
    }

    fun init() {
        Log2.info(TAG, "init()")
        isAnimating = false
        setOnTouchListener(this)
    }

    /**
     * While animation is enabled, every event is consumed, so a click only reaches the view's
     * click listener through performClick at the end of the chain. When it is disabled, false is
     * returned and normal handling goes on.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (!isAnimationEnabled) {
            return false
        }

        // A null event and actions such as ACTION_MOVE match no branch and still return true.
        when (event?.action) {

            MotionEvent.ACTION_DOWN -> {
                Log2.info(TAG, "onTouch:: ACTION_DOWN:: isAnimating -> $isAnimating")
                if (!isAnimating) {
                    isAnimating = true
                    isTouchPressed = true
                    startScaleAnimation(this)
                } else {
                    // The release or cancel that follows this press will be ignored.
                    isTouchPressed = false
                }

            }

            MotionEvent.ACTION_UP -> {
                Log2.info(TAG, "onTouch:: ACTION_UP")
                if (isTouchPressed) {
                    cancelScaleAnimation(this, true)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                Log2.info(TAG, "onTouch:: ACTION_CANCEL")
                if (isTouchPressed) {
                    cancelScaleAnimation(this, false)
                }
            }
        }

        return true
    }

    fun setIsAnimationEnabled(isAnimationEnabled: Boolean) {
        this.isAnimationEnabled = isAnimationEnabled
    }

    fun setClickSoundRes(@RawRes soundResId: Int) {
        this.mSoundResId = soundResId
    }

    /**
     * Runs after the 0.9 release step. If that step is cancelled, isAnimating is cleared and
     * neither the spring-back nor the click happens.
     */
    internal inner class ScaleBackListener(private val view: View) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {
            isAnimating = true
        }

        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {

            // Replaces scaleAnimator with the spring-back to 1 over the full 300 ms.
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f)
            )
            scaleAnimator?.setDuration(DURATION)
            scaleAnimator?.setInterpolator(LinearInterpolator())
            scaleAnimator?.addListener(ClickCompleteListener())
            scaleAnimator?.start()

        }

        override fun onAnimationCancel(animation: Animator) {
            isAnimating = false
        }

        internal inner class ClickCompleteListener : Animator.AnimatorListener {

            override fun onAnimationStart(animation: Animator) {
                isAnimating = true
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // performClick runs only once the view is back at full size, and isAnimating is
                // cleared right after it.
                this@AnimatedRelativeLayout.performClick()
                isAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                isAnimating = false
            }
        }
    }

    companion object {
        private val TAG = AnimatedRelativeLayout::class.java.simpleName
        /**
         * Used by the press and spring-back steps. The release step uses two thirds of it.
         */
        private const val DURATION = 300L
    }
}
