/*
 * Binds a list of video ids to fixed-size thumbnail cards with a title, a play icon and a progress
 * wheel, and reports taps to a listener by adapter position. Each view holder works out its card
 * geometry once, in its constructor, from the panel width and item height given to the adapter.
 * After that, onBindViewHolder only loads the thumbnail and title for the row. It looks each id up
 * in VideoCache and, when no properties exist, builds the thumbnail URL from the id instead. The
 * ids are copied at construction, so later changes to the caller's list are not shown.
 */
package app.category;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.customview.ProgressWheel;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.GlideImageLoader;

import java.util.ArrayList;

public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.WhatsNewViewHolder> {

    private final String log = "WhatsNewAdapter";
    private ArrayList<String> mNewVideoIdList = new ArrayList<>();
    private int mPanelWidth;
    private int mItemHeight;
    private OnItemClickListener mCallBack;

    /**
     * A null list makes addAll throw NullPointerException; panelWidth and itemHeight are read by
     * every holder's constructor.
     */
    public WhatsNewAdapter(ArrayList<String> newVideoIdList, int panelWidth, int itemHeight, OnItemClickListener callBack) {
        mPanelWidth = panelWidth;
        mNewVideoIdList.addAll(newVideoIdList);
        mItemHeight = itemHeight;
        mCallBack = callBack;
    }

    @Override
    public int getItemCount() {
        return mNewVideoIdList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WhatsNewViewHolder holder, int position) {
        try {
            // The last loader argument is the panel height divided by 19 with integer division, so
            // a 270 px card gives 14.
            if (VideoCache.getInstance().getVideoPropertyList(mNewVideoIdList.get(position)) != null) {
                String thumbNirName = VideoCache.getInstance().getVideoPropertyList(mNewVideoIdList.get(position)).getmThumbnailName() ;
                GlideImageLoader.getInstance().loadRoundedImageCorner(thumbNirName, holder.mThumbImage, holder.mProgressWheel, holder.mThumbPanelHeight/19);

                holder.mTitleText.setText(VideoCache.getInstance().getVideoPropertyList(mNewVideoIdList.get(position)).getmDisplayName());

            } else {
                // No video properties yet: fall back to the thumbnail named after the video id
                GlideImageLoader.getInstance().loadRoundedImageCorner(VideoCache.getInstance().getmBaseThumbnailUrl() + mNewVideoIdList.get(position) + ".jpg" , holder.mThumbImage, holder.mProgressWheel, holder.mThumbPanelHeight/19);
                holder.mTitleText.setText("");
            }
        } catch (Exception e) {
            // Any exception while binding is only printed, and the row keeps the views it had.
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public WhatsNewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_whats_new, parent, false);
        return new WhatsNewAdapter.WhatsNewViewHolder(view);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public class WhatsNewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTitleText;
        private int mThumbPanelHeight, mThumbPanelWidth;
        private RelativeLayout mParentLayout;
        private ImageView mThumbImage;
        private ProgressWheel mProgressWheel;
        private ImageView mThumbPanel;
        private ImageView mWhatsNewPlayBtn;

        /**
         * This method reads mThumbPanelWidth, so setNameParams must set it first. The panel is 86%
         * of the card width, with its height scaled to keep the drawable's aspect ratio. A 400 px
         * card with a 200x150 drawable gives a 344x258 panel and a 319x232 thumbnail inside it.
         */
        private void setImagePanelParams() {
            Drawable mDrawableImage = ResourcesCompat.getDrawable(AppController.getInstance().getResources(), R.drawable.video_panel_playlist_bg, null);
            int width = (int) (mThumbPanelWidth * 0.86f);
            int height = (int) ((width / (float) (mDrawableImage != null ? mDrawableImage.getIntrinsicWidth() : 0)) * (mDrawableImage != null ? mDrawableImage.getIntrinsicHeight() : 0f));
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mThumbPanel, width, height);
            mThumbPanel.setBackgroundResource(R.drawable.whats_new_layout_border);

            int width2 = (int) (width * 0.93f);
            int height2 = (int) (height * 0.90f);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mThumbImage, width2, height2);
        }

        private void setNameParams() {

            // With itemHeight 300 and panelWidth 1104, the card is 270 px tall and 400 px wide
            // (1104 / 1.15 = 960, then / 2.4 = 400), and the play icon is 100 px square.
            mThumbPanelHeight = (int) (mItemHeight * 0.9f);
            mThumbPanelWidth = (int) ((mPanelWidth / 1.15f) / 2.4f);

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mParentLayout, mThumbPanelWidth, mThumbPanelHeight);

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mWhatsNewPlayBtn, (int) (mThumbPanelWidth * 0.25f), (int) (mThumbPanelWidth * 0.25f));

            // Both of these read the panel size just set, so they must stay after the assignments
            // above.
            setImagePanelParams();
            setProgressWheelParams();

            mParentLayout.setOnClickListener(this);

            // The title takes 80% of the card width, centred by equal margins, and sits in the
            // bottom quarter of the card. For a 400x270 card that is 320x67 at left 40 and top
            // 203, with a 29.7 px text size.
            int titleWidth = (int) (mThumbPanelWidth - (mThumbPanelWidth * 0.20f));
            int titleHeight = mThumbPanelHeight / 4;
            int marginLeftTitle = (mThumbPanelWidth - titleWidth) / 2;
            int marginTopTitle = (mThumbPanelHeight) - titleHeight;

            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mTitleText, titleWidth, titleHeight, marginLeftTitle, marginTopTitle);
            mTitleText.setMaxLines(2);

            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mThumbPanelHeight * 0.11f);
        }

        private void setProgressWheelParams() {
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mProgressWheel, (int) (mThumbPanelHeight / 6.5f), (int) (mThumbPanelHeight / 6.5f));
        }

        @Override
        public void onClick(View v) {
            if (mCallBack != null) {
                // The parent layout and the play icon share this handler, so both report the same
                // position, which is RecyclerView.NO_POSITION when the holder has none.
                mCallBack.OnItemClick(getAdapterPosition());
            }
        }

        private WhatsNewViewHolder(View view) {
            super(view);
            mTitleText = view.findViewById(R.id.id_title);
            mParentLayout = view.findViewById(R.id.id_parent_lyt);
            mThumbImage = view.findViewById(R.id.image);
            mProgressWheel = view.findViewById(R.id.id_progress_wheel);
            mThumbPanel = view.findViewById(R.id.id_img_panel);
            mWhatsNewPlayBtn = view.findViewById(R.id.id_whats_new_play_icon);
            mWhatsNewPlayBtn.setOnClickListener(this);
            setNameParams();

        }
    }
}
