/*
 * Drives a playlist grid whose first tile is always a "create playlist" button, followed by one
 * tile per user list. filterMyPlayList rebuilds two parallel lists: playList, which holds display
 * titles and sits one slot ahead, and mMyList, which holds the backing entries, so adapter
 * position p maps to mMyList index p - 1. onBindViewHolder draws a thumbnail or an empty-state
 * image for each tile. The holder's onClick sends taps either to fragments in CategoryActivity, to
 * the video player, or back to the listener. A shared scratch list, temp, is refilled before every
 * use, so no caller can rely on its contents between calls.
 */
package app.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.android.R;
import com.syvinor.android.activity.CategoryActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.CustomTextView;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.fragment.CreatePlaylistFragment;
import com.syvinor.android.fragment.PlaylistFragment;
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.DisplayHelper;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.MyListEntry;
import com.syvinor.android.model.NamedList;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.DrawableUtils;
import com.syvinor.android.utility.GlideImageLoader;
import com.syvinor.android.utility.SoundPlayer;
import com.syvinor.android.utility.ViewUtils;

import app.config.LanguageUtils;
import app.listener.DialogButtonListener;
import app.listener.VideoItemListener;
import app.log.Log2;
import app.resource.ResourceManager;

import java.util.ArrayList;

/**
 * Adapter for the playlist grid: a "create playlist" tile followed by the user's playlists.
 */

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

    /**
     * Loaded once, at class initialisation, from the application context, so AppController must
     * already have an instance when this class is first touched. Its intrinsic size sets the
     * aspect ratio of every tile.
     */
    private static Drawable mDrawableVideoPanel = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.playlist_mask);
    /**
     * Only its intrinsic width and height are read, to size the lock button while keeping the
     * image's proportions.
     */
    private static Drawable mLockBtnImg = ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.selector_playlist_lock_btn);
    private Activity mContext;
    private VideoItemListener<View> listFragListener;
    /**
     * Index 0 is always the "createList" entry; index i > 0 mirrors mMyList.get(i - 1).
     */
    private ArrayList<NamedList> playList = new ArrayList<>();
    /**
     * Scratch buffer reused by filterMyPlayList, onBindViewHolder and onClick; each of them clears
     * it and refills it from one list's video names before reading it.
     */
    private ArrayList<String> temp = new ArrayList<>();
    /**
     * Ordered so that lists with at least one unlocked video come first; holders index into it
     * with getAdapterPosition() - 1.
     */
    private ArrayList<MyListEntry> mMyList = new ArrayList<>();

    /**
     * The Activity supplies strings and resources and is the context for player navigation; the
     * listener receives menu taps and taps on tiles that have no playable video.
     */
    public PlaylistAdapter(Activity context, VideoItemListener<View> listFragListener) {
        this.mContext = context;
        this.listFragListener = listFragListener;
    }

    /**
     * Returns true as soon as one id is missing from VideoCache's downloaded list, and false for
     * an empty list or when every id is downloaded.
     */
    private boolean isFreeInDownload(ArrayList<String> temp) {
        boolean isDownloads = false;
        for (int i = 0; i < temp.size(); i++) {
            if (!VideoCache.getInstance().getDownloadedVideoList().contains(temp.get(i))) {
                isDownloads = true;
                break;
            }
        }
        return isDownloads;
    }

    /**
     * Builds a resource key such as "playlist_trending_title" from "Trending". If no string with
     * that name exists (id 0), the raw argument is used instead. Either result is upper-cased so
     * titles can be compared with equalsIgnoreCase.
     */
    private String setDefaultPlaylistTitle(String fpTitle) {
        String mTitle = "playlist_" + fpTitle.toLowerCase() + "_title";
        int fpTitleId = mContext.getResources().getIdentifier(mTitle, "string", AppController.getInstance().getPackageName());
        return (fpTitleId != 0 ? mContext.getString(fpTitleId) : fpTitle).toUpperCase();

    }

    /**
     * Must be called before any holder click or bind relies on mMyList, because it rebuilds both
     * lists from scratch and keeps their one-slot offset.
     */
    public void filterMyPlayList(ArrayList<MyListEntry> mMyListTemp) {
        mMyList.clear();
        playList.clear();
        // This sentinel is what onBindViewHolder recognises at position 0 to draw the create tile.
        NamedList playListItem = new NamedList("createList", true);
        playList.add(playListItem);
        ArrayList<MyListEntry> newFilterList = new ArrayList<>();
        // Splits entries in one pass while keeping their input order within each group. For input
        // [A (all locked), B (has unlocked), C (has unlocked)], the result is [B, C, A].
        for (MyListEntry entry : mMyListTemp) {
            temp.clear();
            temp.addAll(entry.getMyListModel().getVideoListName());
            if (LockedVideoFilter.INSTANCE.removeLockedVideos(temp).size() > 0) {
                mMyList.add(entry);
            } else {
                newFilterList.add(entry);
            }

        }

        // Lists with no unlocked videos are appended after the playable ones.
        mMyList.addAll(newFilterList);


        // Titles are copied in mMyList order, so playList[i + 1] and mMyList[i] describe the same
        // list.
        for (int i = 0; i < mMyList.size(); i++) {
            String title = mMyList.get(i).getMyListModel().getListName();

            NamedList playListItem2 = new NamedList(title, mMyList.get(i).isDefaultList());
            playList.add(playListItem2);
        }

        // The whole grid is redrawn, because every position can shift after reordering.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return playList.size();
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        // Title and default flag come from playList; the video names come from mMyList at position
        // - 1.
        String title = playList.get(position).getmListName();
        boolean isDefault = playList.get(position).isDefaultList();
        // The create tile hides every playlist-specific view and shows a tinted background in the
        // current language's primary colour behind the create_playlist drawable.
        if (position == 0 && title.equals("createList")) {
            holder.mPopupTxt.setVisibility(View.GONE);
            holder.mTextLayout.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.mPanelView.setBackground(null);
            holder.lang_clr_bg.setVisibility(View.VISIBLE);
            holder.lang_clr_bg.setBackgroundColor(ContextCompat.getColor(mContext, LanguageVO.getInstance().mLangPrimaryColor));
            holder.mPanelView.setBackground(ContextCompat.getDrawable(AppController.getInstance().getApplicationContext(), R.drawable.create_playlist));
            holder.progressWheel.setVisibility(View.GONE);
            holder.mEditBtn.setVisibility(View.GONE);
            holder.mFavTxt.setVisibility(View.GONE);
            holder.mLockBtn.setVisibility(View.GONE);
            holder.mCreateListLbl.setVisibility(View.VISIBLE);
            holder.mTxtCreateList.setText(mContext.getString(R.string.playlist_create_btn));
        } else {
            holder.mCreateListLbl.setVisibility(View.INVISIBLE);
            // If mMyList is empty, a non-zero position is left with whatever the recycled view
            // last showed.
            if (mMyList.size() > 0) {
                holder.mPopupTxt.setVisibility(View.VISIBLE);
                temp.clear();
                holder.lang_clr_bg.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                // Position p reads mMyList[p - 1] because of the create tile at index 0.
                temp.addAll(mMyList.get(position - 1).getMyListModel().getVideoListName());
                // A thumbnail is loaded only when the list has videos and at least one survives
                // the locked-video filter. The thumbnail URL is built from the first id in temp.
                if (temp.size() > 0
                        && LockedVideoFilter.INSTANCE.removeLockedVideos(temp).size() > 0) {
                    VideoCache mVideoCache = VideoCache.getInstance();
                    GlideImageLoader.getInstance().loadImage(mVideoCache.getVideoThumbUrl(temp.get(0)), holder.imageView, holder.progressWheel);
                    // Two or more videos use the plural string; a single video uses the singular
                    // one. For example, 3 videos are formatted through playlist_count_videos with
                    // 3.
                    holder.mTextDesc.setText(temp.size() > 1 ? String.format(mContext.getString(R.string.playlist_count_videos), temp.size()) :
                            String.format(mContext.getString(R.string.playlist_count_video), temp.size()));
                    holder.progressWheel.setVisibility(View.GONE);
                } else {
                    GlideImageLoader.getInstance()
                            .loadFromResources(mContext, R.drawable.img_playlist_empty, holder.imageView);
                    holder.progressWheel.setVisibility(View.GONE);
                    holder.mTextDesc.setText(String.format(mContext.getString(R.string.playlist_count_video), temp.size()));

                }

                // Reset to true on every bind because holders are recycled. It is then cleared
                // only for default lists whose title matches the localised name of one of the four
                // built-in playlists.
                holder.isEditPlaylist = true;
                Log2.info("alex<<0000" + isDefault, holder.isEditPlaylist + " == " + title);
                // Each call to setDefaultPlaylistTitle performs a resource lookup, so up to four
                // lookups happen per default tile per bind.
                if (isDefault) {
                    if (title.equalsIgnoreCase(setDefaultPlaylistTitle("Recommended")) || title.equalsIgnoreCase(setDefaultPlaylistTitle("Trending")) || title.equalsIgnoreCase(setDefaultPlaylistTitle("Popular")) || title.equalsIgnoreCase(setDefaultPlaylistTitle("Classics"))) {
                        Log2.info("alex<<" + isDefault, "" + holder.isEditPlaylist);
                        holder.isEditPlaylist = false;
                    }

                }
                holder.mTextName.setText(title);
                holder.mTextLayout.setVisibility(View.VISIBLE);
                holder.mPanelView.setBackground(mDrawableVideoPanel);
                // Marks tiles whose videos are all locked. This flag is only ever set to false
                // here.
                if (LockedVideoFilter.INSTANCE.removeLockedVideos(temp).isEmpty()) {
                    holder.isShowPlaylist = false;
                }
            }

        }

    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflated with attachToRoot false so the RecyclerView can attach the view itself.
        View viewToScroll = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.playlist_view, viewGroup, false);

        return new PlaylistViewHolder(viewToScroll);
    }

    /**
     * Sizes every child view in proportion to the screen at construction time. It also builds a
     * per-holder PopupWindow holding "view" and "edit" rows, whose clicks land in the same onClick
     * as the tile.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DialogButtonListener {
        public int mVideoPanelWidth;
        public int mVideoPanelHeight;
        public Context context;
        public ImageView mPopupTxt;
        public CustomTextView mDownloadTxt, mFavTxt;
        public CustomTextView mMenuTitleTxt, mCancelTxt;
        public ImageView imageView;
        /**
         * Starts true and can be set false by onBindViewHolder.
         */
        public boolean isShowPlaylist = true;
        /**
         * Set by onBindViewHolder; false for the built-in default playlists.
         */
        public boolean isEditPlaylist = true;
        public PopupWindow popupWindow;
        private RelativeLayout mRecycleLayout;
        private ImageView lang_clr_bg;
        private ImageView mPanelView;
        private RelativeLayout mCreateListLbl;
        private TextView mTxtCreateList;
        private ImageView mLockBtn;
        private ImageView mEditBtn;
        private ProgressWheel progressWheel;
        private LinearLayout mTextLayout;
        private TextView mTextName;
        private TextView mTextDesc;
        private ConstraintLayout mRoot2;
        private LayoutInflater inflater;

        /**
         * View Holder for the RecyclerView.
         *
         * @param itemView the inflated playlist item view.
         */
        private PlaylistViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Screens under 4 inches use two columns at 95% of half the width; others use three
            // columns at 96.8% of a third. For Width 1080 on a larger device, 1080 / 3 * 0.968 =
            // 348.48, which becomes 348.
            if (DeviceDisplayInfo.DeviceInch < 4.0) {
                this.mVideoPanelWidth = (int) ((DeviceDisplayInfo.Width / 2.0f) * 0.95f);
            } else {
                this.mVideoPanelWidth = (int) (DeviceDisplayInfo.Width / 3 * 0.968f);
            }

            // Keeps the mask drawable's proportions; the float cast prevents integer division from
            // truncating the ratio to 0 or 1.
            this.mVideoPanelHeight = (int) ((float) mVideoPanelWidth / mDrawableVideoPanel.getIntrinsicWidth()
                    * mDrawableVideoPanel.getIntrinsicHeight());

            //Sizing for the playlist panel
            int imageMargin = (int) (mVideoPanelWidth * 0.0323f);
            // Continuing the 348 px example, the margin is (int)(348 * 0.0323) = 11, so the
            // thumbnail width is 348 - 22 = 326.
            int imageWidth = mVideoPanelWidth - (imageMargin * 2);
            // A 1.78 ratio gives a roughly 16:9 thumbnail; 326 / 1.78 = 183.1, which becomes 183.
            int imageHeight = (int) (imageWidth / 1.78f);

            // The horizontal gutter between grid cells scales with thumbnail height; 183 * 0.0212
            // = 3.88, which becomes 3.
            int playListRecycleMargin = (int) (imageHeight * 0.0212f);

            mRecycleLayout = (RelativeLayout) itemView.findViewById(R.id.playlist_recycle);
            // The cast assumes the item's parent uses a GridLayoutManager, whose LayoutParams type
            // this is.
            GridLayoutManager.LayoutParams playListRecycleParam = (GridLayoutManager.LayoutParams) mRecycleLayout.getLayoutParams();
            playListRecycleParam.setMargins(playListRecycleMargin, 0, playListRecycleMargin, 0);
            mRecycleLayout.setLayoutParams(playListRecycleParam);

            imageView = (ImageView) itemView.findViewById(R.id.plist_image_view);
            // The thumbnail sits inside the mask frame, inset by imageMargin on the left and 7.32%
            // of panel height from the top.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(imageView, imageWidth, imageHeight, imageMargin, (int) (mVideoPanelHeight * 0.0732f), imageMargin);

            lang_clr_bg = (ImageView) itemView.findViewById(R.id.lang_clr_bg);
            // The coloured backing for the create tile fills about 94% by 83% of the panel, offset
            // to sit inside the frame.
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(lang_clr_bg, (int) (mVideoPanelWidth * 0.9442f), (int) (mVideoPanelHeight * 0.8272f), (int) (mVideoPanelWidth * 0.03085f), (int) (mVideoPanelHeight * 0.05882f), (int) (mVideoPanelWidth * 0.03085f));

            mPanelView = (ImageView) itemView.findViewById(R.id.plist_bg);
            // Both the row and the panel image route to the default branch of onClick, which
            // either plays, creates or opens the menu.
            itemView.setOnClickListener(this);
            mPanelView.setOnClickListener(this);


            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mPanelView, mVideoPanelWidth, mVideoPanelHeight);


            mCreateListLbl = (RelativeLayout) itemView.findViewById(R.id.id_create_list_lyt);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mCreateListLbl, imageWidth, (int) (mVideoPanelHeight * 0.145f), imageMargin, (int) (mVideoPanelHeight * 0.657f));

            mTxtCreateList = (TextView) itemView.findViewById(R.id.id_txt_create_list);
            // Text sizes are in raw pixels, so they scale with the computed panel rather than with
            // the user's font setting.
            mTxtCreateList.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mVideoPanelHeight * 0.08f);
            mTxtCreateList.setTextColor(Color.parseColor("#FFFFFF"));

            mLockBtn = (ImageView) itemView.findViewById(R.id.id_playlist_lock_btn);
            mLockBtn.setOnClickListener(this);

            // The lock button is a quarter of the panel width, with its height kept to the lock
            // image's ratio.
            int mLockBtnWidth = (int) (mVideoPanelWidth / 4.0f);
            int mLockBtnHeight = (int) (((float)mLockBtnWidth / mLockBtnImg.getIntrinsicWidth())
                    * mLockBtnImg.getIntrinsicHeight());

            // This can be negative when 61% of the panel height exceeds the thumbnail height.
            int mLockBtnMTop = (int) (imageHeight - (mVideoPanelHeight * 0.6098f));

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mLockBtn, mLockBtnWidth, mLockBtnHeight,
                    0, mLockBtnMTop);

            mEditBtn = (ImageView) itemView.findViewById(R.id.list_edit_btn);
            mEditBtn.setOnClickListener(this);
            // Hidden here and never shown again by this adapter; taps on it only play a sound.
            mEditBtn.setVisibility(View.GONE);

            mEditBtn.setBackground(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.selector_playlist_edit_btn, null));
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mEditBtn, (int) (mVideoPanelWidth * 0.1456f), (int) (mVideoPanelWidth * 0.1456f));

            progressWheel = (ProgressWheel) itemView.findViewById(R.id.id_playlist_progress_wheel);

            mTextLayout = (LinearLayout) itemView.findViewById(R.id.textLayout);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mTextLayout, (int) (mVideoPanelWidth * 0.6709f), (int) (mVideoPanelHeight * 0.2439f), (int) (mVideoPanelWidth * 0.0806f), (int) (mVideoPanelHeight * 0.6098f));

            // Name and description text sizes follow the screen height rather than the panel, so
            // they stay the same across column counts.
            int plstNameHeight = (int) (DeviceDisplayInfo.Height / 27.189f);
            mTextName = (TextView) itemView.findViewById(R.id.txtPlistName);
            mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, plstNameHeight);
            mTextName.setTextColor(Color.parseColor("#ffffff"));

            int plstDescHeight = (int) (DeviceDisplayInfo.Height / 39.0f);
            mTextDesc = (TextView) itemView.findViewById(R.id.txtPlistDesc);
            mTextDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, plstDescHeight);
            mTextDesc.setTextColor(Color.parseColor("#ffffff"));
            // Created empty; its size and content are set below, before it is ever shown.
            popupWindow = new PopupWindow();
            popupWindow.dismiss();

            mPopupTxt = (ImageView) itemView.findViewById(R.id.pop_up_text);
            mPopupTxt.setOnClickListener(this);

            // The menu trigger overlaps the left part of the text block, using the same vertical
            // offset as mTextLayout.
            ViewLayoutParams.INSTANCE.initParams(mPopupTxt, (int) (mVideoPanelWidth * 0.2f), (int) (mVideoPanelHeight * 0.2439f), (int) (mVideoPanelWidth * 0.0806f), (int) (mVideoPanelHeight * 0.6098f));
            inflater = (LayoutInflater) itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = null;

            float textSize = mVideoPanelWidth * 0.07f;
            int mDrawableHeight;
            int mWidth;

            // Tablets get a narrow popup that wraps its height, using the tab layout with no title
            // or cancel row. Phones get a popup 1.25 times the panel width and 1.92 times its
            // height.
            if(DisplayHelper.INSTANCE.isTablet()){
                mWidth = (int) (mVideoPanelWidth * 0.72f);
                popupWindow.setWidth(mWidth);
                popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                if (inflater != null) {
                    layout = inflater.inflate(R.layout.cate_popup_tab, null);
                }

                mDrawableHeight = (int) (popupWindow.getWidth() * 0.11);

                textSize = mVideoPanelHeight * 0.065f;
            }else{
                // For a 348 px panel, this gives a popup width of 348 + 87 = 435.
                mWidth = (int) (mVideoPanelWidth + (mVideoPanelWidth * 0.25f));
                popupWindow.setWidth(mWidth);
                popupWindow.setHeight((int) (mVideoPanelHeight + (mVideoPanelHeight * 0.92f)));

                if (inflater != null) {
                    layout = inflater.inflate(R.layout.cat_panel_pop_up, null);
                }

                // The icon size follows popup width: 9% on phones and 11% on tablets. Each menu
                // row is then twice that height.
                mDrawableHeight = (int) (popupWindow.getWidth() * 0.09f);
            }


            mDownloadTxt = (CustomTextView) layout.findViewById(R.id.down_txt);
            mFavTxt = (CustomTextView) layout.findViewById(R.id.fav_txt);

            // Both menu rows span the full popup width, and their left icons are bounded to a
            // square of mDrawableHeight.
            ViewLayoutParams.INSTANCE.initParams(mDownloadTxt, popupWindow.getWidth(), mDrawableHeight * 2);
            Drawable errorDrawable = ResourceManager.Companion.getDrawableWithBounds(context, R.drawable.ic_show, mDrawableHeight, mDrawableHeight);
            ResourceManager.Companion.setDrawables(mDownloadTxt,
                    errorDrawable, null , null , null);


            ViewLayoutParams.INSTANCE.initParams(mFavTxt, popupWindow.getWidth(), mDrawableHeight * 2);
            errorDrawable = ResourceManager.Companion.getDrawableWithBounds(context, R.drawable.ic_edit, mDrawableHeight, mDrawableHeight);
            ResourceManager.Companion.setDrawables(mFavTxt,
                    errorDrawable, null , null , null);


            mDownloadTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mFavTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // A negative padding equal to the right compound padding pulls the text closer to its
            // left icon.
            mDownloadTxt.setCompoundDrawablePadding(-mDownloadTxt.getCompoundPaddingRight());
            mFavTxt.setCompoundDrawablePadding(-mFavTxt.getCompoundPaddingRight());

            mDownloadTxt.setOnClickListener(this);
            mFavTxt.setOnClickListener(this);

            // Only the phone layout has a title and a cancel row, so these lookups are limited to
            // that branch.
            if(!DisplayHelper.INSTANCE.isTablet()){
                mMenuTitleTxt = (CustomTextView) layout.findViewById(R.id.title);
                mCancelTxt = (CustomTextView) layout.findViewById(R.id.cancel_txt);
                mCancelTxt.setOnClickListener(this);
                ViewUtils.showHideView(mMenuTitleTxt,true);
                ViewUtils.showHideView(mCancelTxt,true);

                ViewLayoutParams.INSTANCE.initParams(mMenuTitleTxt, ViewGroup.LayoutParams.WRAP_CONTENT, mDrawableHeight * 2);
                ViewLayoutParams.INSTANCE.initParams(mCancelTxt, mWidth, mDrawableHeight * 2);

                mCancelTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                mMenuTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize* 0.9));

                mRoot2 = (ConstraintLayout) layout.findViewById(R.id.root1);
                // A white rounded background, with a radius of 3% of the panel width, is drawn in
                // code for the phone menu.
                mRoot2.setBackground(DrawableUtils.draw(Color.WHITE, Color.TRANSPARENT, 0, (float)(mVideoPanelWidth * 0.03)));
            }


            // A transparent background drawable is set together with outside-touchable, so taps
            // outside the popup can dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The popup content asks for immersive fullscreen flags, so showing the menu does not
            // bring back the navigation bar.
            layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            popupWindow.setContentView(layout);
            // With focusable set to false, the popup does not take window focus away from the
            // grid.
            popupWindow.setFocusable(false);
        }

        @Override
        public void onClick(View view) {

            // Navigation needs CategoryActivity. When another activity is current, the
            // fragment-opening branches do nothing beyond sound and dismissal.
            CategoryActivity category = null;
            if (AppController.getInstance().getCurrentActivity() instanceof CategoryActivity)
                category = (CategoryActivity) AppController.getInstance().getCurrentActivity();
            String fbEventName = "Default_Watched_Playlist";
            // Menu rows, the menu trigger and the cancel row are matched by id. Every other
            // registered view, meaning the row, the panel image and the lock button, falls through
            // to default.
            switch (view.getId()) {
                case R.id.down_txt:
                    popupWindow.dismiss();
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                    if (category != null) {
                        AppController.getInstance().trackFbEvent("UI_Action", "View Playlist", "View Playlist", "Playlist", true);
                        // The fragment's default-list flag comes from playList at the adapter
                        // position, and its model comes from mMyList one slot earlier.
                        category.callFragment(PlaylistFragment.newInstance(playList.get(getAdapterPosition()).isDefaultList()),mMyList.get(getAdapterPosition() - 1).getMyListModel());
                        // A second analytics event, carrying the list name and current language,
                        // is sent only for default lists.
                        if(mMyList!=null && mMyList.get(getAdapterPosition() - 1).isDefaultList()){
                            String playlistName = playList.get(getAdapterPosition()).getmListName();
                            // these fb events are only for default playlists
                            AppController.getInstance().trackFbEvent(fbEventName, playlistName, playlistName, LanguageUtils.getLanguage(), "Playlist");

                        }
                    }

                    break;
                case R.id.fav_txt:
                    popupWindow.dismiss();
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                    if (category != null) {
                        // Opens the same CreatePlaylistFragment used for new lists, but with this
                        // entry's model and default flag.
                        AppController.getInstance().trackFbEvent("UI_Action", "Edit Playlist", "Edit Playlist", "Playlist", true);
                        Log2.debug("PlaylistAdapter", " Argument Param isDefaultList `<>" + getAdapterPosition() + ", " + playList.get(getAdapterPosition()).isDefaultList() +", "  + mMyList.get(getAdapterPosition() - 1).getMyListModel().getVideoListName());
                        category.callFragment(CreatePlaylistFragment.newInstance(playList.get(getAdapterPosition()).isDefaultList()), mMyList.get(getAdapterPosition() - 1).getMyListModel());
                    }
                    break;
                case R.id.pop_up_text:
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                    // The listener receives this holder, giving it access to popupWindow and the
                    // menu views, together with the list name.
                    listFragListener.OnItemMenuClicked(this, mMyList.get(getAdapterPosition() - 1)
                            .getMyListModel().getListName());
                    break;

                // Only a sound is played; this button is kept hidden anyway.
                case R.id.list_edit_btn:
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                    break;
                case R.id.cancel_txt:
                    SoundPlayer.playSound(R.raw.gamebuttonclicked);
                    popupWindow.dismiss();
                    break;
                default:
                    SoundPlayer.playSound(R.raw.game_click_game_home);
                    // Position 0 is the create tile, so a null model opens CreatePlaylistFragment
                    // for a new list.
                    if (getAdapterPosition() == 0) {
                        if (category != null) {
                            AppController.getInstance().trackFbEvent("UI_Action", "Create New Playlist", "Create New Playlist", "Playlist", true);
                            category.callFragment(CreatePlaylistFragment.newInstance(false), null);
                        }

                    } else {
                        // temp is refilled here because its contents from the last bind may belong
                        // to a different tile.
                        temp.clear();
                        temp.addAll(mMyList.get(getAdapterPosition() - 1).getMyListModel().getVideoListName());
                        // Lists with any unlocked video start playback. Empty or fully locked
                        // lists open the item menu instead.
                        if ((temp.size() > 0
                                && !LockedVideoFilter.INSTANCE.removeLockedVideos(temp).isEmpty())) {
                            //To check whether the temp is all locked videos
                            if (LockedVideoFilter.INSTANCE.removeLockedVideos(temp).size() > 0) {
                                // The shared temp list is passed on as the playlist, so the bundle
                                // holds that same list object.
                                playPopularVideos(temp, mMyList.get(getAdapterPosition() - 1).getMyListModel().getListName());
                            }

                        } else {
                            // Same callback as the menu trigger, so tapping a tile that cannot
                            // play opens its menu.
                            listFragListener.OnItemMenuClicked(this, mMyList.get(getAdapterPosition() - 1)
                                    .getMyListModel().getListName());
                        }


                    }
                    break;
            }
        }

        /**
         * Builds the player bundle from the list, starting at its first id with the playlist name
         * quoted as the "playing from" label. For an empty or null list, it shows an alert
         * instead.
         */
        private void playPopularVideos(ArrayList<String> popularList, String fpName) {
            if (popularList != null && popularList.size() > 0) {
                Bundle mBundle = new Bundle();
                mBundle.putStringArrayList("myPlaylist", popularList);
                // Playback always starts at index 0 of the given list.
                mBundle.putString("videoId", popularList.get(0));
                mBundle.putString("playingFromKey", String.format(mContext.getString(R.string.txt_string_quotes),
                        fpName));
                mBundle.putBoolean("isRecommendedList", false);
                // A list named exactly "Hls Playlist", ignoring case, also sets the player_hls
                // flag.
                if (fpName.equalsIgnoreCase("Hls Playlist")) {
                    mBundle.putBoolean("player_hls", true);
                }
                mBundle.putString("player_language", LanguageUtils.getLanguage());
                ActivityNavigator.getInstance().setVideoPlayerActivity(mContext, mBundle, false);
            } else {
                // Shown through the subscription validation component with a single OK button, no
                // listener, and 1029 passed as the last argument.
                ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(mContext,
                        mContext.getString(R.string.al_action_take_title), "",
                        mContext.getString(R.string.al_playlist_empty_msg),
                        mContext.getString(R.string.al_ok_btn), "", null,
                        1029);

            }
        }

        /**
         * Required by DialogButtonListener; nothing happens here.
         */
        @Override
        public void OnDialogDownloadBtnClickListener(int position) {

        }

        /**
         * Required by DialogButtonListener; nothing happens here.
         */
        @Override
        public void OnCancelBtnClickListener(int position) {

        }
    }
}
