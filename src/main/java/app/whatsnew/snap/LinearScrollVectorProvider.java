/*
 * Adapts a LinearLayoutManager to SnapScroller's ScrollVectorProvider by forwarding each
 * scroll-vector request for a target position to the manager.
 */
package app.whatsnew.snap;

import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LinearScrollVectorProvider implements SnapScroller.ScrollVectorProvider {

    private LinearLayoutManager layoutManager;

    public LinearScrollVectorProvider(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
