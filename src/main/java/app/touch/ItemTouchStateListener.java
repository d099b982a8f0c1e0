package app.touch;

/**
 * Interface used to listen if adapter item is selected or not.
 * if item is selected its mean user is moving item on swiping item
 *
 */

public interface ItemTouchStateListener {

    /**
     * Called on any non-idle drag or swipe; onItemClear follows from clearView.
     */
    void onItemSelected();
    void onItemClear();

}
