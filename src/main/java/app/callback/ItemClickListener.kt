/*
 * Generic callback reporting a clicked item of type T with its section and position.
 */
package app.callback

interface ItemClickListener<T> {
    fun onItemClick(
        section: Int,
        position: Int,
        item: T
    )
}
