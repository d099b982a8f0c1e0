/*
 * Binds a list of app entries to square tiles sized once from the display height, each showing the
 * entry's icon and, on the selected tile, an indicator. Tapping a tile moves the selection through
 * selPos, which refreshes the old and new rows, and then reports the tap to the optional listener.
 * The sizes computed in init are read when each view holder is built, so they must be set before
 * any holder exists.
 */
package com.syvinor.android.fragment.moreapps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import app.callback.ItemClickListener
import app.ids.ViewIds
import app.log.Log2

import com.syvinor.android.R
import com.syvinor.android.customview.GlideImageView
import com.syvinor.android.customview.ProgressWheel
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.utility.DeviceDisplayInfo

class MoreAppsAdapter(context : Context,
                      private val appList: ArrayList<LMoreAppItems>,
                      val listener: ItemClickListener<LMoreAppItems>? =  null)
    : RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder>() {

    companion object {
        const val mTag = "LearnThumbAdapter"
    }
    private var mInflater : LayoutInflater? = null
    private var mFrameHeight: Int = 0
    private var mFrameWidth: Int = 0
    private var mIndicatorHeight : Int = 0

    /**
     * Index of the selected tile, starting at 0. Setting it refreshes the new and previous
     * positions, each only when it lies inside the list, so -1 deselects without touching a
     * missing row.
     */
    var selPos = 0
        set(pos) {
            val oldPos = field
            field = pos
            if (pos >= 0 && appList.size - 1 >= pos) {
                notifyItemChanged(pos)
            }
            if (oldPos >= 0 && appList.size - 1 >= oldPos) {
                notifyItemChanged(oldPos)
            }
        }

    init {
        mInflater = LayoutInflater.from(context)
        // Example: a display height of 2000 gives a width of 600, which setItemSize splits into a
        // 525 frame and a 75 indicator.
        val height = (DeviceDisplayInfo.Height) * 0.30
        setItemSize(height.toInt())
        setHasStableIds(true)
    }

    // Square frame; the bottom eighth is reserved for the selection indicator.
    private fun setItemSize(width: Int) {
        this.mFrameWidth = width
        this.mFrameHeight = mFrameWidth
        this.mIndicatorHeight = (this.mFrameHeight * 0.125).toInt()
        this.mFrameHeight -= this.mIndicatorHeight
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        init {
            itemView.findViewById<ImageView>(ViewIds.panel_indicator).alpha = 0.1f
            ViewLayoutParams.initParams(itemView.findViewById(ViewIds.panel_indicator), 0, mIndicatorHeight)
            itemView.findViewById<ImageView>(ViewIds.panel_indicator).setPaddingRelative(
                    0, 0, 0, (mIndicatorHeight * 0.27).toInt())
            // The icon is a square at 80% of the frame height with 10% margins: for a 525 frame,
            // 420 px with 52 px margins.
            ViewLayoutParams.setRelativeLayoutParams(itemView.findViewById<GlideImageView>(ViewIds.img),
                    (this@MoreAppsAdapter.mFrameHeight * 0.8).toInt(), (mFrameHeight * 0.8).toInt(),
                    0, (mFrameHeight * 0.1).toInt() , (mFrameHeight * 0.1).toInt(), (mFrameHeight * 0.1).toInt())

            // The progress wheel's side is 30% of the frame height, which is 157 px for a 525
            // frame.
            ViewLayoutParams.setRelativeParams(itemView.findViewById<ProgressWheel>(ViewIds.download_progress),
                    (this@MoreAppsAdapter.mFrameHeight * 0.3).toInt(), (this@MoreAppsAdapter.mFrameHeight * 0.3).toInt(),
                    0, ((mFrameHeight / 2)))
        }
    }

    override fun getItemCount(): Int = appList.size

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val item = appList[position]

        if (position == selPos) {
            holder.itemView.findViewById<ImageView>(ViewIds.panel_indicator)?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<ImageView>(ViewIds.panel_indicator)?.visibility = View.INVISIBLE
        }

        Log2.info("dsfdsf", "url${item.app_icon_url}")
        holder.itemView.findViewById<GlideImageView>(ViewIds.img)?.load(item.app_icon_url)
        // The handler keeps this bind's position and item. A tap on the tile that is already
        // selected does nothing. Otherwise selPos changes before the listener is called.
        holder.itemView.findViewById<RelativeLayout>(ViewIds.root)?.setOnClickListener {
            if (selPos == position) return@setOnClickListener
            selPos = position
            listener?.onItemClick(it.id, position, item)
        }
    }

    /**
     * mInflater is set in init, so the non-null assertion holds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = AppViewHolder(mInflater!!.inflate(R.layout.adapter_more_apps, parent, false))

    /**
     * Each row's id is its position.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
