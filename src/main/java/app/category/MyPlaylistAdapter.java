/*
 * Shows a playlist of VideoCache keys as rows the user can drag to reorder, delete or tap. Each
 * row is sized from the screen width and an icon drawable's aspect ratio, and tinted with the
 * current language colours. A touch-down on a row's drag handle sets the shared IsDragging flag
 * and starts the drag. Each move swaps entries in mMyPlaylist. A later call to notifyDataSetChange
 * commits the result: it flags the playlist as changed on the CategoryActivity and rebinds every
 * row. Deletes and row taps are passed to the OnPlaylistItemListener by adapter position. The
 * listener decides what to do with them.
 */
package app.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.GlideImageLoader;
import com.syvinor.android.utility.SoundPlayer;

import app.log.Log2;
import app.touch.DragStartListener;
import app.touch.ItemTouchAdapter;
import app.touch.ItemTouchStateListener;

import java.util.ArrayList;
import java.util.Collections;

public class MyPlaylistAdapter extends RecyclerView.Adapter<MyPlaylistAdapter.PlaylistItemHolder> implements ItemTouchAdapter {
/**
 * Written by every holder as it is built, so it holds the height computed by the most recently
 * created row. All rows get the same value, because the inputs are the same display width and
 * drawable.
 */
public int rowHeight;
    public interface OnPlaylistItemListener extends app.listener.ListItemClickListener {
        void OnDeleteBtnClickedListener(int position);
    }
    private DragStartListener mDragStartListener;
    public ArrayList<String> mMyPlaylist = new ArrayList<>();
    private OnPlaylistItemListener mManageAdapterCallback;
    private Activity mCategoryActivity;
    /**
     * Set when a drag handle is pressed and cleared by notifyDataSetChange, so each drag commits
     * at most once.
     */
    private boolean IsDragging = false;
    /**
     * Shared by all rows, so the one-second delete debounce applies across the whole list, not per
     * row.
     */
    private long mLastClickTime;

    /**
     * The given list is copied into mMyPlaylist, so later reorders do not touch the caller's list.
     * A null list throws on size().
     */
    public MyPlaylistAdapter(DragStartListener dragStartListener, OnPlaylistItemListener onPlaylistItemListener, Activity mCategoryActivity, ArrayList<String> mPlaylist) {
        mDragStartListener = dragStartListener;
        mManageAdapterCallback = onPlaylistItemListener;
        this.mCategoryActivity = mCategoryActivity;
        if (mPlaylist.size() > 0)
            mMyPlaylist.addAll(mPlaylist);
        Log2.debug("MyPlaylistAdapter", "mMyPlaylist:" + mPlaylist);
    }

    public void addItems(String videoDisplayName) {
        mMyPlaylist.add(videoDisplayName);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mMyPlaylist.size();
    }

    /**
     * Does nothing unless a drag was started since the last call. mCategoryActivity must be a
     * CategoryActivity or the cast throws. The full rebind refreshes drag-handle visibility and
     * positions after the reorder.
     */
    public void notifyDataSetChange(boolean hasDragged) {
        if (IsDragging) {
            IsDragging = false;
            ((CategoryActivity) mCategoryActivity).setPlaylistChanged(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemDismiss(int position) {
        Log2.debug("MyPlaylistAdapter", "onItemDismiss position:" + position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log2.debug("MyPlaylistAdapter", "onItemMove fromPosition:" + fromPosition + " toPosition:" + toPosition);
        // Swaps the two entries so the backing order matches the moved rows before RecyclerView
        // animates the move.
        Collections.swap(mMyPlaylist, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }

    public class PlaylistItemHolder extends RecyclerView.ViewHolder implements ItemTouchStateListener, View.OnTouchListener {



        private Context mContext;
        private CustomTextView mTitle;
        private ImageView mDrag;
        private ImageView mClose;
        private int mIconWidth, mIconHeight;

        private View mListContentPanel;
        private RelativeLayout mListPanel;
        private int mPanelWidth;
        private View itemView;

        private PlaylistItemHolder(View itemView, Context context) {
            super(itemView);
            this.itemView = itemView;
            mContext = context;
            Initialize();
            setPanelSize();
            setIcons();
            setTitle();
            setPlaylistThemeAssets();
        }

        private void Initialize() {
            mListPanel = itemView.findViewById(R.id.id_list_panel);
            LinearLayout mPlaylistPanel = itemView.findViewById(R.id.playlistPanel);
            mTitle = itemView.findViewById(R.id.id_video_title);
            mDrag = itemView.findViewById(R.id.id_drag);
            itemView.findViewById(R.id.id_drag).setOnTouchListener(this);
            mClose = itemView.findViewById(R.id.id_close);
            // Example: with a display width of 1920, the panel is 1920 / 2.23 = 860 px wide. The
            // icon is then 860 / 12.33 = 69 px wide.
            mPanelWidth = (int) (DeviceDisplayInfo.Width / 2.23f);
            int[] drawableSize = GlideImageLoader.getInstance().getDrawableSize(mContext, R.drawable.ic_myplaylist_close_active);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mPlaylistPanel, mPanelWidth);
            mIconWidth = (int) (mPanelWidth / 12.33f);
            // Keeps the close drawable's aspect ratio, reading [0] as its width and [1] as its
            // height. A 48×48 drawable gives a 69 px icon height.
            mIconHeight = (int) (((float) mIconWidth / drawableSize[0]) * drawableSize[1]);
            ColorUtils.compositeColors(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, LanguageVO.getInstance().mLangPrimaryColor), 10),-1);
            mListContentPanel = itemView.findViewById(R.id.id_list_content_panel);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mListContentPanel, mPanelWidth);
            // A tint of the language's primary colour at alpha 30 out of 255.
            mListContentPanel.setBackgroundColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(mContext, LanguageVO.getInstance().mLangPrimaryColor), 30));
        }

