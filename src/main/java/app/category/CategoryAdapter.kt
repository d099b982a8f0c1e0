/*
 * Shows a grid of video tiles in a RecyclerView from a mixed list where only VideoDataClass
 * entries are drawn and handled, and reports taps and pop-up menu choices to a
 * MediaItemActionListener. The adapter keeps itemList and a parallel id list, myPlaylistId, in
 * step: the constructor, refreshPlaylistAdapter and filterPublishResult each set both before
 * notifyDataSetChanged, and the search filter is built over the id list. Each CategoryViewHolder
 * works out its tile sizes from the screen once and builds its own PopupWindow. onBindViewHolder
 * then fills in ribbons, border, offline label, title and download progress. The progress bar
 * reads shared download state from AppState, VideoCache and PreferenceData.
 */
package app.category

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView
import app.config.LanguageUtils
import app.ids.ViewIds
import app.listener.MediaItemActionListener
import app.log.Log2
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.constant.AppState
import com.syvinor.android.customview.AnimatedRelativeLayout
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.customview.GlideImageView
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.customview.SearchResultFilter
import com.syvinor.android.customview.SearchResultFilter.FilterCallback
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.DisplayHelper
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.LanguageVO
import com.syvinor.android.model.VideoDataClass
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.DrawableUtils
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.utility.ViewCorners
import com.syvinor.android.utility.ViewUtils

/**
 * Also serves as the search filter's callback: SearchResultFilter is given this adapter and sends
 * its matches back through filterPublishResult. mVideoNotFoundTxt may be null, and every access to
 * it is null-safe.
 */
