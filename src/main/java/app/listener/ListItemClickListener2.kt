package app.listener

/**
 * Interface for receiving RecyclerView item click callbacks
 */
interface ListItemClickListener2 {

    /**
     * Handles RecyclerView item Click actions
     *
     * @param position Position of the RecyclerView item pressed
     */
    fun onListItemClicked(position: Int)


}
