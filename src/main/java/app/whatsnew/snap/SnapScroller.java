package app.whatsnew.snap;

import android.graphics.PointF;

/**
 * Snapping scroll helper's contract with its layout manager.
 */
public class SnapScroller {

    /**
     * Gives the direction to scroll in to reach an item, e.g. (1, 0) for an item to the right.
     */
    public interface ScrollVectorProvider {
        PointF computeScrollVectorForPosition(int targetPosition);
    }
}
