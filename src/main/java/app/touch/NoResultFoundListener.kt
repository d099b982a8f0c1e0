/*
 * Declares one callback that receives a Boolean to show or hide a no-result state.
 */
package app.touch

interface NoResultFoundListener {
    fun showNoResultFound(isShow: Boolean)
}