        private void setPanelSize() {
            // With a 69 px icon height, a row is 69 × 1.6 = 110 px high.
            rowHeight = (int) (mIconHeight * 1.6f);
            ((RecyclerView.LayoutParams) mListPanel.getLayoutParams()).height = rowHeight;
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(mListPanel, 0, rowHeight);
        }

        private void setIcons() {
            // Both icons get the same size and side spacing of 3% of the panel width, for example
            // 860 × 0.03 = 25 px.
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(mDrag, mIconWidth, mIconHeight, (int) (0.03f * mPanelWidth), 0, (int) (0.03f * mPanelWidth));
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(mClose, mIconWidth, mIconHeight, (int) (0.03f * mPanelWidth), 0, (int) (0.03f * mPanelWidth));
        }

        private void setTitle() {
            // Example: the title is 860 / 1.35 = 637 px wide. Its pixel text size is 60% of the
            // icon height, 41.4 px for a 69 px icon.
            ViewLayoutParams.INSTANCE.setLinearLayoutParams(mTitle, (int) (mPanelWidth / 1.35f));
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconHeight * 0.6f);
            Log2.debug("MyPlaylistAdapter","  mTitleParam.width:"+(int) (mPanelWidth / 1.35f));
        }

        private void setPlaylistThemeAssets() {
            @ColorInt int textColor = ContextCompat.getColor(mContext, LanguageVO.getInstance().mLangTxtColor);
            mDrag.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_myplaylist_drag_normal));
            // SRC_ATOP keeps each icon's shape but paints it in the language text colour, so the
            // icons match the title.
            mDrag.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            mClose.setImageDrawable(ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.ic_myplaylist_close_normal));
            mClose.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            mTitle.setTextColor(textColor);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the drag handle has this listener. The drag starts on touch-down, without
            // waiting for a long press. Consuming the event keeps the handle's own click from
            // firing.
            if (v.getId() == R.id.id_drag) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                     IsDragging = true;
                    mDragStartListener.onStartDrag(this);
                    return true;
                }
                return false;
            }
            return false;
        }

    }

    @NonNull
    @Override
    public PlaylistItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching it gives the root RecyclerView layout
        // parameters, which setPanelSize casts to.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myplaylist, parent, false);
        return new PlaylistItemHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull final PlaylistItemHolder holder, int position) {
        Log2.debug("onBindViewHolder", "mMyPlaylist position: " + mMyPlaylist.get(position));
        // The title is always set, to the display name or to empty, so a recycled row never shows
        // the title of an earlier item.
        if (VideoCache.getInstance().getVideoPropertyKeyValid(mMyPlaylist.get(position)))
            holder.mTitle.setText(VideoCache.getInstance().getVideoPropertyList(mMyPlaylist.get(position)).getmDisplayName());
        else
            holder.mTitle.setText("");
        // A list with zero or one entries has nothing to reorder, so the handle is hidden.
        if (mMyPlaylist.size() <= 1) {
            holder.mDrag.setVisibility(View.GONE);
        } else {
            holder.mDrag.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on each bind. They read the holder's position at click time, so
        // they stay correct after rows move.
        holder.mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound plays on every tap, including taps the debounce below ignores.
                SoundPlayer.playSound(R.raw.gamebuttonclicked);
                // Taps less than 1000 ms after the last accepted one are ignored. For example,
                // after a tap accepted at 5000 ms, a tap at 5800 is dropped and a tap at 6000 is
                // accepted.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Log2.debug("onBindViewHolder", "position:" + holder.getAdapterPosition());
                mManageAdapterCallback.OnDeleteBtnClickedListener(holder.getAdapterPosition());
            }
        });
        /* Empty listener so that clicks on the drag handle are consumed here. */
        holder.mDrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are null-checked, but the close button assumes a listener was supplied.
                if (mManageAdapterCallback != null) {
                    mManageAdapterCallback.onListItemClicked(holder.getAdapterPosition());
                }
            }
        });


    }
}