class CategoryAdapter(
    val context: Context, var mPlayListListener: MediaItemActionListener,
    private var itemList: ArrayList<Any>,
    private var mVideoNotFoundTxt: TextView?,
    var isDownloadPage: Boolean

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable,
    FilterCallback {

    /**
     * Set once in init and used for the thumbnail and card corners. For Height 1000 it is 15 px
     * when DeviceRatio is 1.5 or more, and 7 px below that.
     */
    val cornerRadius: Int
    /**
     * Stored by refreshPlaylistAdapter. When true, onBindViewHolder runs its download-progress
     * checks even for videos that are already downloaded.
     */
    private var isDownloadedView: Boolean = false
    private var mDownloadSelectedLan: Int = 0
    /**
     * Written by every holder's init from the same screen sizes, so each write gives the same
     * value. It is read in onBindViewHolder as the border width on the download page.
     */
    var strokeSize = 0
    /**
     * Cached by getFilter and dropped by setFilterNull.
     */
    private var userFilter: SearchResultFilter? = null

    /**
     * Holds the mVideoId of each VideoDataClass in itemList, in list order, and skips other items.
     * Its positions therefore differ from adapter positions when the list holds non-video items.
     */
    var myPlaylistId: ArrayList<String> = ArrayList()

    init {
        setHasStableIds(true)
        myPlaylistId.clear()
        // Only VideoDataClass entries add ids, so any ad item leaves no entry here.
        for (obj in itemList) {
            if (obj is VideoDataClass) {
                myPlaylistId.add(obj.mVideoId)
            }
        }
        // The trailing "* 1" leaves the truncated pixel value unchanged.
        cornerRadius = (if (DeviceDisplayInfo.DeviceRatio < 1.500)
            (DeviceDisplayInfo.Height * 0.007).toInt() else (DeviceDisplayInfo.Height * 0.015).toInt()) * 1
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Returns 100 for video items and 101 for anything else. onCreateViewHolder ignores this and
     * inflates the same layout for both.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position] is VideoDataClass) {
            DEFAULT_ADAPTER

        } else {
            AD_ADAPTER
        }
    }

    /**
     * Holds one tile's views, its sizes computed from the screen, and a private PopupWindow whose
     * option rows send clicks back to this holder's onClick.
     */
    inner class CategoryViewHolder(itemView: View, context: Context) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val videoTittleTxt: TextView? =
            itemView.findViewById<View>(R.id.video_tittle_txt) as TextView?

        val progressBar: ProgressBar =
            itemView.findViewById<View>(R.id.progress_bar) as ProgressBar

        val cardView: RelativeLayout =
            itemView.findViewById<View>(R.id.card_view) as RelativeLayout
        /**
         * Full tile height: the thumbnail height plus 28%. The phone pop-up's height is derived
         * from it.
         */
        var mPanelViewHeight = 0
        /**
         * One window per holder, filled in init and reused across bindings. It is never shown
         * here, and the listener gets the holder when it needs to open it.
         */
        val popupWindow: PopupWindow? = PopupWindow()

        /**
         * Resolved once per holder from the current language's primary colour. onBindViewHolder
         * tints the download-page border with it.
         */
        val primaryColor = ContextCompat.getColor(
            context,
            LanguageVO.getInstance().mLangPrimaryColor
        )
        /**
         * Eight equal values, one x/y radius pair for each corner, each set to cornerRadius.
         */
        var cornerRadii: FloatArray
        var mThumbWidth = 0
        var mThumbHeight = 0
        var tittleBarHeight = 0

        init {
            var cont = 2f
            itemView.findViewById<AnimatedRelativeLayout>(ViewIds.cat_root)?.setClickSoundRes(0)
            // two columns on small screens, three otherwise
            if (DeviceDisplayInfo.DeviceInch < 4)
                cont = 2f
            else
                cont = 3f
            // The tile root, the menu icon and the delete button all route to onClick. The delete
            // button has no branch there, so its taps end in the final log-only else.
            itemView.setOnClickListener(this)
            itemView.findViewById<View>(ViewIds.pop_up_text)
                .setOnClickListener(this@CategoryViewHolder)
            itemView.findViewById<View>(ViewIds.manage_grid_delete_btn)
                .setOnClickListener(this@CategoryViewHolder)

            val screenW = DeviceDisplayInfo.Width

            // Each column is screenW / cont wide and the panel takes 96% of it. For screenW 1080
            // and three columns: 360 × 0.96 = 345.6.
            val mPanelWidthT =
                (screenW).toFloat() / cont *
                        0.96f

            // Half the 4% left over in each column, truncated: (360 − 345.6) / 2 = 7.2 → 7. It is
            // doubled when passed as the fourth margin value below.
            val cellSpaceMargin: Int
            cellSpaceMargin = ((((screenW).toFloat() / cont) -
                    mPanelWidthT) / 2).toInt()
            // A 16:9 height from the panel width: 345.6 / 1.777 → 194. mPanelWidth is then rebuilt
            // from it as 194 × 1.777 → 344.
            mThumbHeight = ((mPanelWidthT / 1.777f)).toInt()
            val mPanelHeight = mThumbHeight
            val mPanelWidth = (mPanelHeight * 1.777f).toInt()

            // 194 + 54.32 → 248. mMargin takes a tenth of the extra 54, so 5.
            mPanelViewHeight = (mPanelHeight + (mPanelHeight * 0.28f)).toInt()
            val mMargin = ((mPanelViewHeight - mPanelHeight) / 10.0f).toInt()
            val mCardViewHeight = mPanelViewHeight
            val mCardViewWidth = (0.938f * mPanelWidth).toInt()
            // mThumbHeight is recomputed against the narrower card (0.938 × 344 → 322): 322 /
            // 1.77777 → 181. The width then comes back as 321 + 2 = 323.
            mThumbHeight = ((mCardViewWidth / 1.77777f)).toInt()
            mThumbWidth = ((mThumbHeight * 1.77777f)).toInt() + 2
            // 323 × 0.006 = 1.9 truncates to 1, so any tile under about 167 px wide gets a
            // zero-width border.
            strokeSize = (mThumbWidth * 0.006).toInt()
            // The space under the thumbnail after a margin on each side: 248 − (181 + 10) = 57 px
            // for the example. The title, the menu icon and the pop-up title all use it.
            tittleBarHeight = mCardViewHeight - (mThumbHeight + mMargin * 2)

            Log2.debug(
                TAG,
                "mPanelWidthT $mPanelWidthT, mPanelHeight $mThumbHeight, mPanelWidth $mPanelWidth, mMargin $mMargin, mCardViewHeight $mCardViewHeight, cellSpaceMargin $cellSpaceMargin"
            )
            // The tile root gets the panel width and full height, with the column margin values
            // computed above.
            ViewLayoutParams.initParams(
                itemView, mPanelWidth, mCardViewHeight, cellSpaceMargin,
                0, 0, cellSpaceMargin * 2
            )

            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.card_view),
                mCardViewWidth,
                (mCardViewHeight * 0.925f).toInt()
            )
            // The wheel measures 0.2 × mThumbHeight by 0.3 × mThumbHeight. The two offsets are
            // (size left over) / 2 across the card width and the thumbnail height. For
            // mThumbHeight 181 and card width 322: 36 × 54, at 142 and 72.
            ViewLayoutParams.initParams(
                itemView.findViewById<ProgressWheel>(ViewIds.progress_wheel),
                (mThumbHeight * 0.20f).toInt(),
                (mThumbHeight * 0.30f).toInt(),
                ((mCardViewWidth - (mThumbHeight * 0.20f)) / 2.0f).toInt(),
                ((mThumbHeight - (mThumbHeight * 0.20f)) / 2.0f).toInt()
            )

            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.video_thumb_img),
                0,
                0
            )

            itemView.findViewById<GlideImageView>(ViewIds.video_thumb_img)
                .resize(mThumbWidth, mThumbHeight)
                .setCornerRadius(cornerRadius, ViewCorners.CornerSide.TOP)

            // Every corner of the card background is rounded. The thumbnail itself is rounded only
            // on top, so its lower edge meets the title bar squarely.
            val r = cornerRadius.toFloat()
            cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
            itemView.findViewById<RelativeLayout>(ViewIds.card_view)
                .setBackground(
                    DrawableUtils.draw(
                        ResourceManager.DrawableTextHelper.getColorDrawable(
                            context,
                            R.color.cat_bottom_panel
                        ),
                        0, 0, cornerRadii
                    )
                )

            // A strip 2% of the card width tall, offset by mThumbHeight minus that height. That
            // puts it along the thumbnail's bottom edge: for width 322, 6 px tall at 175.
            ViewLayoutParams.initParams(
                itemView.findViewById(ViewIds.progress_bar),
                mCardViewWidth,
                (mCardViewWidth * 0.02).toInt(),
                0,
                mThumbHeight - (mCardViewWidth * 0.02).toInt()
            )
            // The title takes 83% of the card width starting at 2%, and the menu icon takes 15%
            // starting at 85%. The two sit side by side, and both start at mThumbHeight, just
            // under the thumbnail.
            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.video_tittle_txt),
                (mCardViewWidth * 0.83f).toInt(), tittleBarHeight,
                (mCardViewWidth * 0.02).toInt(),
                mThumbHeight
            )

            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.pop_up_text),
                (mCardViewWidth * 0.15f).toInt(), tittleBarHeight,
                (mCardViewWidth * 0.85f).toInt(),
                mThumbHeight
            )

            // The ribbon keeps a fixed aspect: 344 / 3.4 → 101 wide, then 101 / 1.175 → 85 high.
            // The language icon (67 × 46) and the delete button (48 × 46) follow the same pattern
            // from the card width.
            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.id_bundle_new_ribbon),
                (mPanelWidth / 3.4).toInt(), (((mPanelWidth / 3.4).toInt() / 1.175).toInt())
            )
            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.id_lang_left_icon),
                (mCardViewWidth * 0.21f).toInt(), (((mCardViewWidth * 0.21f).toInt() / 1.45f).toInt())
            )
            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.manage_grid_delete_btn),
                (mCardViewWidth * 0.15f).toInt(), (((mCardViewWidth * 0.15f).toInt() / 1.022f).toInt())
            )
            // Text sizes are in raw pixels scaled to the thumbnail width: 0.05 × 323 = 16.15 px
            // for the title, and 1.15 times that for the offline label.
            val textSize = 0.05f * mThumbWidth
            itemView.findViewById<CustomTextView>(ViewIds.video_tittle_txt)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            itemView.findViewById<CustomTextView>(ViewIds.offline_txt)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.15f * textSize)
            // The offline label gets a single value, 84% of the title bar height, in the last
            // margin position. Its padding is 15% of the title size, which truncates to 2 px in
            // the example.
            ViewLayoutParams.initParams(
                itemView.findViewById<View>(ViewIds.offline_txt), 0, 0, 0,
                0, 0, (tittleBarHeight * 0.84f).toInt()
            )
            ViewLayoutParams
                .padding(
                    itemView.findViewById<View>(ViewIds.offline_txt),
                    (0.15f * textSize).toInt()
                )
            popupWindow!!.dismiss()
            val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            var textSize1: Int
            val textSizeH: Int
            // Pop-up text is 6.8% of the thumbnail width, or 6.0% when the locale language is
            // "ta": for 323, that is 21 px or 19 px.
            val localeLanguage = LanguageUtils.getLocaleLanguage()
            val constF =
                if (localeLanguage == "ta") {
                    0.060f
                } else {
                    0.068f
                }
            textSize1 = (mThumbWidth * constF).toInt()
            val popUpLayout: View

            // On tablets the pop-up is 70% of the panel width and wraps its height (344 → 240
            // wide, icon size 26). There the text size is 0.82 × the title size (16.15 → 13),
            // which replaces the locale-based value.
            if (DisplayHelper.isTablet()) {
                popupWindow.width = ((mPanelWidth) * 0.7f).toInt()
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popUpLayout = inflater.inflate(R.layout.cate_popup_tab, null)
                textSizeH = (popupWindow.width * 0.11).toInt()
                textSize1 = (textSize * 0.82).toInt()
            } else {
                // On phones the pop-up is 1.3 × the panel width and 1.6 × the tile height: 447 ×
                // 396 for the example, with icons 9% of the width (40 px).
                popupWindow.width = ((mPanelWidth) + (0.3f * (mPanelWidth))).toInt()
                popupWindow.height = ((mPanelViewHeight )
                        + (mPanelViewHeight * 0.6f)).toInt()
                popUpLayout = inflater.inflate(R.layout.cat_panel_pop_up, null)
                textSizeH = (popupWindow.width * 0.09f).toInt()
            }
            popUpLayout.findViewById<CustomTextView>(ViewIds.down_txt)
                ?.setMaxLines(2)
            popUpLayout.findViewById<CustomTextView>(ViewIds.fav_txt)
                ?.setMaxLines(2)
            popUpLayout.findViewById<CustomTextView>(ViewIds.playlist_txt)
                ?.setMaxLines(2)
            popUpLayout.findViewById<CustomTextView>(ViewIds.playlist_txt)
                ?.setVisibility(View.VISIBLE)
            popUpLayout.findViewById<View>(ViewIds.div1)
                ?.setVisibility(View.VISIBLE)

            // Each option row is as wide as the pop-up and twice the icon size tall. A square icon
            // of textSizeH pixels is placed as its left compound drawable.
            ViewLayoutParams.initParams(
                popUpLayout.findViewById<CustomTextView>(ViewIds.down_txt),
                popupWindow.width,
                textSizeH * 2
            )

            var ll = ResourceManager.DrawableTextHelper.getResizedDrawable(
                context,
                R.drawable.popup_download,
                textSizeH,
                textSizeH
            )
            ResourceManager.DrawableTextHelper.setCompoundDrawables(
                popUpLayout.findViewById(ViewIds.down_txt),
                ll,
                null,
                null,
                null
            )
            ViewLayoutParams.initParams(
                popUpLayout.findViewById<CustomTextView>(ViewIds.playlist_txt),
                popupWindow.width,
                textSizeH * 2
            )

            ll = ResourceManager.DrawableTextHelper.getResizedDrawable(
                context,
                R.drawable.popup_add_playlist,
                textSizeH,
                textSizeH
            )
            ResourceManager.DrawableTextHelper.setCompoundDrawables(
                popUpLayout.findViewById(ViewIds.playlist_txt),
                ll,
                null,
                null,
                null
            )

            ViewLayoutParams.initParams(
                popUpLayout.findViewById<CustomTextView>(ViewIds.fav_txt),
                (popupWindow.width), textSizeH * 2
            )
            ll = ResourceManager.DrawableTextHelper.getResizedDrawable(
                context,
                R.drawable.popup_favourite,
                textSizeH,
                textSizeH
            )
            ResourceManager.DrawableTextHelper.setCompoundDrawables(
                popUpLayout.findViewById(ViewIds.fav_txt),
                ll,
                null,
                null,
                null
            )

            ViewLayoutParams.initParams(
                popUpLayout.findViewById<CustomTextView>(ViewIds.del_txt),
                popupWindow.width,
                textSizeH * 2
            )

            ll = ResourceManager.DrawableTextHelper.getResizedDrawable(
                context,
                R.drawable.popup_delete,
                textSizeH,
                textSizeH
            )
            ResourceManager.DrawableTextHelper.setCompoundDrawables(
                popUpLayout.findViewById(ViewIds.del_txt),
                ll,
                null,
                null,
                null
            )

            // The cancel row gets the same size but no icon. The statements after it set the
            // download, favourite and delete rows' drawable padding to the negative of each row's
            // right compound padding, and twice that for the playlist row. They also give every
            // row the textSize1 pixel size, and the title 90% of it.
            ViewLayoutParams.initParams(
                popUpLayout.findViewById<CustomTextView>(ViewIds.cancel_txt),
                popupWindow.width,
                textSizeH * 2
            )

            (popUpLayout.findViewById(
                ViewIds.down_txt
            ) as CustomTextView).compoundDrawablePadding =
                -(popUpLayout.findViewById(ViewIds.down_txt) as CustomTextView).compoundPaddingRight
            (popUpLayout.findViewById(
                ViewIds.fav_txt
            ) as CustomTextView).compoundDrawablePadding =
                -(popUpLayout.findViewById(ViewIds.fav_txt) as CustomTextView).compoundPaddingRight
            (popUpLayout.findViewById(
                ViewIds.del_txt
            ) as CustomTextView).compoundDrawablePadding =
                -(popUpLayout.findViewById(ViewIds.del_txt) as CustomTextView).compoundPaddingRight
            (popUpLayout.findViewById(
                ViewIds.playlist_txt
            ) as CustomTextView).compoundDrawablePadding =
                -(popUpLayout.findViewById(ViewIds.playlist_txt) as CustomTextView).compoundPaddingRight * 2
            (popUpLayout.findViewById(ViewIds.down_txt) as CustomTextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize1.toFloat()
            )
            (popUpLayout.findViewById(ViewIds.fav_txt) as CustomTextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize1.toFloat()
            )
            (popUpLayout.findViewById(ViewIds.del_txt) as CustomTextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize1.toFloat()
            )
            (popUpLayout.findViewById(ViewIds.cancel_txt) as CustomTextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSize1.toFloat()
            )
            (popUpLayout.findViewById(ViewIds.title) as CustomTextView).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, (textSize1 * 0.9).toFloat()
            )
            (popUpLayout.findViewById(
                ViewIds.playlist_txt
            ) as CustomTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1.toFloat())

            // The pop-up title has the same height as the tile's title bar. onBindViewHolder fills
            // in its text.
            ViewLayoutParams.initParams(
                popUpLayout.findViewById<CustomTextView>(ViewIds.title),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                tittleBarHeight
            )

            // A white background with a radius of 3% of the panel width (344 → 10.32 px).
            popUpLayout.findViewById<ConstraintLayout>(ViewIds.root1).setBackground(
                DrawableUtils.draw(Color.WHITE, 0, 0, (mPanelWidth * 0.03).toFloat())
            )

            (popUpLayout.findViewById(ViewIds.down_txt) as CustomTextView).setOnClickListener(this)
            (popUpLayout.findViewById(ViewIds.del_txt) as CustomTextView).setOnClickListener(this)
            (popUpLayout.findViewById(ViewIds.fav_txt) as CustomTextView).setOnClickListener(this)
            (popUpLayout.findViewById(ViewIds.cancel_txt) as CustomTextView).setOnClickListener(this)
            (popUpLayout.findViewById(
                ViewIds.playlist_txt
            ) as CustomTextView).setOnClickListener(this)

            // Setting a transparent background drawable along with outside-touchable lets a touch
            // outside the window dismiss it.
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popUpLayout.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            )
            popupWindow.contentView = popUpLayout

            // Left non-focusable. onBindViewHolder logs this flag together with isShowing.
            popupWindow.isFocusable = false
        }

        /**
         * Sends a tap to a listener call based on which view was hit. Clicks are ignored when the
         * holder has no adapter position, and when the item is not a VideoDataClass.
         */
        override fun onClick(v: View?) {

            val adapterPosition: Int = adapterPosition
            Log2.debug(TAG, "onClick adapterPosition = $adapterPosition")
            // adapterPosition is −1 while the holder is detached or its item was removed. Without
            // this check, reading itemList would throw.
            if (adapterPosition < 0) {
                return
            }
            // Read from itemList at tap time. A list replaced since binding therefore yields the
            // item now at this position.
            val `object` = itemList[adapterPosition]
            if (`object` is VideoDataClass) {
                val vdc = `object`
                val video_id = vdc.mVideoId
                if (v == itemView.findViewById<AnimatedRelativeLayout>(ViewIds.cat_root)) {
                    Log2.debug(
                        TAG, "isDownloadedVideo= " + isDownloadPage
                    )
                    Log2.debug(
                        TAG + (VideoCache.getInstance().downloadedVideoList.contains(
                            video_id
                        )
                                ), "isDownloadedVideo OnItemMenuClicked<<<< " + isDownloadPage
                    )
                    // On the download page the tile's action depends on the item. The "MoreVideos"
                    // tile reports its position, a video not yet downloaded opens the item menu,
                    // and a downloaded video goes to the download callback. Off the download page
                    // every tile tap means play.
                    if (isDownloadPage) {
                        if (video_id == "MoreVideos") {
                            mPlayListListener.onListItemClicked(
                                adapterPosition
                            )
                        } else if (!VideoCache.getInstance().downloadedVideoList.contains(video_id)) {
                            Log2.debug(
                                TAG, "isDownloadedVideo OnItemMenuClicked " + isDownloadPage
                            )
                            mPlayListListener.OnItemMenuClicked(
                                this,
                                video_id
                            )
                        } else if (VideoCache.getInstance().downloadedVideoList.contains(video_id)) {
                            Log2.debug(
                                TAG, "isDownloadedVideo else= " + isDownloadPage
                            )
                            mPlayListListener.OnDownloadBtnClickedListener(
                                this,
                                video_id
                            )
                        }
                    } else {
                        Log2.debug(
                            TAG, "isDownloadedVideoOnPlayBtnClickedListener= " + isDownloadPage
                        )
                        mPlayListListener.OnPlayBtnClickedListener(
                            this,
                            video_id
                        )
                    }
                } else if (v == itemView.findViewById<ImageView>(ViewIds.pop_up_text)) {
                    // Each pop-up option checks the position again before acting. Each one
                    // dismisses the window before calling the listener, so the listener runs with
                    // the pop-up already closed.
                    if (adapterPosition > -1 && adapterPosition < itemList.size) {
                        mPlayListListener.OnItemMenuClicked(
                            this,
                            video_id
                        )
                    }
                } else if (v == popupWindow?.contentView?.findViewById<CustomTextView>(
                        ViewIds.playlist_txt
                    )
                ) {
                    if (adapterPosition > -1 && adapterPosition < itemList.size) {
                        popupWindow?.dismiss()
                        mPlayListListener.OnAdd2PlaylistClicked(
                            vdc.mVideoId,
                            vdc.mDisplayName
                        )
                    }
                } else if (v == popupWindow?.contentView?.findViewById<CustomTextView>(
                        ViewIds.del_txt
                    )
                ) {
                    if (adapterPosition > -1 && adapterPosition < itemList.size) {
                        popupWindow?.dismiss()
                        mPlayListListener.OnDeleteBtnClickedListener(
                            this,
                            video_id
                        )
                    }
                } else if (v == popupWindow?.contentView?.findViewById<CustomTextView>(
                        ViewIds.down_txt
                    )
                ) {
                    if (adapterPosition > -1 && adapterPosition < itemList.size) {
                        popupWindow?.dismiss()
                        mPlayListListener.OnDownloadBtnClickedListener(
                            this,
                            video_id
                        )
                    }
                } else if (v == popupWindow?.contentView?.findViewById<CustomTextView>(
                        ViewIds.fav_txt
                    )
                ) {
                    if (adapterPosition > -1 && adapterPosition < itemList.size) {
                        popupWindow?.dismiss()
                        mPlayListListener.OnItemFavoriteClicked(
                            this,
                            video_id
                        )
                    }
                } else if (v == popupWindow?.contentView?.findViewById<CustomTextView>(
                        ViewIds.cancel_txt
                    )
                ) {
                    // Cancel is the only option that plays a sound here, and the only one that
                    // runs without the position check.
                    SoundPlayer.playSound(R.raw.gamebuttonclicked)
                    popupWindow?.dismiss()
                    mPlayListListener.OnCancelClicked()
                } else {
                    // Reached by taps on any other registered view, including the delete button.
                    Log2.debug(TAG, "ssssss else abc = ")
                }
            }
        }
    }

    /**
     * Keeps the listener and the empty-results label in step. An empty result calls
     * userSearchResultZero and shows the label. Otherwise the listener gets a copy of
     * myPlaylistId, so it can't change the adapter's own list, and the label is hidden.
     */
    private fun videoNotFound(notFound: Boolean) {
        val obj = mPlayListListener
        if (notFound) {
            obj.userSearchResultZero()
            mVideoNotFoundTxt?.run {
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
            }
        } else {
            obj.userSearchResult(ArrayList<String>(myPlaylistId), true)
            mVideoNotFoundTxt?.run {
                if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds the placeholder tile used on the download page. Only its "MoreVideos" id is checked
     * elsewhere, in onClick and onBindViewHolder.
     */
    fun addMoreVideo(): VideoDataClass {
        return VideoDataClass("MoreVideos", "", "", "", "", "", "", 0, false, false)
    }

    /**
     * Receives filter results from SearchResultFilter.
     */
    override fun filterPublishResult(
        searchItemList: ArrayList<Any>,
        itemListId: ArrayList<String>
    ) {
        Log2.debug(TAG, "filterPublishResult itemList " + itemList.size)
        // Both lists are taken by reference from the filter, not copied. Later changes the filter
        // makes to them would show up in the adapter too.
        itemList = searchItemList
        myPlaylistId = itemListId
        notifyDataSetChanged()
        // An empty match list shows the not-found label. Any match, even one non-video item, hides
        // it.
        if (itemList.size == 0) {
            videoNotFound(true)
        } else {
            videoNotFound(false)
        }
    }

    /**
     * Returns "" when the list is empty or the item at pos is not a video. On a non-empty list,
     * pos must be within 0 until size, or ArrayList.get throws.
     */
    fun getIdFromItemList(pos: Int): String {
        var id = ""
        if (itemList.size > 0) {
            val `object` = itemList[pos]
            if (`object` is VideoDataClass) {
                id = `object`.mVideoId
            }
        }
        return id
    }

    /**
     * Every view type inflates the same layout into a CategoryViewHolder, which is why the cast in
     * onBindViewHolder holds for video items.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.adapter_category_new, viewGroup, false)
        return CategoryViewHolder(itemView, context)
    }

    /**
     * Only video items are bound. Because holders are recycled, each branch below both sets and
     * resets view state, so a tile never keeps a ribbon, background or visibility from an earlier
     * item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val `object` = itemList[position]
        if (`object` is VideoDataClass) {
            val viewHolder = holder as CategoryViewHolder
            if (position > itemList.size) {
                return
            }
            val vdc = `object`
            val mVideoId = vdc.mVideoId
            var isFreeRibbon = false
            // The free ribbon wins over the new ribbon. A video that is both free and new, off the
            // download page, shows the free ribbon, and the next block skips it because
            // isFreeRibbon is true.
            if (!isDownloadPage && vdc.isFreeVideo) {
                isFreeRibbon = true
                holder.itemView.findViewById<ImageView>(ViewIds.id_bundle_new_ribbon)
                    .setBackgroundResource(R.drawable.id_bundle_free_ribbon)
                ViewUtils.showHideView(
                    holder.itemView.findViewById<ImageView>(ViewIds.id_bundle_new_ribbon),
                    true
                )
            } else {
                ViewUtils.showHideView(
                    holder.itemView.findViewById<ImageView>(ViewIds.id_bundle_new_ribbon),
                    false
                )
            }
            if (!isDownloadPage && !isFreeRibbon && vdc.isNewVideo) {
                holder.itemView.findViewById<ImageView>(ViewIds.id_bundle_new_ribbon)
                    .setBackgroundResource(R.drawable.ic_bundle_list_new_ribbon)
                ViewUtils.showHideView(
                    holder.itemView.findViewById<ImageView>(ViewIds.id_bundle_new_ribbon),
                    true
                )
            } else if (!isFreeRibbon) {
                ViewUtils.showHideView(
                    holder.itemView.findViewById<ImageView>(ViewIds.id_bundle_new_ribbon),
                    false
                )
            }
            // The download page hides every ribbon and draws a border strokeSize wide, in the
            // primary colour at alpha 90 of 255. Other pages draw the card with no stroke and hide
            // the language icon. It is hidden here but never shown again.
            if (isDownloadPage){
                ViewUtils.showHideView(
                    holder.itemView.findViewById<ImageView>(ViewIds.id_bundle_new_ribbon),
                    false
                )
                holder.itemView.findViewById<RelativeLayout>(ViewIds.card_view)
                    .setBackground(
                        DrawableUtils.draw(
                            ResourceManager.DrawableTextHelper.getColorDrawable(
                                this@CategoryAdapter.context,
                                R.color.cat_bottom_panel
                            ),
                            strokeSize, ColorUtils.setAlphaComponent(holder.primaryColor, 90), holder.cornerRadii
                        )
                    )
            }else{
                holder.itemView.findViewById<RelativeLayout>(ViewIds.card_view)
                    .setBackground(
                        DrawableUtils.draw(
                            ResourceManager.DrawableTextHelper.getColorDrawable(
                                this@CategoryAdapter.context,
                                R.color.cat_bottom_panel
                            ),
                            0, 0, holder.cornerRadii
                        )
                    )
                ViewUtils.showHideView(
                    holder.itemView.findViewById<ImageView>(ViewIds.id_lang_left_icon),
                    false
                )
            }

            // "MoreVideos" is the placeholder tile of the download page
            if (isDownloadPage && mVideoId == "MoreVideos") {
              // The placeholder tile uses all four rounded corners and fills the card. Its image
              // is a bundled bitmap, not a thumbnail. The title, menu icon, delete button and
              // progress bar are hidden.
              val cornerRadiusM = cornerRadius
                holder.itemView.findViewById<GlideImageView>(ViewIds.video_thumb_img)
                    .setCornerRadius(cornerRadiusM, ViewCorners.CornerSide.ALL)
                val thumbnail: ImageView =
                    holder.itemView.findViewById<ImageView>(ViewIds.video_thumb_img)
                ViewLayoutParams.initParams(
                    thumbnail,
                    holder.itemView.findViewById<RelativeLayout>(ViewIds.card_view).width,
                    holder.itemView.findViewById<RelativeLayout>(ViewIds.card_view).height
                )
                // The bitmap is decoded on every bind of this tile, using the lite panel image
                // when LanguageUtils.IS_MULTIPLE_LANGUAGE is set.
                val myBitmap =
                    BitmapFactory.decodeResource(
                        context.getResources(),
                        if (LanguageUtils.IS_MULTIPLE_LANGUAGE) R.drawable.more_videos_panel_lite else R.drawable.more_videos_panel
                    )
                val roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(context.getResources(), myBitmap)
                roundedBitmapDrawable.setCornerRadius(cornerRadiusM.toFloat())
                val imageView =
                    holder.itemView.findViewById<ImageView>(ViewIds.video_thumb_img)
                imageView.background = roundedBitmapDrawable
                holder.itemView.findViewById<ProgressBar?>(ViewIds.progress_bar)
                    ?.visibility = View.GONE
                holder.itemView.findViewById<ImageView?>(
                    ViewIds.manage_grid_delete_btn
                )?.visibility = View.GONE
                holder.itemView.findViewById<CustomTextView?>(
                    ViewIds.video_tittle_txt
                )?.visibility = View.GONE
                holder.itemView.findViewById<ImageView?>(ViewIds.pop_up_text)?.visibility =
                    View.GONE
            } else {
                // Undoes the placeholder state for a recycled holder. It clears the background
                // bitmap, resets the size and top-only corners, and makes the progress bar, title
                // and menu icon visible again.
                holder.itemView.findViewById<GlideImageView?>(ViewIds.video_thumb_img)
                    ?.setBackground(null)
                ViewLayoutParams.initParams(
                    holder.itemView.findViewById<View>(ViewIds.video_thumb_img),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                holder.itemView.findViewById<GlideImageView>(ViewIds.video_thumb_img).resize(
                    holder.mThumbWidth,
                    holder.mThumbHeight
                ).setCornerRadius(cornerRadius, ViewCorners.CornerSide.TOP)
                holder.itemView.findViewById<ProgressBar?>(ViewIds.progress_bar)
                    ?.visibility = View.VISIBLE
                holder.itemView.findViewById<CustomTextView?>(
                    ViewIds.video_tittle_txt
                )?.visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView?>(ViewIds.pop_up_text)?.visibility =
                    View.VISIBLE
            }

            // The key into AppState.mVideoDownloadProgressMap is the video id followed by
            // "-%-original". Progress values are read and shown as they are stored.
            val mVideoDownloadUri = mVideoId + "-%-original"
            // The offline label follows this check alone. It also decides which progress branch
            // below runs.
            val isDownloadedVideo =
                VideoCache.getInstance().downloadedVideoList.contains(mVideoId)
            ViewUtils.showHideView(
                holder.itemView.findViewById<CustomTextView>(ViewIds.offline_txt),
                isDownloadedVideo
            )
            val offline: TextView = holder.itemView.findViewById<CustomTextView>(ViewIds.offline_txt)
            offline.text = holder.itemView.context.getString(R.string.video_offline)
            Log2.debug(
                TAG, (("isDownloadedView " +
                        isDownloadedVideo) + " "
                        ) + isDownloadedView + ", "
                        + vdc.mDownloadProgressVal + ", "
                        + holder.popupWindow!!.isShowing + ", "
                        + holder.popupWindow.isFocusable
            )

            // download progress bar state
            if (mVideoId == AppState.OriginalVideoCurrentlyDownloading) {
                // The video AppState marks as downloading shows its stored progress if there is
                // one, and is hidden with progress 0 if not. Its holder is stored in
                // AppState.mSingletonViewHolder so outside code can reach this tile. When the
                // video is already downloaded, the bar is left as it was.
                Log2.debug(TAG, "1")
                if (isDownloadedVideo) {
                    Log2.debug(TAG, "2")
                } else {
                    if (AppState.mVideoDownloadProgressMap.containsKey(
                            mVideoDownloadUri
                        )
                    ) {

                        holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar).progress =
                            AppState.mVideoDownloadProgressMap[mVideoDownloadUri]!!
                        ViewUtils.showHideView(
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                            true
                        )
                    } else {
                        holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar).progress = 0
                        ViewUtils.showHideView(
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                            false
                        )
                    }
                    AppState.mSingletonViewHolder = holder
                    Log2.debug(TAG, "3")
                }
            } else if (!isDownloadedVideo || isDownloadedView) {

                Log2.debug(TAG, "4")
                // With a download task entry for this id, the bar shows only for a stored value in
                // 0..99. A missing value or 100 hides it and resets it to 0.
                if (AppState.mDownloadVideoTaskAsync?.containsKey(mVideoId) == true
                ) {
                    Log2.debug(TAG, "5")
                    if (AppState.mVideoDownloadProgressMap.containsKey(
                            mVideoDownloadUri
                        ) && AppState.mVideoDownloadProgressMap[mVideoDownloadUri] in 0..99
                    ) {
                        holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar).progress =
                            AppState.mVideoDownloadProgressMap[mVideoDownloadUri]!!
                        ViewUtils.showHideView(
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                            true
                        )
                    } else {
                        holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar).progress = 0
                        ViewUtils.showHideView(
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                            false
                        )
                    }
                } else if (AppState.mVideoDownloadProgressMap.containsKey(
                        mVideoDownloadUri
                    )
                ) {
                    // Without a task entry, a stored value in 0..99 shows only if a
                    // "$mVideoId@selected_video_quality" preference exists and the value is in
                    // 1..99. For a value of 0 with that preference, the bar is hidden and reset. A
                    // value outside 0..99 hides the bar and leaves its progress as it was.
                    if (AppState.mVideoDownloadProgressMap[mVideoDownloadUri] in 0..99) {
                        Log2.debug(TAG, "6")
                        if (PreferenceData.getInstance().IsKeyContains("$mVideoId@selected_video_quality")
                            && AppState.mVideoDownloadProgressMap[mVideoDownloadUri] in 1..99
                        ) {
                            Log2.debug(TAG, "7")
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar).progress =
                                AppState.mVideoDownloadProgressMap[mVideoDownloadUri]!!
                            ViewUtils.showHideView(
                                holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                                true
                            )
                        } else {
                            Log2.debug(TAG, "9 isDownloadPage $isDownloadPage")
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar).progress = 0
                            ViewUtils.showHideView(
                                holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                                false
                            )
                        }
                    } else {
                        Log2.debug(TAG, "8")
                        ViewUtils.showHideView(
                            holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                            false
                        )
                    }
                } else if (VideoCache.getInstance().inProgressVideoList.contains(mVideoId) && isDownloadPage) {
                    // With no stored progress, a video listed in VideoCache.inProgressVideoList on
                    // the download page shows the bar, with its progress left as it was.
                    ViewUtils.showHideView(
                        holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                        true
                    )
                } else {
                    ViewUtils.showHideView(
                        holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                        false
                    )
                }
            } else {
                // Downloaded videos, when isDownloadedView is false, never show a bar.
                ViewUtils.showHideView(
                    holder.itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                    false
                )
                Log2.debug(TAG, "10")
            }
            // The thumbnail loads for every video item, the placeholder tile included.
            holder.itemView.findViewById<GlideImageView>(ViewIds.video_thumb_img)
                .load(vdc.mThumbnailName)
            holder.itemView.findViewById<CustomTextView>(ViewIds.video_tittle_txt).setText(vdc.mDisplayName)
            // An open pop-up keeps the title it was opened with, even if this holder is rebound to
            // another video.
            if (!holder.popupWindow.isShowing) {
                val popupView = holder.popupWindow.contentView
                val toSetVideoTv = popupView.findViewById<CustomTextView>(ViewIds.title)
                toSetVideoTv.text = vdc.mDisplayName
            }
        }
    }


    /**
     * Replaces the adapter's data set and rebuilds the id list. On the download page a
     * "MoreVideos" tile is put first, and also last when the id list has more than six entries.
     */
    fun refreshPlaylistAdapter(
        itemList: ArrayList<Any>,
        isDownloadPage: Boolean,
        isDownloadedView: Boolean,
        mDownloadSelectedLan: Int,
        pos: Int
    ) {
        // pos is only logged, and mDownloadSelectedLan is stored without being read anywhere else
        // in this adapter.
        Log2.debug(
            TAG, ("refreshPlaylistAdapter " +
                    "pos ") + pos + ", " + itemList.size + ", "
                    + "mDownloadSelectedLan:: " + mDownloadSelectedLan + ", "
                    + "isDownloadedView:: " + isDownloadedView + ", "
                    + "isDownloadPage:: " + isDownloadPage
        )
        this.isDownloadPage = isDownloadPage
        this.isDownloadedView = isDownloadedView
        this.mDownloadSelectedLan = mDownloadSelectedLan
        // Clears the list object held until now, which may be one a caller also holds, before
        // taking the new list by reference. The tiles added below are inserted into the caller's
        // list.
        this.itemList.clear()
        this.itemList = itemList
        myPlaylistId.clear()
        // The placeholder goes first, so its "MoreVideos" id is also the first entry of
        // myPlaylistId.
        if (isDownloadPage) {
            this.itemList.add(0,addMoreVideo())
        }
        for (obj in this.itemList) {
            if (obj is VideoDataClass) {
                myPlaylistId.add(obj.mVideoId)
            }
        }
        // The count includes the leading placeholder. Seven videos give eight ids, which adds a
        // trailing tile for 9 items. Five videos give six ids, so only the leading tile is added.
        if (isDownloadPage && myPlaylistId.size > 6) {
            myPlaylistId.add("MoreVideos")
            this.itemList.add(addMoreVideo())
        }
        notifyDataSetChanged()

        // Reports a non-empty result and hides the label whatever the new list holds.
        videoNotFound(false)
    }


    /**
     * Dropping the cached filter makes the next getFilter build a new one over the current
     * myPlaylistId.
     */
    fun setFilterNull() {
        if (userFilter != null) {
            userFilter = null
        }
    }

    /**
     * Lazily creates one SearchResultFilter over myPlaylistId, with this adapter as its callback,
     * and reuses it until setFilterNull runs.
     */
    override fun getFilter(): SearchResultFilter {
        return userFilter ?: SearchResultFilter(myPlaylistId, this).apply {
            userFilter = this
        }
    }

    /**
     * The id is the position itself. With stable ids enabled in init, RecyclerView treats whatever
     * sits at a position as the same item across notifyDataSetChanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * TAG is the prefix of every log line here, and the two constants are the view-type values
     * from getItemViewType.
     */
    companion object {
        const val TAG = "CategoryAdapterNew"
        const val DEFAULT_ADAPTER = 100
        const val AD_ADAPTER = 101
    }
}
