/*
 * Shows a playlist's tracks in a RecyclerView, one row per PlaylistTrack, with one selected row.
 * The selected row gets a speaker icon at full opacity, a highlighted title and a selection
 * background, while other rows show a dimmed play icon. Selection lives in mSelPos. A tap runs the
 * click handler set in onBindViewHolder, which moves the selection through setSelPos (rebinding
 * the old and new rows) and then reports the track to the optional ItemClickListener. Row and
 * child sizes are computed from the display dimensions in the view holder and in bind.
 */
package com.syvinor.android.spotify

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.SystemClock
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.callback.ItemClickListener
import app.ids.ViewIds
import app.log.Log2
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.utility.DeviceDisplayInfo
import java.util.concurrent.TimeUnit

/**
 * trackList is read directly on every bind and count, so changes to it need a matching notify call
 * from the owner.
 */
class PlaylistTracksAdapter(context: Context,  private val trackList: ArrayList<PlaylistTrack>, val listener: ItemClickListener<PlaylistTrack>? = null) : RecyclerView.Adapter<PlaylistTracksAdapter.TrackViewHolder>() {

    /**
     * Index of the selected row. It starts at 0, so the first track is drawn as selected before
     * any tap, and values outside the list simply match no row.
     */
    private var mSelPos: Int = 0
    /**
     * Time of the last accepted row tap on the elapsedRealtime clock, used to drop taps less than
     * 100 ms apart.
     */
    private var mLastClickTimeDownload: Long = 0

    init {
        // Stable ids let RecyclerView match rows across notify calls; getItemId supplies them from
        // the position.
        setHasStableIds(true)
    }


    override fun getItemCount(): Int {
        return trackList.size
    }

    fun getSelPos(): Int {
        return mSelPos
    }

    /**
     * Rebinds both the newly selected row and the previously selected one so each redraws its
     * icon, colours and background. Either index outside 0 until size is skipped, so setSelPos(-1)
     * only clears the old row.
     */
    fun setSelPos(pos: Int) {
        val tempPos = mSelPos
        mSelPos = pos
        Log2.debug(mTag, "tempPos:: " + tempPos + ", mSelPos:: " + mSelPos)
        if (pos in 0..(trackList.size - 1))
            notifyItemChanged(pos)
        if (tempPos in 0..(trackList.size - 1))
            notifyItemChanged(tempPos)
    }


    /**
     * Every visual property is set in both the selected and unselected branch, because recycled
     * views keep whatever the previous binding left.
     */
    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        val item = trackList[position]
        val root = holder.itemView
        val audioView = root.findViewById<ImageView>(ViewIds.id_play)
        if(mSelPos == position)
        {
            audioView.visibility = View.VISIBLE
            audioView.setImageDrawable(ResourceManager.getDrawable(audioView.context,R.drawable.ic_volume))
            audioView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
            audioView.alpha = 1f

        }
        else
        {
            audioView.visibility = View.VISIBLE
            audioView.setImageDrawable(ResourceManager.getDrawable(audioView.context,R.drawable.ic_play))
            audioView.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
            audioView.alpha = 0.4f
        }


        val tvTile = root.findViewById<CustomTextView>(ViewIds.title)
        tvTile?.let {
            it.text = item.name
            // Text sizes are raw pixels scaled from the display height: a 1920 px tall display
            // gives 76.8 px here and 57.6 px for the album line.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * 0.04f)
            it.setTextColor(ResourceManager.getColor(it.context,
                if(mSelPos == position)R.color.clr_spotify_title_sel else R.color.clr_spotify_title_normal
            )
            )
        }

        val tvTileAlbum = root.findViewById<CustomTextView>(ViewIds.album_title)
        tvTileAlbum?.let {
            it.text = item.album.name
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * 0.03f)
            it.setTextColor(Color.WHITE)
        }

        val duration = item.duration_ms //duration in millis

        val tvDuration = root.findViewById<CustomTextView>(ViewIds.duration)
        tvDuration?.let {
            // Minutes are the remainder after whole hours and seconds the remainder after whole
            // minutes. For 245000 ms this gives 4 and 5, formatted as " 4:05" and trimmed to
            // "4:05".
            val duration_minutes = TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration))
            val duration_seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            val duraString = java.lang.String.format("%2d:%02d", duration_minutes, duration_seconds);
            it.text = duraString.trim()
            it.setTextColor(if(mSelPos != position) ResourceManager.getColor(it.context ,R.color.white_alpha_50) else Color.WHITE)
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceDisplayInfo.Height * 0.034f)
        }

        // Taps on the already selected row are ignored, as are taps within 100 ms of the last
        // accepted one. The position used here is the one captured in this bind.
        root.setOnClickListener {
            if (mSelPos == position)
                return@setOnClickListener
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (elapsedRealtime - mLastClickTimeDownload < 100)
                return@setOnClickListener
            mLastClickTimeDownload = SystemClock.elapsedRealtime()
            setSelPos(position)
            listener?.onItemClick(it.id, position, item)
        }

        // Only the selected row gets the selection background; other rows are cleared so a
        // background left by a recycled view disappears.
        var playlistCoverArt = root.findViewById<LinearLayout>(ViewIds.id_playlist_lyt)
        if(mSelPos == position)
        {
            playlistCoverArt.setBackground(ResourceManager.getDrawable(playlistCoverArt.context, R.drawable.bg_spotify_selection))
        }
        else
        {
            playlistCoverArt.setBackground(null)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val shareView = inflater.inflate(R.layout.adapter_playlist_tracks, parent, false)
        return TrackViewHolder(shareView)
    }

    inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Sizes the row and its children from the display. On a 1080x1920 screen the row is
         * 1080x251, the margin is 43, the icon width 27 and the title block 951 wide.
         */
        init {
            val specWidth: Int = DeviceDisplayInfo.Width
            val specHeight: Int = (DeviceDisplayInfo.Height * 0.131f).toInt()
            val margin = (DeviceDisplayInfo.Width * 0.04f).toInt()
            ViewLayoutParams.initParams(itemView, specWidth, specHeight)
            ViewLayoutParams.initParams(itemView.findViewById<ImageView>(ViewIds.id_play), (specWidth * 0.025f).toInt(), 0, margin/4 )

            ViewLayoutParams.initParams(itemView.findViewById<CustomTextView>(ViewIds.duration), margin, 0, 0, 0, margin/2)

            ViewLayoutParams.initParams(itemView.findViewById<LinearLayout>(ViewIds.id_title_lyt), specWidth - (margin*3), 0, margin/2)


        }
    }

    /**
     * Ids equal positions, so they stay stable only while the list order does not change.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }



    companion object {
        const val mTag = "LearnThumbAdapter"
    }
}
