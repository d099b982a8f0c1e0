/*
 * Shows a row of category icons, one per name in categoryList, and highlights one selected entry.
 * Each icon's drawable name is built from the category string plus an _active or _normal suffix
 * and looked up through ResourceManager. A tap only reports the position to the
 * OnCatIconSelectedListener. The highlight moves when setSelPosition is called, which redraws the
 * new and previous positions. Sizes come from mFrameHeight, so setItemHeight should be called
 * before holders are created.
 */
package app.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.log.Log2
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams

class CategoryIconAdapter(
    var context: Context, val listener: OnCatIconSelectedListener,
    val categoryList: ArrayList<String>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "YTCategoryIconAdapter"
    }


    private var recycler: RecyclerView? = null
    private var mInflater: LayoutInflater? = LayoutInflater.from(context)
    private var itemChildCount = 0
    var topMarign: Int = 0

    val childCount: Int
        get() = itemChildCount


    init {
        setHasStableIds(true)
    }

    fun destroy() {
        mInflater = null
        recycler = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recycler = recyclerView
        if (mInflater == null) mInflater = LayoutInflater.from(context)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mInflater = null
    }

    /**
     * Ids equal positions, which together with setHasStableIds(true) ties each id to a slot, not
     * to the category stored there.
     */
    override fun getItemId(position: Int) = position.toLong()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log2.debug(TAG, "categoryList:: ic_${categoryList?.get(position)}_normal")
        // Binding happens only when the list is non-null and has no "Search" entry. Otherwise the
        // holder keeps whatever it was created with. Example: for "Music" at the selected position
        // the drawable looked up is ic_Music_active.
        if (categoryList?.contains("Search") == false) {

            if (selCatPos == position) {
                holder.itemView.findViewById<ImageView>(ViewIds.iconImg).setImageDrawable(
                    ResourceManager.getDrawable(context,
                        ResourceManager.getDrawableId(context , "ic_${categoryList[position]}_active")))
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.iconImg).setImageDrawable(
                    ResourceManager.getDrawable(context,
                        ResourceManager.getDrawableId(context, "ic_${categoryList[position]}_normal")))
            }

            // Root size is reapplied on every bind, so a later setItemHeight or topMarign change
            // reaches existing holders. With mFrameHeight 120 the root becomes 120 by 120, with
            // topMarign as the last argument.
            val view: View = holder.itemView
            ViewLayoutParams.initParams(
                view.findViewById<RelativeLayout>(ViewIds.id_root), (mFrameHeight*1.0f).toInt(), (mFrameHeight*1.0f).toInt(),
                0, topMarign)
            // The lambda captures the bind-time position, and each rebind replaces it, so the
            // reported index is the one from the latest bind.
            holder.itemView.findViewById<ImageView>(ViewIds.iconImg).setOnClickListener {
                listener.onCatIconSelcted(position)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // mInflater is nulled on detach and in destroy() and restored on attach, so creating a
        // holder while detached throws.
        val rootView = mInflater?.inflate(R.layout.adapter_yt_cat_icon, parent, false)!!
        return ThumbViewHolder(rootView)
    }

    override fun getItemCount(): Int = categoryList?.size ?: 0

    /**
     * Returning the position makes each position its own view type, so a holder is only ever
     * reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    var mFrameHeight: Int = 0
    var selCatPos: Int = -1
        private set

    /**
     * Reads the entry at selCatPos, so it is only usable after setSelPosition has stored an index
     * inside the list.
     */
    val selCatTag: String?
        get() = categoryList?.get(selCatPos)

    /**
     * Sizes both the icon and the root to a mFrameHeight square at creation. A holder created
     * while mFrameHeight is still 0 keeps a 0-sized icon, since binding only resizes the root.
     */
    inner class ThumbViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        init {
            Log2.debug(TAG, "ThumbHolder mFrameHeight:: $mFrameHeight")
            ViewLayoutParams.initParams(
                rootView.findViewById<ImageView>(ViewIds.iconImg),
                (mFrameHeight*1.0f).toInt(),
                (mFrameHeight*1.0f).toInt(),
            )
            ViewLayoutParams.initParams(
                rootView.findViewById<RelativeLayout>(ViewIds.id_root),
                (mFrameHeight*1.0f).toInt(),
                (mFrameHeight*1.0f).toInt(),
                0,
                topMarign
            )
        }
    }

    fun setItemHeight(height: Int) {
        mFrameHeight = height
    }

    /**
     * Both the new and the previous position are redrawn, so the old icon goes back to _normal and
     * the new one switches to _active.
     */
    fun setSelPosition(position: Int) {
        val prevItem: Int = selCatPos
        selCatPos = position
        notifyItemChanged(position)
        notifyItemChanged(prevItem)
    }

    interface OnCatIconSelectedListener {
        fun onCatIconSelcted(pos: Int)
    }
}
