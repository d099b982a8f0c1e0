package app.listener;

/**
 * Generate event for list item in case of item click in any list
 */

public interface ListItemClickListener {

    /*
        param id for any data identifier equal to item position
     */

    void onListItemClicked(int id);
}
