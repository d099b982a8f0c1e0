package app.listener;

/**
 * Used as events listener for dialog 
 * each dialog button click will generate one event will represent
 * ID to identify which button was generate that event.
 */

public interface DialogButtonListener {

    /**
     * id identifies the dialog whose button produced the event.
     */
    void OnCancelBtnClickListener(int id);

    void OnDialogDownloadBtnClickListener(int id);
}
