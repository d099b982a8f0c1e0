package app.callback.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Custom class for touch/swipe listener for specifically for recyclerview list
 */
class RecyclerSwipeListener(
    private var _context: Context?,
    private var _callback: TouchSwipeListener.SwipeCallback?
) : GestureDetector.SimpleOnGestureListener(), RecyclerView.OnItemTouchListener
{
    /**
     * instance variable private to this class
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * creates the gesture detector when a context is given
     */
    init {
        // Without a context no detector is made, so every touch passes through unintercepted.
        _context?.let {
            gestureDetector = GestureDetector(_context, this)
        }
    }

    /**
     * custom release method for releasing instance variables
     */
    fun release() {
        // After release, touches pass through and no swipe callback can fire.
        gestureDetector = null
        _context = null
        _callback = null
    }

    /**
     * callback method when a swipe action is happening on a recyclerview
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

                // Only mainly horizontal moves count: x travel must exceed y travel and vertical
                // drift stay under 100 px. For example, diffX 150 with diffY 40 qualifies, but
                // diffY 120 does not.
                if(abs(diffX) > abs(diffY) && abs(diffY) < SWIPE_THRESHOLD) {
                    // Distance and velocity share the 100 threshold. For example, diffX 150 at
                    // velocityX 300 swipes, while diffX 150 at velocityX 80 does not.
                    if(abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_THRESHOLD) {
                        // A positive diffX means the finger moved right.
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
     * interceptTouch event for swipe on a recyclerview
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // This returns true only when the detector reports a handled gesture, which here is a
        // recognised swipe. The RecyclerView then treats the event as intercepted.
        return gestureDetector?.onTouchEvent(e) ?: false
    }

    /**
     * touch events on the recyclerview are not handled here
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    /**
     * requests to disallow intercepting touch events are ignored
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    /**
     * down events are not consumed
     */
    override fun onDown(e: MotionEvent): Boolean {
        // Returning false leaves the down event to the list's children, so taps still reach the
        // items.
        return false
    }

    // One pixel value serves as both the minimum horizontal distance and the minimum horizontal
    // velocity.
    companion object {
        /**
         * We are creating it a `SWIPE_THRESHOLD` of 100 pixels
         */
        private const val SWIPE_THRESHOLD = 100
    }
}
