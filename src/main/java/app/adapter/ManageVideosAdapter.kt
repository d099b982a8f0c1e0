/*
 * Backs a RecyclerView list of video ids and turns each id into a row whose title, thumbnail and
 * show/hide toggle come from the shared VideoCache singleton. The adapter holds only the id list.
 * Display names, the thumbnail base URL and the locked-id list are read from VideoCache on every
 * bind, so each row shows the cache as it is at bind time. The view holder sizes every row part
 * once, in its init block, from DeviceDisplayInfo width, height and ratio. Taps go to the
 * ManageVideosCallBack passed in: row taps through onListItemClicked and toggle taps through
 * onButtonClicked.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.config.LanguageUtils
import app.listener.ListItemClickListener
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.VideoPropertyVO
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.GlideImageLoader

/**
 * The id list is stored by reference, so removeAt also shrinks the list the caller passed in.
 */
class ManageVideosAdapter(var context: Context, private var manageVideosIdList: ArrayList<String>, private var manageVideosCallBack: ManageVideosCallBack) : RecyclerView.Adapter<ManageVideosAdapter.ManageVideosViewHolder>(){

    private val log: String = "ManageVideosAdapter"

    override fun getItemCount(): Int {
        return manageVideosIdList.size
    }

    /**
     * Returns the very list the adapter reads, so edits to it show up on the next bind or notify.
     */
    fun getManageVideosIdList(): ArrayList<String> {
        return manageVideosIdList
    }

    /**
     * Unlike updateData, this sends no change notice, so the caller must notify the adapter before
     * the new list is drawn.
     */
    fun setManageVideosIdList(manageVideosIdList: ArrayList<String>) {
        this.manageVideosIdList = manageVideosIdList
    }

    /**
     * Does nothing when the list is empty or the position is at or past the end; with 3 ids,
     * removeAt(3) is ignored. The full data-set notice after the removal rebinds every row, so
     * each click listener gets its new position.
     */
    fun removeAt(position: Int){
        if (manageVideosIdList.size > 0 && position < manageVideosIdList.size){
            manageVideosIdList.removeAt(position)
            notifyItemRemoved(position)
            notifyDataSetChanged()
        }
    }

