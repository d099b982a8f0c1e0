package app.callback.gesture

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Custom class for touch/swipe listener
 */
class TouchSwipeListener(
    private var _context: Context?,
    private var _callback: SwipeCallback?
) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {
    /**
     * interface of this class that will take call back of onSwipeLeft() and onSwipeRight()
     */
    interface SwipeCallback {
        /**
         * At most one of these is called per fling, chosen by the sign of the horizontal travel.
         */
        fun onSwipeLeft()
        fun onSwipeRight()
    }

    /**
     * instance variable only for this class
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * creates the gesture detector when a context is given
     */
    init {
        // Without a context no detector is made, so onTouch always returns false.
        _context?.let {
            gestureDetector = GestureDetector(_context, this)
        }
    }

    /**
     * custom release method for releasing instance variables
     */
    fun release() {
        // After release, onTouch returns false and no swipe callback can fire.
        gestureDetector = null
        _context = null
        _callback = null
    }

    /**
     * This method is only applied on the swipe left and swipe right method
     * so if one wants to restrict the position of swipe touch event go to the if...else code block
     * and make changes to the touch gesture
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val log = StringBuilder("")

        if(e1 != null && e2 != null) {
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x

                log.append("  \n")
                log.append("-----------------------Swipe-----------------------\n")
                log.append("e1.x -> ${e1.x}\n")
                log.append("e1.y -> ${e1.y}\n")
                log.append("e2.x -> ${e2.x}\n")
                log.append("e2.y -> ${e2.y}\n")
                log.append("diffX -> $diffX\n")
                log.append("diffY -> $diffY\n")

                // method to check swipe left and right
                if(abs(diffX) > abs(diffY) && abs(diffY) < SWIPE_THRESHOLD) {
                    // Horizontal distance and velocity must both exceed 100. For example, diffX
                    // 150 with velocityX 300 swipes, while velocityX 80 does not.
                    if(abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_THRESHOLD) {
                        // A positive diffX means the finger moved right, toward larger x.
                        return if(diffX > 0) {
                            log.append("onSwipeRight called\n")
                            _callback?.onSwipeRight()
                            true
                        } else {
                            log.append("onSwipeLeft called\n")
                            _callback?.onSwipeLeft()
                            true
                        }
                    }
                } else {
                    log.append("else called\n")
                }

            } catch (ex: Exception) {
                log.append("exception ${ex.localizedMessage}\n")
                ex.printStackTrace()
            } finally {
                log.append("---------------------------------------------------")
            }
        } else {
            log.append("---------------------------------------------------")
        }

        // Any move that is not a horizontal swipe, or that threw, is reported as not handled.
        return false
    }

    /**
     * Passes the touch events of the view to the gesture detector.
     * `@SuppressLint` turns off the lint check for touch listeners without click handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
        // The detector's result is returned, so true for a down event or a recognised swipe. A
        // clickable view (the scrolling description) still gets its own down event.
        val handled = gestureDetector?.onTouchEvent(ev) ?: false
        return handled && !(ev?.actionMasked == MotionEvent.ACTION_DOWN && v?.isClickable == true)
    }

    /**
     * down events are consumed so that the rest of the gesture is delivered
     */
    override fun onDown(e: MotionEvent): Boolean {
        // Returning true consumes the down event so later move/up events reach the detector.
        return true
    }

    /**
     * One pixel value serves as both the minimum horizontal distance and the minimum horizontal
     * velocity.
     */
    companion object {
        /**
         * We are creating it a `SWIPE_THRESHOLD` of 100 pixels
         */
        private const val SWIPE_THRESHOLD = 100
    }
}
