/*
 * Shows playlist keys as rows with a thumbnail and title that the user can drag into a new order.
 * A touch-down on a row's handle starts the drag. Each move swaps two entries in mMyPlaylist, sets
 * the static PlaylistFragment.isShuffled and marks this adapter as dragged. shuffleEnd then sends
 * one analytics event if anything moved since its last call. refreshShuffleList replaces the whole
 * list. Row sizes come from the display size, and mTextColor, set by the caller, tints titles and
 * handles at bind time.
 */
package app.category;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.fragment.PlaylistFragment;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.GlideImageLoader;

import app.log.Log2;
import app.touch.DragStartListener;
import app.touch.ItemTouchAdapter;
import app.touch.ItemTouchStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShufflePlaylistAdapter extends RecyclerView.Adapter<ShufflePlaylistAdapter.ShuffleItemHolder> implements ItemTouchAdapter {
    public ArrayList<String> mMyPlaylist = new ArrayList<>();
    /**
     * Read at each bind, so a change shows only on rows bound after it.
     */
    @ColorInt
    public int mTextColor = 0;


    private DragStartListener mDragStartListener;
    /**
     * Set by any move and cleared by shuffleEnd, so one event covers all moves between two
     * shuffleEnd calls.
     */
    private boolean isDragged = false;

    public ShufflePlaylistAdapter(DragStartListener dragStartListener, List<String> mPlaylistStringList) {
        mDragStartListener = dragStartListener;
        // The given list is copied, so reorders change only mMyPlaylist.
        mMyPlaylist.addAll(mPlaylistStringList);
    }

    @Override
    public int getItemCount() {
        return mMyPlaylist.size();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(mMyPlaylist, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // A static flag shared with the fragment. This adapter only sets it and never clears it.
        PlaylistFragment.isShuffled = true;
        isDragged = true;
        return false;
    }

    /**
     * Clears before adding, so passing this adapter's own mMyPlaylist would leave the list empty.
     */
    public void refreshShuffleList(List<String> mPlaylistStringListRandomList) {
        mMyPlaylist.clear();
        mMyPlaylist.addAll(mPlaylistStringListRandomList);
        notifyDataSetChanged();
    }

    /**
     * Example: after three moves, the first call sends one event and a second call sends none.
     */
    public void shuffleEnd() {
        if (isDragged) {
            isDragged = false;
            AppController.getInstance().trackFbEvent("UI_Action", "Shuffle Single Videos", "Shuffle Single Videos", "Playlist", true);
        }
    }

    public class ShuffleItemHolder extends RecyclerView.ViewHolder implements ItemTouchStateListener, View.OnTouchListener {
        private CustomTextView mVideoNameText;
        private RelativeLayout mManageListLyt;
        private ImageView mDrag;
        private ImageView mThumbImg;
        private ProgressWheel mProgressWheel;
        private RelativeLayout mThumbParent;
        private double mManageListLytWidth;
        private int mManageListLytHeight;
        private int mThumbParentWidth;
        private int mThumbParentHeight;


        private ShuffleItemHolder(View itemView) {
            super(itemView);
            Log2.debug("mManageListLytWidth","mManageListLytWidth"+mManageListLytWidth);
            mManageListLyt = itemView.findViewById(R.id.id_playlist_manage_list);
            mThumbParent = itemView.findViewById(R.id.id_playlist_thumb_parent);
            mThumbImg = itemView.findViewById(R.id.id_playlist_thumb_img);
            mProgressWheel = itemView.findViewById(R.id.id_playlist_progress_wheel);
            mVideoNameText = itemView.findViewById(R.id.id_playlist_video_text);
            mDrag = itemView.findViewById(R.id.id_playlist_video_length);
            itemView.findViewById(R.id.id_playlist_video_length).setOnTouchListener(this);
            mManageListLytHeight = (int) (DeviceDisplayInfo.Height / 1.6f);
            // The width is stored as a double but already truncated. Example: with a 1920 px wide
            // display it is 1745. The thumbnail is then 174 px wide and 174 / 1.77 = 98 px high,
            // about 16:9.
            mManageListLytWidth = (int) (DeviceDisplayInfo.Width / 1.1f);
            mThumbParentWidth = (int) (mManageListLytWidth * 0.1f);
            mThumbParentHeight = (int) (mThumbParentWidth / 1.77f);
            setListLayout();
            setThumbParent();
            setTextVideoTitleLength();
            setDragButton();
            setPlaylistThemeAssets(itemView.getContext());
        }


        private void setListLayout() {
            Log2.debug("mManageListLytWidth","mManageListLytWidth"+mManageListLytWidth);

            // The cast needs mManageListLyt to be the row's root view. Top and bottom margins are
            // 2% of the thumbnail height, 1 px for 98.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mManageListLyt.getLayoutParams();
            params.topMargin = (int) (0.02f * mThumbParentHeight);
            params.bottomMargin = (int) (0.02f * mThumbParentHeight);
            mManageListLyt.setLayoutParams(params);
        }

        private void setThumbParent() {
            // Spacing is 2% of the list width and height, and 2% of the thumbnail height.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mThumbParent, mThumbParentWidth, mThumbParentHeight,
                    (int) (0.02 * mManageListLytWidth), (int) (0.02 * mManageListLytHeight), 0,
                    (int) (0.02 * mThumbParentHeight));
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Registered only on the handle view, so any touch-down on it starts a drag at once.
            // The masked action also matches a first touch-down that carries pointer bits.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(this);
                return true;
            }
            return false;
        }

        private void setTextVideoTitleLength() {
            // Example: the text is 1745 × 0.019 ≈ 33 px tall and the title is 1308 px wide, with
            // 18% of the thumbnail width on each side.
            mVideoNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mManageListLytWidth * 0.019f));
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mVideoNameText, (int) (mManageListLytWidth * 0.75f), 0,
                    (int) (0.18 * (double) mThumbParentWidth), 0, (int) (0.18 * (double) mThumbParentWidth));
        }

        private void setDragButton() {
            // A square handle half the thumbnail width, 87 px for a 174 px thumbnail.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mDrag, mThumbParentWidth / 2, mThumbParentWidth / 2,
                    (int) (0.15 * (double) mThumbParentWidth),
                    0, (int) (0.06 * (double) mThumbParentWidth));

        }

        private void setPlaylistThemeAssets(Context context) {
            mDrag.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_myplaylist_drag_normal));
        }
    }

    @Override
    @NonNull
    public ShuffleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching it gives the root RecyclerView layout
        // parameters, which setListLayout casts to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_itemlist, parent, false);
        return new ShuffleItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ShuffleItemHolder holder, int position) {
        // Any exception while binding is printed, and the row is left as it was, but for an empty
        // title: a key unknown to VideoCache throws on the title.
        try {
            String key = mMyPlaylist.get(position);

            holder.mVideoNameText.setText("");
            holder.mVideoNameText.setText(VideoCache.getInstance().getVideoPropertyList(key).getmDisplayName());
            // One entry or none cannot be reordered, so the handle is hidden.
            if (mMyPlaylist.size() <= 1) {
                holder.mDrag.setVisibility(View.GONE);

            } else {
                holder.mDrag.setVisibility(View.VISIBLE);

            }
            // The corner radius is 18% of the thumbnail width: 31 px for 174.
            GlideImageLoader.getInstance().loadRoundedImageCorner(VideoCache.getInstance().getVideoThumbUrl(key), holder.mThumbImg, holder.mProgressWheel,
                    (int) (holder.mThumbParentWidth * 0.18f));
            holder.mVideoNameText.setTextColor(mTextColor);
            // Tints the handle with the same colour as the title.
            holder.mDrag.setColorFilter(mTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