    /**
     * Swaps in the new list by reference and rebinds every row.
     */
    fun updateData(mUpdateList: ArrayList<String>) {
        manageVideosIdList = mUpdateList
        Log2.debug(log, "updateData:"+manageVideosIdList.size)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ManageVideosViewHolder, position: Int) {
        val mVideoId = manageVideosIdList[position]
        Log2.debug(log, "mVideoId  "+mVideoId)
        // If the id is empty, is not in VideoCache, or has no display name, the title, thumbnail,
        // toggle and button listener stay cleared. Only the item click listener is set.
        holder.mVideoTitle?.text = ""
        // Holders are reused, so alpha and drawables are reset here; otherwise a recycled row
        // could keep the dim alpha or lock icon of the id it showed before.
        holder.mThumbImg?.setImageDrawable(null)
        holder.mThumbImg?.alpha = 1.0f
        holder.mShowHideButton?.setImageDrawable(null)
        holder.mTextToggle?.text = ""
        holder.mShowHideButton?.setOnClickListener(null)
        if (mVideoId.isNotEmpty() && VideoCache.getInstance().getVideoPropertyList(mVideoId) != null){
            val mDisplayName = VideoCache.getInstance().getVideoPropertyList(mVideoId)?.getmDisplayName()
            Log2.debug(log, "mDisplayName  "+mDisplayName)
            if (mDisplayName != null && mDisplayName.isNotEmpty()){
                holder.mVideoTitle?.text = mDisplayName
                val videoProperty: VideoPropertyVO? = VideoCache.getInstance().getVideoPropertyList(mVideoId)
                // The URL is the cache's base thumbnail URL, then the video id, then
                // "/mqdefault.jpg". A base of "B/" and an id of "abc" give "B/abc/mqdefault.jpg".
                val thumbUrl: String = VideoCache.getInstance().getmBaseYT_thumb_url() + videoProperty?.getmVideoId() + "/mqdefault.jpg"
                // The corner radius is 18% of the thumb parent width, so a 96 px thumb gets a 17
                // px radius. The progress wheel is passed along with the image view.
                GlideImageLoader.getInstance().loadRoundedImageCorner(thumbUrl, holder.mThumbImg, holder.mProgressWheel, (holder.mThumbParentWidth * 0.18).toInt())
                // The listener captures the position, holder and id at bind time and hands all
                // three to the callback.
                holder.mShowHideButton?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        manageVideosCallBack.onButtonClicked(position, holder, mVideoId)
                    }
                })
                // Locked ids are drawn dimmed, with alpha 0.5, a dark gray title, the show icon
                // and "show" text. Unlocked ids get full opacity and the hide icon. Both branches
                // set the title color, because a recycled row keeps the color from its last bind.
                if (VideoCache.getInstance().getmLockedIDList().contains(mVideoId)){
                    holder.mShowHideButton!!.setImageDrawable(holder.mShowButtonDrawable)
                    holder.mTextToggle?.setText(R.string.manage_videos_show)
                    holder.mThumbImg?.alpha= 0.5f
                    holder.mVideoTitle?.setTextColor(ContextCompat.getColor(context, R.color.darkgray))
                }else{
                    holder.mShowHideButton!!.setImageDrawable(holder.mShowHideButtonDrawable)
                    holder.mTextToggle?.setText(R.string.manage_videos_hide)
                    holder.mThumbImg?.alpha = 1.0f
                    holder.mVideoTitle?.setTextColor(ContextCompat.getColor(context, R.color.title_text))
                }
            }
        }
        // This listener is set on every row, even one whose id has no cached data.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                manageVideosCallBack.onListItemClicked(position)
            }
        })
    }

    /**
     * The parent is passed but attachToRoot is false, because RecyclerView attaches the row
     * itself. The root then carries RecyclerView.LayoutParams, which setParentParams casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManageVideosViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.showlist_adapter, parent, false)
        return ManageVideosViewHolder(v)
    }

    /**
     * onListItemClicked, used in bind, comes from ListItemClickListener. This interface only adds
     * the toggle-button callback.
     */
    interface ManageVideosCallBack : ListItemClickListener {
        fun onButtonClicked(position: Int, monetizeViewHolder: ManageVideosViewHolder, mVideoId: String)
    }

    class ManageVideosViewHolder internal constructor(rootView: View) : RecyclerView.ViewHolder(rootView) {
        var mShowListParentLyt : RelativeLayout? = null
        private var mThumbParent : RelativeLayout? = null
        var mThumbImg: ImageView? = null
        var mProgressWheel: ProgressWheel? = null
        var mVideoTitle: CustomTextView? = null
        private var mDivider: View? = null
        var mShowHideButton: ImageView? = null
        /**
         * The hide and show drawables are loaded once per holder in setShowHideButton, and bind
         * switches between them by lock state.
         */
        var mShowHideButtonDrawable: Drawable? = null
        var mShowButtonDrawable: Drawable? = null
        private var mCellLyt: RelativeLayout? = null
        var mTextToggle: CustomTextView? = null
        private var mManageListLytHeight: Int = 0
        private var mManageListLytWidth: Int = 0
        /**
         * Set by setThumbParent. setTextVideoTitle, setDivider and bind all read it.
         */
        var mThumbParentWidth: Int = 0
        private var mThumbParentHeight: Int = 0

        init {
            mShowListParentLyt = rootView.findViewById(R.id.id_show_list_parent_Lyt) as RelativeLayout?
            mThumbParent = rootView.findViewById(R.id.id_show_list_thumb_parent) as RelativeLayout?
            mThumbImg = rootView.findViewById(R.id.id_show_list_thumb_img) as ImageView?
            mProgressWheel = rootView.findViewById(R.id.id_show_list_progress_wheel) as ProgressWheel?
            mVideoTitle = rootView.findViewById(R.id.id_show_list_video_title) as CustomTextView?
            mDivider = rootView.findViewById(R.id.id_show_divider) as View?
            mShowHideButton = rootView.findViewById(R.id.id_show_list_toggle) as ImageView?
            mCellLyt = rootView.findViewById(R.id.id_show_total_parent) as RelativeLayout?
            mTextToggle = rootView.findViewById(R.id.id_show_toggle_text) as CustomTextView?
            Log2.debug("metrics width", "->"+DeviceDisplayInfo.Width +", height ->"+DeviceDisplayInfo.Height)
            // The toggle text width is 8.7% of screen width, so 1080 px gives 93 px after
            // truncation.
            ViewLayoutParams.setRelativeLayoutParams(mTextToggle!!, (DeviceDisplayInfo.Width * 0.087).toInt())
            mTextToggle?.setMaxLines(1)
            // Text size depends on a ratio band (above 2, from 1.7 to 2, below 1.7) and on the
            // locale. "ta" gets a larger fraction of screen height in every band. A 2340 px tall
            // screen with ratio 2.17 and a non-"ta" locale gives 2340 × 0.035 = 81.9 px.
            if (DeviceDisplayInfo.DeviceRatio > 2){
                if (LanguageUtils.getLocaleLanguage() == "ta"){
                    Log2.debug("if11", "->"+DeviceDisplayInfo.Width +", "+DeviceDisplayInfo.Height)
                    mTextToggle?.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (DeviceDisplayInfo.Height * 0.038).toFloat())
                }else{
                    Log2.debug("if12", "->"+DeviceDisplayInfo.Width +", "+DeviceDisplayInfo.Height)
                    mTextToggle?.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (DeviceDisplayInfo.Height * 0.035).toFloat())
                }
            }else if (DeviceDisplayInfo.DeviceRatio >= 1.7f){
                if (LanguageUtils.getLocaleLanguage() == "ta"){
                    Log2.debug("if21", "->"+DeviceDisplayInfo.Width +", "+DeviceDisplayInfo.Height)
                    mTextToggle?.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (DeviceDisplayInfo.Height * 0.038).toFloat())
                }else{
                    Log2.debug("if22", "->"+DeviceDisplayInfo.Width +", "+DeviceDisplayInfo.Height)
                    mTextToggle?.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (DeviceDisplayInfo.Height * 0.032).toFloat())
                }
            }else{
                if (LanguageUtils.getLocaleLanguage() == "ta"){
                    Log2.debug("if31", "->"+DeviceDisplayInfo.Width +", "+DeviceDisplayInfo.Height)
                    mTextToggle?.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (DeviceDisplayInfo.Height * 0.028).toFloat())
                }else{
                    Log2.debug("if32", "->"+DeviceDisplayInfo.Width +", "+DeviceDisplayInfo.Height)
                    mTextToggle?.setAutoTextSize(TypedValue.COMPLEX_UNIT_PX, (DeviceDisplayInfo.Height * 0.025).toFloat())
                }
            }
            // The base height is screen height divided by 1.6, so 1920 px gives 1200.
            mManageListLytHeight = (DeviceDisplayInfo.Height / 1.6).toInt()
            // Order matters here. setParentParams sets the list width that the next four helpers
            // read, and setThumbParent sets mThumbParentWidth for setTextVideoTitle and
            // setDivider. Run out of order, these steps would compute sizes from zero.
            setParentParams()
            setCellLyt()
            setThumbParent()
            setTextVideoTitle()
            setShowHideButton()
            setDivider()
        }

        private fun setCellLyt() {
            // The cell is 14% of the base height when the ratio is below 1.5 and 18% otherwise. A
            // base of 1200 gives 168 px or 216 px.
            if (DeviceDisplayInfo.DeviceRatio < 1.5)
                (mCellLyt!!.layoutParams as RelativeLayout.LayoutParams).apply {
                    height = (mManageListLytHeight * 0.14).toInt()
                }.also {
                    mCellLyt?.layoutParams = it
                }
            else
                (mCellLyt!!.layoutParams as RelativeLayout.LayoutParams).apply {
                    height = (mManageListLytHeight * 0.18).toInt()
                }.also {
                    mCellLyt?.layoutParams = it
                }
        }

        private fun setDivider() {
            // Margins scale with the thumb width: a 96 px thumb gives a 17 px left margin and a 14
            // px right margin.
            val params = mDivider?.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = (mThumbParentWidth * 0.18).toInt()
            params.rightMargin = (mThumbParentWidth * 0.15).toInt()
            mDivider?.layoutParams =params
        }

        private fun setParentParams() {
            // The list width is screen width divided by 1.1185, so 1080 px gives 965.
            mManageListLytWidth = (DeviceDisplayInfo.Width / 1.1185f).toInt()
            (mShowListParentLyt!!.layoutParams as RecyclerView.LayoutParams).apply {
                width = mManageListLytWidth
            }.also {
                mShowListParentLyt?.layoutParams = it
            }
        }

        private fun setShowHideButton(){
            // Both drawables come from the application context, not the adapter's context.
            mShowHideButtonDrawable = AppController.getInstance().applicationContext.let { ContextCompat.getDrawable(it, R.drawable.ic_hide_lock) }
            mShowButtonDrawable = AppController.getInstance().applicationContext.let { ContextCompat.getDrawable(it, R.drawable.ic_show_lock) }
            // The button is the list width divided by 5.3, and its height keeps the drawable's
            // aspect ratio. A 965 px list gives a width of 182. A 48×48 drawable scales by about
            // 3.79, which also gives a height of 182.
            val widthShowHideButton = mManageListLytWidth / 5.3f
            val scaleRatioShowHideButton = widthShowHideButton / mShowHideButtonDrawable!!.intrinsicWidth
            val heightShowHideButton = scaleRatioShowHideButton * mShowHideButtonDrawable!!.intrinsicHeight
            mShowHideButton?.setImageDrawable( mShowHideButtonDrawable)
            mTextToggle?.setText(R.string.manage_videos_show)
            mShowHideButton?.tag=1
            val buttonHeight = heightShowHideButton.toInt()
            ViewLayoutParams.setRelativeParams(mShowHideButton!!, widthShowHideButton.toInt(), buttonHeight)
            // The toggle text height is a fraction of the button height, in the same ratio bands
            // as the text size: 0.6, 0.5 or 0.45. A 182 px button gives 109, 91 or 81 px.
            if (DeviceDisplayInfo.DeviceRatio > 2){
                ViewLayoutParams.setRelativeParams(mTextToggle!!, 0, (buttonHeight * 0.6).toInt())
            }else if (DeviceDisplayInfo.DeviceRatio >= 1.7f){
                ViewLayoutParams.setRelativeParams(mTextToggle!!, 0, (buttonHeight * 0.5).toInt())
            }else{
                ViewLayoutParams.setRelativeParams(mTextToggle!!, 0, (buttonHeight * 0.45).toInt())
            }
        }

        private fun setTextVideoTitle() {
            // The title text size is 1.9% of the list width, so 965 px gives about 18.3 px. The
            // title width is 66% of the list width, here 636 px.
            mVideoTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mManageListLytWidth * 0.019f)
            mVideoTitle?.setTextColor(Color.parseColor("#c465d8"))
            val params: RelativeLayout.LayoutParams = mVideoTitle?.layoutParams as RelativeLayout.LayoutParams
            params.width = (mManageListLytWidth * 0.66f).toInt()
            // The side margins equal the divider's left inset, so title and divider start at the
            // same x offset.
            params.leftMargin = (mThumbParentWidth * 0.18f).toInt()
            params.rightMargin = (mThumbParentWidth * 0.18f).toInt()
            mVideoTitle?.layoutParams = params
        }

        private fun setThumbParent() {
            // The thumb is 10% of the list width, and its height is that width divided by 1.77. A
            // 965 px list gives a 96×54 thumb with a 19 px left margin.
            mThumbParentWidth = (mManageListLytWidth * 0.1).toInt()
            mThumbParentHeight = (mThumbParentWidth/1.77).toInt()
            // The params object is changed in place; it is not set back on the view
            (mThumbParent!!.layoutParams as RelativeLayout.LayoutParams).apply {
                width = mThumbParentWidth
                height = mThumbParentHeight
                leftMargin = (mManageListLytWidth * 0.02).toInt()
            }
        }

    }

}
