/*
 * Extends the item-click contract with actions on category list rows. Play, download, delete,
 * favorite and menu calls pass the holder and a string identifier so that row can be updated.
 * Other calls report playlist adds by video and channel, horizontal swipes with the raw motion
 * event, cancels, image host errors and search results.
 */
package app.listener;

import android.view.MotionEvent;

import app.category.CategoryAdapter.CategoryViewHolder;

import java.util.ArrayList;

/**
 * Interface used to listen and publish event from data item view holder to be used inside recycler adapter
 */

public interface MediaItemActionListener extends ListItemClickListener {

    void OnPlayBtnClickedListener(CategoryViewHolder holder, String id);
    void OnDownloadBtnClickedListener(CategoryViewHolder holder, String id);
    void OnDeleteBtnClickedListener(CategoryViewHolder holder, String id);
    void OnItemFavoriteClicked(CategoryViewHolder holder, String id);
    void OnAdd2PlaylistClicked(String videoID, String ChannelID);
    void OnItemMenuClicked(CategoryViewHolder holder, String videoID);
    void OnSwipeHorizontal(int swipe, MotionEvent event, int Position);
    void OnCancelClicked();
    void OnGlideImageLoadUnKnownHostError();
    void userSearchResultZero();
    void userSearchResult(ArrayList<String> result, boolean BottomScroll);
}
