package app.touch;

/**
 *  Interface to listen touch event for recyclerview
 *
 */

public interface ItemTouchAdapter {

    /**
     * Called on every drag step; ItemTouchCallback ignores the returned value.
     */
    boolean onItemMove(int position, int to_position);
    void onItemDismiss(int position);

}
