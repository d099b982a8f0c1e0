/*
 * Lists video entries as thumbnail panels in a RecyclerView and narrows them through a
 * YouTubeSearchFilter. The item list holds Any values, and only VideoDataClass entries are filled
 * in. Their video ids are collected into myPlaylistId at construction and on refresh, and the
 * filter is built from that list. The filter reports back through filterPublishResult, which swaps
 * in the matching items and ids, tells NoResultFoundListener whether nothing matched, and redraws
 * everything. Panel sizes are computed once per holder, so setAdapViewHeight and setMarginOffset
 * need to be called before holders are created and bound.
 */
package app.category

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.listener.ListItemClickListener2
import app.log.Log2
import app.resource.ResourceManager
import app.touch.NoResultFoundListener
import com.syvinor.android.R
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.customview.GlideImageView
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.customview.YouTubeSearchFilter
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.model.VideoDataClass
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.SoundPlayer

class VideoListAdapter(
    val context: Context, var mYTListListener: ListItemClickListener2, private var itemList: ArrayList<Any>?,
    var mShowEmptyLabel: NoResultFoundListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, YouTubeSearchFilter.YouTubeFilterCallback {

    companion object {
        const val TAG = "YTCatVideoListAdapter"
        /**
         * View type for VideoDataClass entries; every other item gets AD_ADAPTER.
         * onCreateViewHolder ignores the type and inflates the same layout for both.
         */
        const val DEFAULT_ADAPTER = 100
        const val AD_ADAPTER = 101
    }

    private var adapViewHeight: Int = 0
    private var userFilter: YouTubeSearchFilter? = null
    /**
     * Video ids of the VideoDataClass entries in itemList, in list order; getFilter hands this
     * list to the filter it creates.
     */
    var myPlaylistId: ArrayList<String> = ArrayList<String>()
    private var marginOffset: Int = 0

    fun setAdapViewHeight(adapViewHeight: Int) {
        this.adapViewHeight = adapViewHeight
    }

    fun setMarginOffset(marginOffset: Int) {
        this.marginOffset = marginOffset
    }

    /**
     * A null searchItemList keeps the current items and leaves the no-result label untouched. A
     * null itemListId keeps the current ids. Either way the whole list is redrawn.
     */
    override fun filterPublishResult(searchItemList: ArrayList<Any>?, itemListId: ArrayList<String>?) {
        Log2.debug("CategoryAdapterNew", "filterPublishResult itemList ${itemList?.size}")

        if (searchItemList != null) {
            itemList = searchItemList
            // An empty result shows the no-result label, and any match hides it.
            mShowEmptyLabel.showNoResultFound(searchItemList.size <= 0)
        }
        if (itemListId != null) {
            myPlaylistId = itemListId
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = itemList?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        return if ((itemList?.get(position) is VideoDataClass)) {
            DEFAULT_ADAPTER
        } else {
            AD_ADAPTER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val anyObject: Any? = itemList?.get(position)
        // Only video entries are bound, so an AD_ADAPTER item shows the inflated layout with
        // nothing loaded into it.
        if (anyObject is VideoDataClass) {
            val itemPadding = (marginOffset * 0.05f).toInt()
            // On mobile only the first item gets the full marginOffset and later items get 5% of
            // it. With marginOffset 200 that is 200 for position 0 and 10 for the rest.
            if(context.resources?.getBoolean(R.bool.is_mobile) == true){
                if(position == 0){
                    ViewLayoutParams.initParams(holder.itemView.findViewById<RelativeLayout>(ViewIds.cat_root), 0, 0, marginOffset)
                }else{
                    ViewLayoutParams.initParams(holder.itemView.findViewById<RelativeLayout>(ViewIds.cat_root), 0, 0, itemPadding)
                }
            }else{
                // Other devices treat positions 0 and 1 alike, in line with the two-panel height
                // rule in VideoViewHolder. They also pass 10% of marginOffset (20 for 200) as the
                // last argument.
                if (position == 0 || 1 == position) {
                    ViewLayoutParams.initParams(holder.itemView.findViewById<RelativeLayout>(ViewIds.cat_root), 0, 0, marginOffset, (marginOffset * 0.1f).toInt())
                } else {
                    ViewLayoutParams.initParams(holder.itemView.findViewById<RelativeLayout>(ViewIds.cat_root), 0, 0, itemPadding, (marginOffset * 0.1f).toInt())
                }
            }


            Log2.debug(TAG, "anyObject.mThumbnailName pos ${anyObject.mThumbnailName}, marginOffset:: $marginOffset")
            holder.itemView.findViewById<GlideImageView>(ViewIds.video_thumb_img).load(anyObject.mThumbnailName)
            holder.itemView.findViewById<CustomTextView>(ViewIds.video_tittle_txt).text = anyObject.mDisplayName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_yt_cat_home, parent, false)

        return VideoViewHolder(layout, context)
    }

    inner class VideoViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        override fun onClick(view: View?) {
            // adapterPosition is negative when the holder is no longer tied to an item, so such a
            // click is dropped before the sound plays.
            val position = adapterPosition
            if (position < 0) {
                return
            }
            SoundPlayer.playSound(R.raw.game_click_memory)
            mYTListListener.onListItemClicked(position)
        }

        init {
            itemView.setOnClickListener(this)
            val panelBg = ResourceManager.getDrawable(context, R.drawable.panel_home_yt1)
            val isMob = context.resources?.getBoolean(R.bool.is_mobile)
            // Panel width starts from the screen width. With Width 1080 on mobile, 1080 / 2.65 *
            // 0.985 gives 401. Height then keeps the drawable's aspect ratio, so a 400 by 300
            // drawable gives 300.
            val scale = if(isMob == false)0.75f else 0.985f
            var mPanelWidth = (DeviceDisplayInfo.Width /2.65f *scale).toInt()
            // The non-null assertion throws here if the panel drawable cannot be loaded.
            var mPanelHeight = (mPanelWidth.toFloat() / panelBg!!.intrinsicWidth * panelBg.intrinsicHeight).toInt()
            // non-mobile layouts need room for two panels in the available height
            if ((if (isMob == true) mPanelHeight else mPanelHeight * 2) > adapViewHeight) {
                // A panel that is too tall is refit to just under half of adapViewHeight on both
                // device kinds, and the width follows the aspect ratio. With adapViewHeight 280
                // and the 300-high panel above, height becomes 134 and width 178.
                mPanelHeight = (adapViewHeight / 2f * 0.96f).toInt()
                mPanelWidth = (mPanelHeight.toFloat() / panelBg.intrinsicHeight * panelBg.intrinsicWidth).toInt()
            }

            // Inner sizes follow the final panel: for 178 by 134 the margin is 2 and the thumbnail
            // 171 by 103.
            val mPanelMargin = (mPanelWidth * 0.015f).toInt()
            val mThumbWidth = (mPanelWidth * 0.965f).toInt()
            val mThumbHeight = (mPanelHeight * 0.77f).toInt()
            Log2.debug(
                TAG,
                "mPanelWidth:: $mPanelWidth, mPanelHeight:: $mPanelHeight, mPanelMargin:: $mPanelMargin" +
                        ", mThumbWidth:: $mThumbWidth, mThumbHeight:: $mThumbHeight, adapViewHeight:: $adapViewHeight"
            )
            itemView.findViewById<ImageView>(ViewIds.id_panel).background = panelBg
            ViewLayoutParams.initParams(itemView.findViewById<ImageView>(ViewIds.id_panel), mPanelWidth, mPanelHeight, 0, 0, 0)
            ViewLayoutParams.initParams(
                itemView.findViewById<GlideImageView>(ViewIds.video_thumb_img), mThumbWidth, mThumbHeight,
                mPanelMargin, mPanelMargin, mPanelMargin
            )
            ViewLayoutParams.initParams(
                itemView.findViewById<RelativeLayout>(ViewIds.cat_root), 0, 0, (mPanelMargin * 1),
                (mPanelMargin * .1f).toInt(), (mPanelMargin * 1), (mPanelMargin * .1f).toInt()
            )

            ViewLayoutParams.initParams(
                itemView.findViewById<CustomTextView>(ViewIds.video_tittle_txt), (mThumbWidth * 0.95f).toInt(), (mPanelHeight * 0.16f).toInt(),
                (mPanelWidth * 0.05f).toInt(), (mPanelHeight * .814).toInt()
            )

            val progressWidth = (mPanelHeight * 0.2f).toInt()
            ViewLayoutParams.initParams(
                itemView.findViewById<ProgressWheel>(ViewIds.progress_wheel1),
                progressWidth, progressWidth
            )
            // Text size is in raw pixels tied to thumbnail width, so 171 gives about 7.7 px. The
            // title scales with the panel, not with the system font scale.
            itemView.findViewById<CustomTextView>(ViewIds.video_tittle_txt).setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (mThumbWidth * 0.045f)
            )
        }
    }

    /**
     * myPlaylistId is rebuilt in place from the new items' video ids. The old item list object is
     * emptied before the new one replaces it, so any other holder of that object sees it empty.
     */
    fun refresh(itemList: ArrayList<Any>) {
        this.itemList?.clear()
        this.itemList = itemList
        myPlaylistId.clear()
        for (anyObject in itemList) {
            if (anyObject is VideoDataClass) {
                myPlaylistId.add(anyObject.mVideoId)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Built once, on first request, with this adapter as the callback; later calls return the same
     * instance.
     */
    override fun getFilter(): YouTubeSearchFilter {
        if (userFilter == null) {
            userFilter = YouTubeSearchFilter(myPlaylistId, this)
        }
        return userFilter as YouTubeSearchFilter
    }

    /**
     * Collects ids from the initial list the same way refresh does; a null list leaves
     * myPlaylistId empty.
     */
    init {
        setHasStableIds(true)

        myPlaylistId.clear()
        itemList?.let {anItemList->
            for (anyObject in anItemList) {
                if (anyObject is VideoDataClass) {
                    myPlaylistId.add(anyObject.mVideoId)
                }
            }
        }
    }

    /**
     * Ids equal positions, so after filtering or refresh a slot keeps its id although its item
     * changed. Those updates go through notifyDataSetChanged.
     */
    override fun getItemId(position: Int): Long = position.toLong()

}
