package app.listener;

/**
 * Used with recyclerview to send click event for buttons inside items view
 * example delete item and info item button in manage playlist
 */

public interface ItemActionListener {

    // This methods will fire in case of item has been clicked.

    void OnDeleteBtnClickedListener(int id);
    /**
     * id identifies the clicked item, like the position id in ListItemClickListener.
     */
    void OnInfoBtnClickedListener(int id);
    void OnManagePlayClickedListener(int id);
}
