/*
 * Declares the callbacks a playlist row's holder raises: favorite, show and menu taps with a video
 * code or type, and a request to open a fragment for a MyListModel.
 */
package app.listener

import androidx.fragment.app.Fragment
import app.category.PlaylistAdapter
import com.syvinor.android.RoomDb.MyListModel

interface VideoItemListener<T> {
    fun OnItemFavoriteClicked(
        adapter: PlaylistAdapter.PlaylistViewHolder,
        videoCode: String
    )

    fun OnItemShowClickedListener(adapter: PlaylistAdapter.PlaylistViewHolder, videoCode: String)

    fun OnItemMenuClicked(
        adapter: PlaylistAdapter.PlaylistViewHolder,
        videoType: String
    )

    fun callFragment(frag: Fragment, model: MyListModel)
}
