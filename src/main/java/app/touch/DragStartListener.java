package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface used to listen user touch down to check if user trying to move item
 *
 */

public interface DragStartListener {

    /**
     * Long-press drag is disabled in ItemTouchCallback, so drags must be started explicitly.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
