package app.listener;

/**
 * Listener for single button in dialog
 */

public interface SingleButtonListener {

    /**
     * id identifies which dialog's single button was pressed.
     */
    void onButtonClicked(int id);
}
