/*
 * Binds a list of video keys to fixed-size thumbnail cells in a RecyclerView. Each key is resolved
 * to a thumbnail URL through VideoCache, and GlideImageLoader loads it while the cell's progress
 * wheel is shown. Every holder sizes its frame once, when it is created, from mThumbPanelHeight
 * and the frame drawable's aspect ratio, then lays out the inner image according to adapter type 3
 * or 4. On bind, type 3 swaps the frame background and left margin by position. Clicks go to
 * ThumbItemListener, and the same type decides which callback is called.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.listener.ThumbItemListener
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.GlideImageLoader

class ThumbAdapter(
    private var mVideoList: ArrayList<String>,
    val mAdapterType: Int,
    private var mAdaptorPosition: Int,
    var mThumbPanelHeight: Int,
    val context: Context,
    val mThumbListener: ThumbItemListener?
) :
    RecyclerView.Adapter<ThumbAdapter.ThumbViewHolder>() {
    override fun getItemCount(): Int {
        return mVideoList.size
    }

    /**
     * Keeps the passed list itself, not a copy, and rebinds every visible cell because no
     * item-level change is reported.
     */
    fun refreshList(mVideoList: ArrayList<String>) {
        this.mVideoList = mVideoList
        notifyDataSetChanged()

    }

    /**
     * Stores the new position and forces every visible cell to rebind.
     */
    fun updatePosition(mAdaptorPosition: Int) {
        this.mAdaptorPosition = mAdaptorPosition;
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
        // The list holds keys, not URLs; VideoCache turns each key into the thumbnail URL loaded
        // into the inner image.
        val mVideoUrl = VideoCache.getInstance().getVideoThumbUrl(mVideoList[position])
        Log2.info("ururur", mVideoUrl)
        GlideImageLoader.getInstance().loadImage(
            mVideoUrl, holder.mPanelImage, holder.mProgressWheel
        )
        // Type 3: the first thumb gets the active background, the others overlap slightly
        if (mAdapterType == 3) {
            // Both branches write the background and margin because a recycled holder keeps
            // whatever the previous position set.
            if (position == 0) {
                holder.mPanelBgImage?.setBackground(
                    ResourcesCompat.getDrawable(
                        AppController.getInstance().getResources(),
                        (R.drawable.ic_vp_fs_thumb_active),
                        null
                    )
                )
                // parentparams is the same object applied to mParentView at creation, so it is
                // changed and then applied again; a frame width of 160 gives the first cell a 16
                // px left margin.
                holder.parentparams?.let {
                    holder.parentparams!!.leftMargin = (holder.mThumbPanelWidth * 0.1).toInt()
                }
                holder.mParentView?.setLayoutParams(holder.parentparams)
            } else {
                holder.mPanelBgImage!!.setBackground(
                    ResourcesCompat.getDrawable(
                        AppController.getInstance().getResources(),
                        (R.drawable.ic_vp_fs_thumb_normal),
                        null
                    )
                )
                // A negative margin of 5% of the width pulls each later cell over its neighbour; a
                // width of 160 gives -8 px.
                holder.parentparams?.let {
                    holder.parentparams!!.leftMargin = -(holder.mThumbPanelWidth * 0.05).toInt();
                }
                holder.mParentView!!.setLayoutParams(holder.parentparams)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_player_thumb, parent, false)
        return ThumbViewHolder(view)
    }

    /**
     * Holds one cell's views and the sizes computed once from the panel height; a tap anywhere on
     * the parent view goes through getClickedView.
     */
    inner class ThumbViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var mPanelImage: ImageView?
        var mPanelBgImage: ImageView?
        var parentparams: RelativeLayout.LayoutParams? = null
        var mParentView: RelativeLayout?
        var mThumbPanelWidth: Int = 0
        val mProgressWheel: ProgressWheel
        private var mNewThumbHeight: Int = 0

        /**
         * Type 3 cells report a thumb click and every other type reports an unlock click, both
         * with the holder's current adapter position; any exception from the call is printed
         * instead of thrown.
         */
        private fun getClickedView() {
            try {
                if (mAdapterType == 3) {
                    mThumbListener!!.OnThumbItemClickListener(adapterPosition)
                } else {
                    mThumbListener!!.OnUnlockThumbItemClickListener(adapterPosition)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        init {
            mPanelImage = view.findViewById(R.id.id_panelview)
            mPanelBgImage = view.findViewById(R.id.id_pack_panel_bg)
            mParentView = view.findViewById(R.id.id_parentview)
            mProgressWheel = view.findViewById(R.id.progress_wheel1)
            mParentView!!.setOnClickListener(this)
            // The height is read only here, so changing mThumbPanelHeight later affects only
            // holders created after the change.
            mNewThumbHeight = mThumbPanelHeight
            // With a panel height of 120 and a drawable 60 high and 90 wide, the width is (120 /
            // 60) * 90 = 180.
            var drawable = ResourcesCompat.getDrawable(
                view.resources,
                (R.drawable.ic_vp_fs_thumb_normal),
                null
            )
            // Width keeps the aspect ratio of the thumb frame drawable
            mThumbPanelWidth =
                ((mNewThumbHeight / drawable!!.intrinsicHeight.toFloat()) * drawable.intrinsicWidth).toInt()


            // Both calls read mThumbPanelWidth and mNewThumbHeight, so they must run after those
            // are set.
            setPanelImage()
            setProgressWheel()
        }

        override fun onClick(view: View?) {
            getClickedView()
            return
        }


        private fun setPanelImage() {

            var panelImageParams: RelativeLayout.LayoutParams? = null
            // The inner image is scaled down from the frame size and offset inside it; type 4
            // picks its ratios by whether DeviceScreenSize equals exactly "large".
            when (mAdapterType) {
                3 -> {
                    panelImageParams = RelativeLayout.LayoutParams(
                        (mThumbPanelWidth / 1.156f).toInt(),
                        (mNewThumbHeight / 1.39f).toInt()
                    )
                    panelImageParams.leftMargin = (mThumbPanelWidth / 19.12f).toInt()
                    panelImageParams.topMargin = (mNewThumbHeight / 8.828f).toInt()
                }
                4 -> {
                    if (DeviceDisplayInfo.DeviceScreenSize == "large") {
                        panelImageParams = RelativeLayout.LayoutParams(
                            (mThumbPanelWidth / 1.156f).toInt(),
                            (mNewThumbHeight / 1.37f).toInt(),
                        )
                        panelImageParams.leftMargin = (mThumbPanelWidth / 12f).toInt()
                        panelImageParams.topMargin = (mNewThumbHeight / 5.94f).toInt()
                    } else {
                        panelImageParams = RelativeLayout.LayoutParams(
                            (mThumbPanelWidth / 1.01f).toInt(),
                            (mNewThumbHeight / 1.39f).toInt()
                        )
                        panelImageParams.leftMargin = (mThumbPanelWidth / 30.04f).toInt()
                        panelImageParams.topMargin = (mNewThumbHeight / 5.74f).toInt()
                    }
                }
            }


            // The frame background and the parent both take the full frame size; parentparams is
            // kept so onBindViewHolder can change its margin later.
            val panelBgParams: RelativeLayout.LayoutParams =
                RelativeLayout.LayoutParams(mThumbPanelWidth, mNewThumbHeight)
            parentparams = RelativeLayout.LayoutParams(
                mThumbPanelWidth,
                mNewThumbHeight
            )

            mPanelBgImage!!.setLayoutParams(panelBgParams)
            mParentView!!.setLayoutParams(parentparams)
            mPanelImage!!.setLayoutParams(panelImageParams)


        }

        private fun setProgressWheel() {
            // The wheel is a square sized from the height; a panel height of 128 gives 20 px on
            // each side.
            val wheelDimension = (mNewThumbHeight / 6.4f).toInt()
            ViewLayoutParams.setRelativeLayoutParams(mProgressWheel, wheelDimension, wheelDimension)
        }

    }


}
