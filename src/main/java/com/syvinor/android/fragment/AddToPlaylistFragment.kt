/*
 * Shows a panel that adds one video to an existing playlist or to a new one; the video's id and
 * title come from the arguments videoId and videoTitle. onViewCreated sizes every view from the
 * screen metrics in DeviceDisplayInfo, then observes the activity-scoped PlaylistViewModel. Each
 * emission rebuilds myList, which PlaylistAdapter renders. The selection lives in the companion's
 * LAST_SELECTED_PLAYLIST_ID, where -1 means create mode; setButtonLayout switches the right-hand
 * panel between create and add modes, and onKeyboardShow/onKeyboardHide toggle the name editor.
 * The save button writes through the view model, then the fragment pops itself and drops its
 * observer.
 */
package com.syvinor.android.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ids.ViewIds
import app.listener.ButtonClickListener
import app.config.LanguageUtils
import app.whatsnew.decor.SkipLastItemDecoration
import app.decoration.SpacingItemDecoration
import app.log.Log2
import app.resource.ResourceManager
import com.syvinor.android.R
import com.syvinor.android.RoomDb.MyListModel
import com.syvinor.android.RoomDb.PlaylistViewModel
import com.syvinor.android.customview.CustomButtonView
import com.syvinor.android.customview.CustomEditText
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.AnalyticsManager
import com.syvinor.android.manager.DrawableManager
import com.syvinor.android.model.LanguageVO
import com.syvinor.android.model.MyListEntry
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.GlideImageLoader
import com.syvinor.android.utility.SoundPlayer
import java.util.ArrayList
import java.util.Calendar

/**
 * The fragment is its own click, button, edit-text and touch listener, so every callback below
 * shares the same fields and view lookups. All sizes are computed in pixels from the panel
 * background size set in init.
 */
class AddToPlaylistFragment : BaseFragment(), View.OnClickListener, ButtonClickListener, CustomEditText.EditTextListener, View.OnTouchListener {
    private var viewModel: PlaylistViewModel? = null
    private var adapter: PlaylistAdapter? = null
    private var mCommonHeaderHeight = 0
    /**
     * These right-panel sizes are public because PlaylistAdapter reads mRightViewHeight when it
     * builds rows. Rows are only created after init has set it.
     */
    var mRightViewWidth = 0
    var mRightViewHeight = 0
    private var mViewsBgHeight = 0
    private var mViewsBgWidth = 0
    private var mTextLytHeight = 0
    var mRightViewTopMargin = 0
    var mRightViewLeftMargin = 0
    /**
     * Index into myList of the highlighted row, or -1 when none is highlighted. It is kept in step
     * with LAST_SELECTED_PLAYLIST_ID by the observer and by row clicks.
     */
    private var mSelectedPosition = -1
    private var myListModel: MyListModel? = null
    private var videoName = ""
    /**
     * True in add mode, when an existing playlist is selected; false in create mode. onButtonClick
     * reads it to choose between updating a playlist and creating one.
     */
    private var mIsEdit = false
    private var mPrimaryColor = 0
    private var isEditable = false

    /**
     * Local copy of the view model's playlists, each wrapped with a false flag. The adapter
     * indexes it directly, so it must only change together with a notify call.
     */
    private val myList = ArrayList<MyListEntry>()

    /**
     * Video ids of the currently selected playlist, refilled on bind and on row click. In create
     * mode it becomes a one-element list holding this video.
     */
    var mPlayListVideoIds: ArrayList<String> = ArrayList()
    private var defaultPlaylistName: String? = ""
    private var videoId = ""

    /**
     * Returns -1 when no playlist in myList has that id. Example: ids [4, 9, 12] and listId 9 give
     * 1.
     */
    private fun getAdapterPositionById(listId: Int): Int = myList.indexOfFirst { it.myListModel.id == listId }

    // Returns the first default playlist name (numbered from 1) that no existing playlist uses yet
    private fun getNewPlaylistName(playlist: List<MyListModel>?): String = context?.let {
        if (playlist != null) {
            var index = 1
            var newName: String
            do {
                newName = String.format(ResourceManager.getString(it, R.string.playlist_default_list_name, ""), index)
                index++
            } while (playlist.find { item -> item.listName == newName } != null)
            newName
        } else ""
    }.orEmpty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both keys must be present; if either is missing, videoId and videoName stay "".
        arguments?.run {
            if (containsKey("videoId") && containsKey("videoTitle")) {
                videoId = getString("videoId").toString()
                videoName = getString("videoTitle").toString()
            }
        }
        Log2.debug(TAG, "::arguments->$videoId, name->$videoName")
        // The order matters: init computes the panel, header and right-view sizes that every later
        // setup step reads.
        init()
        setButtonAttributes()
        // setRecyclerview registers the LiveData observer. Because it is tied to the fragment's
        // lifecycle, the observer is only called once the fragment is started, after the title and
        // create-row setup below have run.
        setRecyclerview()
        setMyPlaylistTitle()
        setCreatePlaylistText()
    }

    private fun init() {
        mTextLytHeight = mViewsBgHeight / 7
        // Panel height is a share of the screen height chosen by aspect ratio. Example: a 1200 px
        // tall screen with ratio 1.33 gets 0.7 × 1200 = 840 px; wider screens get 86% or 88%.
        mViewsBgHeight = (when {
            DeviceDisplayInfo.DeviceRatio < 1.5 ->
                DeviceDisplayInfo.Height * 0.7
            DeviceDisplayInfo.DeviceRatio < DeviceDisplayInfo.mDefaultRatio ->
                DeviceDisplayInfo.Height * 0.86
            else ->
                DeviceDisplayInfo.Height * 0.88
        }).toInt()

        // Panel width is derived from the background drawable and the chosen height, so every
        // width-based size below follows from mViewsBgHeight.
        mViewsBgWidth = ViewLayoutParams.widthProportional(context, R.drawable.common_whats_new_bg, mViewsBgHeight)
        // Right-panel box as fractions of the panel. Example: a 1000 × 840 panel gives left margin
        // 40, top margin 159, width 420 and height 604.
        mRightViewLeftMargin = (mViewsBgWidth * 0.04f).toInt()
        mRightViewTopMargin = (mViewsBgHeight * 0.19f).toInt()
        mRightViewWidth = (mViewsBgWidth * 0.42f).toInt()
        mRightViewHeight = (mViewsBgHeight * 0.72f).toInt()
        mPrimaryColor = ContextCompat.getColor(requireContext(), R.color.whats_new_color)
        val header_bg = ContextCompat.getDrawable(requireActivity(), R.drawable.common_whats_new_header)
        val width = (mViewsBgWidth * 0.7).toInt()
        assert(header_bg != null)
        // The header keeps the drawable's aspect ratio at 70% of the panel width. Example: panel
        // width 1000 and a 350 × 50 drawable give width 700 and height 700 / 350 × 50 = 100 px.
        // Many text sizes and row heights below are fractions of this value.
        mCommonHeaderHeight = (width.toFloat() / header_bg!!.intrinsicWidth * header_bg.intrinsicHeight).toInt()
        requireView().findViewById<CustomTextView>(ViewIds.playlist_title)?.background = header_bg
        requireView().findViewById<CustomTextView>(ViewIds.playlist_title)?.text = getString(R.string.playlist_add_title).uppercase()
        requireView().findViewById<CustomTextView>(ViewIds.playlist_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonHeaderHeight * .4f)
        requireView().findViewById<CustomTextView>(ViewIds.playlist_title)?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.myplaylist_title))
        val cross_btn = ContextCompat.getDrawable(requireActivity(), R.drawable.selector_clear_btn)
        // The close button is 10% of the screen height, or 7% on screens with ratio below 1.5. Its
        // width is scaled by the drawable's own width/height ratio.
        var closeSize = (DeviceDisplayInfo.Height * .1f).toInt()
        if (DeviceDisplayInfo.DeviceRatio < 1.5f) closeSize = (DeviceDisplayInfo.Height * .07f).toInt()
        val closeWidth = (closeSize.toFloat() / CommonUtils.setDrawableHeight(cross_btn) * CommonUtils.setDrawableWidth(cross_btn)).toInt()
        requireView().findViewById<ImageButton>(ViewIds.id_close_btn)?.background = cross_btn
        requireView().findViewById<ImageButton>(ViewIds.id_close_btn)?.setOnClickListener(this)
        val x: Int
        // left is the right edge of the horizontally centred panel; x pulls back by half the
        // button width plus 1.56% of the panel width. Example: screen 2000, panel 1000, button 100
        // gives 1500 − 50 − 15 = 1435.
        val left = ((DeviceDisplayInfo.Width - mViewsBgWidth) / 2.0f).toInt() + mViewsBgWidth
        x = left - (closeWidth * 0.5).toInt() - (mViewsBgWidth * .0156).toInt()
        // y is the panel's top edge minus half the button height, so the button straddles that
        // edge. Example: screen height 1080, panel 950 and button 108 give 65 − 54 = 11.
        val y = ((DeviceDisplayInfo.Height - mViewsBgHeight).toFloat() / 2 - closeSize.toFloat() / 2).toInt()
        requireView().findViewById<RelativeLayout>(ViewIds.panel_lyt)?.setBackgroundResource(R.drawable.common_whats_new_bg)
        ViewLayoutParams.initParams(requireView().findViewById<RelativeLayout>(ViewIds.panel_lyt), mViewsBgWidth, mViewsBgHeight)
        ViewLayoutParams.initParams(requireView().findViewById<CustomTextView>(ViewIds.playlist_title), width, mCommonHeaderHeight, 0, (mViewsBgHeight * 0.015).toInt())
        ViewLayoutParams.initParams(requireView().findViewById<ImageButton>(ViewIds.id_close_btn), closeWidth, closeSize, x, y)
    }

    private fun setButtonAttributes() {
        // Both buttons are half the right-panel width, and their height keeps the drawable's ratio
        // imgSize[1] / imgSize[0]. The label height is 5.5% of the right-panel height.
        val imgSize = GlideImageLoader.getInstance().getDrawableSize(context, R.drawable.ic_pink_add_playlist_normal)
        val w = (mRightViewWidth * 0.5f).toInt()
        val height = (mRightViewHeight * 0.055).toFloat()
        val h = (w.toFloat() / imgSize[0] * imgSize[1]).toInt()
        ViewLayoutParams.initParams(requireView().findViewById<RelativeLayout>(ViewIds.id_button_layout), topMargin = (mRightViewHeight * 0.25).toInt())
        // Passing this as the listener routes both button presses to onButtonClick with the
        // button's id.
        requireView().findViewById<CustomButtonView>(ViewIds.id_cancel_playlist)?.setAttributes(context, w, h, this, resources.getString(R.string.cancel_btn).uppercase(), R.array.pink1_drawable, height)
        requireView().findViewById<CustomButtonView>(ViewIds.id_create_playlist)?.setAttributes(context, w, h, this, resources.getString(R.string.save_btn).uppercase(), R.array.pink1_drawable, height)
    }

    @SuppressLint("ResourceAsColor")
    private fun setRecyclerview() {
        val dividerHeight = (mViewsBgHeight * 0.015).toInt()
        val dividerVerticalHeight = (mViewsBgHeight * 0.005).toInt()
        context?.let { context ->
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.addItemDecoration(SkipLastItemDecoration(context, LinearLayout.VERTICAL).apply {
                setDrawable(DrawableManager.divider(dividerVerticalHeight, ResourceManager.getColor(context, R.color.white_alpha_30)))
            })
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.addItemDecoration(SpacingItemDecoration(0, dividerHeight, 0, dividerHeight))
        }

        // The list is 44% of the panel wide, and its height is 74% of the panel height minus the
        // right-panel top margin.
        ViewLayoutParams.initParams(
            requireView().findViewById<RecyclerView>(ViewIds.recyclerView), (0.44f * mViewsBgWidth).toInt(),
            (0.74f * mViewsBgHeight).toInt() - mRightViewTopMargin, mRightViewLeftMargin
        )
        ViewLayoutParams.initParams(requireView().findViewById<View>(ViewIds.divider_horz), (0.44f * mViewsBgWidth).toInt(), dividerVerticalHeight, mRightViewLeftMargin, dividerHeight)
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = layoutManager
        adapter = PlaylistAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = adapter
        val animator = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.itemAnimator as SimpleItemAnimator?
        if (animator != null) {
            // Turning off change animations makes notifyItemChanged rebind the tick and highlight
            // in place instead of cross-fading between the old and new row.
            animator.supportsChangeAnimations = false
        }

        // The view model is scoped to the activity, so its data outlives this fragment; the
        // observer is held under this fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(PlaylistViewModel::class.java)
        viewModel?.run {
            // Drops observers held under this fragment before adding a new one. Without this, each
            // new view of the fragment would add another observer.
            if (itemAndPersonList.hasObservers()) {
                itemAndPersonList.removeObservers(this@AddToPlaylistFragment)
            }

            itemAndPersonList.observe(this@AddToPlaylistFragment, object : Observer<List<MyListModel>?> {
                override fun onChanged(listModels: List<MyListModel>?) {
                    listModels?.run {
                        // A null emission leaves myList and the adapter unchanged. Every non-null
                        // emission replaces the whole list and rebinds all rows.
                        myList.clear()
                        forEach { myListModel -> myList.add(MyListEntry(myListModel, false)) }
                        adapter?.notifyDataSetChanged()
                    }

                    // The suggested name is recomputed from each emission, so it moves past names
                    // created since the last emission.
                    setDefaultPlaylistName(getNewPlaylistName(listModels))

                    // A stored id that no longer matches any playlist (its name lookup returns "")
                    // falls back to -1. An empty list always falls back to -1. Note that -1 is
                    // also CREATE_NEW_PLAYLIST_ID, so falling back means create mode.
                    if (myList.size > 0 && getPlaylistNameById(LAST_SELECTED_PLAYLIST_ID).isNullOrEmpty()){
                        LAST_SELECTED_PLAYLIST_ID = -1
                    } else if (myList.size <= 0){
                        LAST_SELECTED_PLAYLIST_ID = -1
                    }

                    if (LAST_SELECTED_PLAYLIST_ID != -1) {
                        // Highlights and scrolls to the remembered playlist. This relies on myList
                        // already being rebuilt from this emission.
                        setMSelectedPosition(getAdapterPositionById(LAST_SELECTED_PLAYLIST_ID))
                        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.scrollToPosition(mSelectedPosition)
                    }
                    Log2.debug(TAG, "mSelectedPosition->" + getAdapterPositionById(LAST_SELECTED_PLAYLIST_ID))
                    if (LAST_SELECTED_PLAYLIST_ID == -1) {
                        // In create mode the name editor is closed and the label shows the text.
                        isNotEditable()
                    }
                    requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.isSelected = LAST_SELECTED_PLAYLIST_ID == CREATE_NEW_PLAYLIST_ID
                    // Passes the default name; setButtonLayout replaces it with the selected
                    // playlist's name when in add mode.
                    setButtonLayout(getDefaultPlaylistName())
                }

            })
        }

        // A 1 px vertical line at mid-panel separates the playlist column from the right-hand
        // panel.
        ViewLayoutParams.initParams(requireView().findViewById<View>(ViewIds.divider), 1, (0.7 * mViewsBgHeight).toInt(), (0.5 * mViewsBgWidth).toInt(), (0.18 * mViewsBgHeight).toInt())
        ViewLayoutParams.initParams(requireView().findViewById<RelativeLayout>(ViewIds.id_rightSide_view), mRightViewWidth, mRightViewHeight, (0.03f * mViewsBgWidth).toInt(), (0.19f * mViewsBgHeight).toInt())
        // Touches on the background or the list close the name editor through onTouch without
        // consuming the event.
        requireView().findViewById<RelativeLayout>(ViewIds.root_layout).setOnTouchListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)?.setOnTouchListener(this)
    }

    private fun setMyPlaylistTitle() {
        // Registers this fragment as the edit text's listener, so keyboard and focus events come
        // back to onKeyboardShow, onKeyboardHide and onFocusChange.
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.init(activity, this)
        val titleWidth = (mViewsBgWidth * 0.4).toInt()
        // The title field height is one twelfth of 40% of the panel width. Example: panel 1000
        // gives width 400 and height 33, and text 80% of that.
        val titleHeight = (titleWidth.toFloat() / 12.0f).toInt()
        val paddingX = (0.032 * mRightViewWidth).toInt()
        val paddingY = (0.025 * mRightViewWidth).toInt()
        val iconSize = (mCommonHeaderHeight * 0.55f).toInt()
        requireView().findViewById<CustomTextView>(ViewIds.playlist_title)?.maxLines = 1
        // This runs after init and so replaces init's header text size of 0.4 with 0.45 of the
        // header height.
        requireView().findViewById<CustomTextView>(ViewIds.playlist_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonHeaderHeight * .45f)
        requireView().findViewById<TextView>(ViewIds.song_header_txt)?.setPadding(paddingX, paddingY, paddingX, paddingY)
        requireView().findViewById<TextView>(ViewIds.song_header_txt)?.setBackgroundColor(ResourceManager.getColor(context, R.color.clr_app_language_bg_sel))
        requireView().findViewById<TextView>(ViewIds.song_header_txt)?.text = videoName
        requireView().findViewById<CustomTextView>(ViewIds.song_header_txt)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonHeaderHeight * .32f)
        requireView().findViewById<TextView>(ViewIds.song_header_txt)?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.whitemain))
        requireView().findViewById<CustomTextView>(ViewIds.add_or_create_txt)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCommonHeaderHeight * .38f)
        requireView().findViewById<TextView>(ViewIds.add_or_create_txt)?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.whitemain))
        requireView().findViewById<TextView>(ViewIds.add_or_create_txt)?.setPadding(paddingX, paddingY, paddingX, paddingY)
        // The white box has corner radius half the title height, which rounds its ends fully when
        // the box is that tall.
        requireView().findViewById<RelativeLayout>(ViewIds.id_myplaylist_layout)?.background = DrawableManager.cornered(ContextCompat.getColor(requireContext(), android.R.color.white), titleHeight / 2f)
        requireView().findViewById<EditText>(ViewIds.id_myplaylist_title)?.setPadding(paddingX, 0, paddingX, 0)
        requireView().findViewById<EditText>(ViewIds.id_myplaylist_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleHeight *.8f)
        requireView().findViewById<EditText>(ViewIds.id_myplaylist_title)?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.vagroundedblackssibold), Typeface.BOLD)
        requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.setPadding(paddingX, 0, paddingX, 0)
        requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleHeight *.8f)
        requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.setTypeface(ResourcesCompat.getFont(requireContext(), R.font.vagroundedblackssibold), Typeface.BOLD)
        requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.id_tick_img)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.id_edit_img)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.id_tick_img)?.setColorFilter(mPrimaryColor)
        requireView().findViewById<ImageView>(ViewIds.id_edit_img)?.setColorFilter(mPrimaryColor)
        ViewLayoutParams.initParams(requireView().findViewById<CustomTextView>(ViewIds.song_header_txt), mRightViewWidth)
        // The editor and the read-only label get the same size and font because setButtonLayout,
        // isEditable and isNotEditable swap one for the other in the same place.
        ViewLayoutParams.initParams(requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title), (titleWidth *0.92f).toInt(), 0)
        ViewLayoutParams.initParams(requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title), (titleWidth *0.92f).toInt(), 0)
        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_tick_img), iconSize, iconSize)
        ViewLayoutParams.initParams(requireView().findViewById<ImageView>(ViewIds.id_edit_img), iconSize, iconSize)
        ViewLayoutParams.initParams(requireView().findViewById<RelativeLayout>(ViewIds.id_myplaylist_layout), mRightViewWidth, (mCommonHeaderHeight * 0.85).toInt())
    }

    private fun setCreatePlaylistText() {
        val padding = (mRightViewHeight * 0.03).toInt()
        // Tamil ("ta") gets a smaller font, 5.5% of the right-panel height instead of 7%. Example:
        // height 604 gives 33 px instead of 42 px. The plus icon is 80% of that size.
        val fontSize: Float = (if (LanguageUtils.getLocaleLanguage() == "ta") mRightViewHeight * 0.055f else mRightViewHeight * 0.07f).toInt().toFloat()
        val iconSize = (fontSize * 0.8f).toInt()
        val plus_icon = ResourceManager.getDrawableWithBounds(activity, R.drawable.ic_plus, iconSize, iconSize)
        requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.apply { this.height = (mCommonHeaderHeight * 0.85).toInt() }
        requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.setPadding(padding, 0, padding, 0)
        requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.maxLines = 2
        // The colour list and the background use the selected state, which is set on this view
        // whenever LAST_SELECTED_PLAYLIST_ID is -1 (create mode).
        requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.setTextColor(DrawableManager.colorList(context, R.color.clr_create_new_playlist, R.color.clr_create_new_playlist, null, R.color.clr_app_language_sel_txt))
        ResourceManager.setDrawables(requireView().findViewById<CustomTextView>(ViewIds.create_playlist), null, null, plus_icon, null)
        requireView().findViewById<CustomTextView>(ViewIds.create_playlist)!!.background = DrawableManager.stateListFromColorInt(
            0,
            ResourceManager.getColor(activity, R.color.clr_create_playlist_bg_sel),
            ResourceManager.getColor(activity, R.color.clr_create_playlist_bg_sel),
            null,
            radius = mViewsBgHeight * .07f,
            cornerType = DrawableManager.Companion.CornerType.ALL)
        requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.setOnClickListener(this)
        ViewLayoutParams.initParams(requireView().findViewById<CustomTextView>(ViewIds.create_playlist), (mViewsBgWidth * 0.44f).toInt(), 0, mRightViewLeftMargin, mRightViewTopMargin)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.layoutManager = LinearLayoutManager(activity)
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.addtoplaylist_dialog, container, false)
    }

    override fun onClick(view: View?) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        Log2.debug(TAG, "::onclick ${view?.id}")
        when (view?.id) {
            // Tapping the name label opens the editor only in create mode; in add mode the
            // selected playlist's name stays read-only.
            R.id.Edit_playlist_title -> if (LAST_SELECTED_PLAYLIST_ID == -1) onKeyboardShow(0, 0)

            R.id.create_playlist -> {
                // Switching into create mode clears the row highlight, rebinds every row so their
                // ticks disappear, and fills the title with the suggested name.
                if (LAST_SELECTED_PLAYLIST_ID != CREATE_NEW_PLAYLIST_ID) {
                    LAST_SELECTED_PLAYLIST_ID = CREATE_NEW_PLAYLIST_ID
                    mSelectedPosition = -1
                    adapter?.notifyDataSetChanged()
                    setButtonLayout(defaultPlaylistName)
                }
                // Runs even when already in create mode, closing any open editor and committing
                // its text to the label.
                onKeyboardHide(0, 0)
            }

            R.id.id_edit_img -> onKeyboardShow(0, 0)

            R.id.id_tick_img -> onKeyboardHide(0, 0)

            R.id.id_close_btn -> popBackStack()
        }
    }

    /**
     * Switches the right-hand panel between create mode (id -1) and add mode, then writes one
     * title into both the editor and the label. In create mode the given title is used and the
     * edit icon is shown. In add mode the title is looked up from myList and both icons are
     * hidden, so the name cannot be edited.
     */
    internal fun setButtonLayout(playlistTitle: String?) {
        var listTitle = playlistTitle
        if (LAST_SELECTED_PLAYLIST_ID == -1) {
            mIsEdit = false
            requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.isSelected = true
            requireView().findViewById<CustomTextView>(ViewIds.add_or_create_txt)?.text = activity?.getString(R.string.video_create_txt)
            requireView().findViewById<CustomButtonView>(ViewIds.id_create_playlist)?.setText(resources.getString(R.string.playlist_create_btn))
            requireView().findViewById<ImageView>(ViewIds.id_edit_img)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.id_tick_img)?.visibility = View.GONE
            requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.visibility = View.GONE
            requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.visibility = View.VISIBLE
        } else {
            mIsEdit = true
            requireView().findViewById<CustomTextView>(ViewIds.create_playlist)?.isSelected = false
            requireView().findViewById<CustomTextView>(ViewIds.add_or_create_txt)?.text = activity?.getString(R.string.video_add_to_txt)
            requireView().findViewById<CustomButtonView>(ViewIds.id_create_playlist)?.setText(resources.getString(R.string.save_btn).uppercase())
            requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.isCursorVisible = false
            requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.visibility = View.GONE
            requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.id_tick_img)?.visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.id_edit_img)?.visibility = View.GONE
            // With an empty myList the passed title is kept; otherwise an id with no match yields
            // "".
            if (myList.size > 0) {
                listTitle = getPlaylistNameById(LAST_SELECTED_PLAYLIST_ID)
            }
        }
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.setText(listTitle)
        requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.text = listTitle
        Log2.debug(TAG, "setButtonLayout -> LAST_SELECTED_PLAYLIST_POSITION: $LAST_SELECTED_PLAYLIST_ID <> listTitle: $listTitle")
    }

    /**
     * Returns "" both when no playlist has the id and when the matching playlist's name is empty;
     * the observer treats either case as "not found".
     */
    private fun getPlaylistNameById(listId: Int): String = myList.firstOrNull{ entry -> entry.myListModel.id == listId }?.myListModel?.listName ?: ""

    override fun onButtonClick(mViewId: Int) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        when (mViewId) {
            // Save is ignored until setRecyclerview has created the adapter. The snackbar text is
            // formatted with the video title and the editor's current text.
            R.id.id_create_playlist -> if (adapter != null) {
                var GlSnackBarTxt = getString(R.string.video_add_playlist_success)
                GlSnackBarTxt = String.format(GlSnackBarTxt, videoName, requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.text.toString())
                if (mIsEdit) {
                    // In add mode, mPlayListVideoIds holds the selected playlist's ids, so a video
                    // already present causes no update. The snackbar and closing still happen.
                    // This branch relies on mSelectedPosition indexing the selected entry of
                    // myList.
                    if (!mPlayListVideoIds.contains(videoId)) {
                        mPlayListVideoIds.add(videoId)
                        myListModel = myList[mSelectedPosition].myListModel
                        // In add mode the editor was filled by setButtonLayout with the playlist's
                        // current name, so this normally rewrites the same name while adding the
                        // video and updating the date.
                        myListModel?.listName = requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.text.toString()
                        myListModel?.videoListName = mPlayListVideoIds
                        myListModel?.isContainsSubVideos = false
                        myListModel?.date = Calendar.getInstance().time
                        viewModel?.update(myListModel)
                    }
                } else {
                    AnalyticsManager.instance
                        .setEventName("PlayList_Names")
                        .setId(requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.text.toString())
                        .setCategory("Create")
                        .setVariant(LanguageUtils.getLanguage())
                        .startTracking()
                    // A new playlist starts with only this video and takes the editor's text as
                    // its name.
                    mPlayListVideoIds.clear()
                    mPlayListVideoIds.add(videoId)
                    viewModel?.addToPlaylistNew(MyListModel(requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.text.toString(), mPlayListVideoIds, false, Calendar.getInstance().time))
                }
                showSnackBar(
                    GlSnackBarTxt, ContextCompat.getColor(
                        requireActivity(), LanguageVO.getInstance().mLangGradientColor
                    )
                )
                // The observer is removed after popping, so later view-model emissions no longer
                // touch this fragment's views.
                popBackStack()
                resetObserver()
            }

            R.id.id_cancel_playlist -> popBackStack()
        }
    }

    private fun popBackStack() {
        // Closing the editor first puts the panel back at translation 0 and hides the keyboard
        // before the fragment leaves.
        onKeyboardHide(0, 0)
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun resetObserver() {
        // Only observers held under this fragment are removed. viewModel becomes null, so later
        // viewModel?. calls in this instance do nothing.
        if ((viewModel?.itemAndPersonList) != null) {
            viewModel?.itemAndPersonList?.removeObservers(this)
        }
        viewModel = null
    }

    fun getDefaultPlaylistName(): String? = defaultPlaylistName

    fun setDefaultPlaylistName(defaultPlaylistName: String?) { this.defaultPlaylistName = defaultPlaylistName }

    override fun onTextChanged(view: View?, text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onBeforeTextChanged(view: View?, text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onAfterTextChanged(view: View?, editable: Editable?) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        Log2.debug(TAG, "::onTouch")
        if (requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.isFocused == true) {
            Log2.debug(TAG, "::onTouch isfocused")
            onKeyboardHide(0, 0)
        }
        return false
    }

    /**
     * Both arguments are ignored. Panel and close button move up by the same amount so the button
     * stays on the panel's edge. Example: header 100 px gives −136 px. Then the editor is opened.
     */
    override fun onKeyboardShow(viewId: Int, mKeyPadHeight: Int) {
        Log2.debug(TAG, "onKeyboardShow")
        requireView()
            .findViewById<RelativeLayout>(ViewIds.panel_lyt)
            ?.animate()
            ?.translationY(-mCommonHeaderHeight * 1.36f)
            ?.start()
        requireView()
            .findViewById<ImageButton>(ViewIds.id_close_btn)
            ?.animate()
            ?.translationY(-mCommonHeaderHeight * 1.36f)
            ?.start()
        isEditable()
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        Log2.debug(TAG, "onFocusChange")
    }


    override fun onEditTouched(view: View?) {}


    /**
     * Both arguments are ignored. It undoes the upward shift and closes the editor; callers use it
     * with (0, 0) as a general "close editing" step.
     */
    override fun onKeyboardHide(action: Int, viewId: Int) {
        Log2.debug(TAG, "onKeyboardHide")
        requireView().findViewById<RelativeLayout>(ViewIds.panel_lyt)?.animate()
            ?.translationY(0.0f)?.start()
        requireView().findViewById<ImageButton>(ViewIds.id_close_btn)?.animate()?.translationY(0.0f)
            ?.start()
        isNotEditable()
    }

    /**
     * Closing the editor on pause and stop leaves no keyboard open and no panel shifted when the
     * fragment is no longer in front.
     */
    override fun onStop() {
        super.onStop()
        onKeyboardHide(0, 0)
    }

    override fun onPause() {
        super.onPause()
        onKeyboardHide(0, 0)
    }

    /**
     * Swaps the label for the editor, shows the tick, and places the cursor after the last
     * character before showing the keyboard. Example: a 9-character name gets selection 9.
     */
    private fun isEditable() {
        isEditable = true
        requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.visibility = View.GONE
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.id_tick_img)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.id_edit_img)?.visibility = View.GONE
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.isCursorVisible = true
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.requestFocus()
        var length = 0
        val et = requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)
        if (et != null) length = et.text?.length ?: 0
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.setSelection(length)
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.SetShowKeyboard()
    }

    /**
     * Hides the keyboard, then swaps the editor back to the label. INVISIBLE keeps the editor's
     * layout space, unlike the GONE used in setButtonLayout.
     */
    private fun isNotEditable() {
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.SetHideKeyboard()
        isEditable = false
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.background = null
        // An emptied field is refilled with the label's previous text.
        if (requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.text.toString() != "") {
            requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.text = requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)!!.text.toString()
        } else {
            requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.setText(requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.text)
        }
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.isCursorVisible = false
        requireView().findViewById<CustomTextView>(ViewIds.Edit_playlist_title)?.visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.id_tick_img)?.visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.id_edit_img)?.visibility = View.VISIBLE
        requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)?.visibility = View.INVISIBLE
    }

    fun getMSelectedPosition(): Int = mSelectedPosition

    fun setMSelectedPosition(position: Int) {
        mSelectedPosition = position
    }

    /**
     * Renders myList; the row whose id equals LAST_SELECTED_PLAYLIST_ID shows a tick and the
     * selected state. Because it is an inner class, it reads and writes the fragment's selection
     * fields directly.
     */
    inner class PlaylistAdapter : RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {
        var mItemListTextSize = 0

        init {
            // Each new adapter, one per call to setRecyclerview, starts mPlayListVideoIds as a new
            // empty list.
            mPlayListVideoIds = ArrayList()
        }

        inner class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mTxt: CustomTextView = (itemView as CustomTextView)

            init {
                val padding = (mRightViewHeight * 0.03).toInt()
                // Each new holder rewrites the adapter-wide mItemListTextSize with 7% of the
                // right-panel height; onBindViewHolder uses it for padding.
                mItemListTextSize = (mRightViewHeight * 0.07).toInt()
                mTxt.maxLines = 1
                mTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemListTextSize.toFloat())
                mTxt.height = (mCommonHeaderHeight * 0.85).toInt()
                mTxt.gravity = Gravity.CENTER_VERTICAL
                itemView.setPadding(padding, 0, padding, 0)
                mTxt.background = DrawableManager.stateListFromColorInt(
                    0,
                    ResourceManager.getColor(activity, R.color.clr_playlist_bg_sel),
                    ResourceManager.getColor(activity, R.color.clr_playlist_bg_sel),
                    null,
                    radius = mViewsBgHeight * .07f,
                    cornerType = DrawableManager.Companion.CornerType.ALL)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
            val view = CustomTextView(activity)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return PlaylistViewHolder(view)
        }

        override fun getItemCount(): Int {
            return myList.size
        }

        override fun onBindViewHolder(holder: PlaylistViewHolder, @SuppressLint("RecyclerView") position: Int) {
            // A null model gives id 0, which never equals -1, so such a row is never shown as
            // selected.
            val itemId = myList[position].myListModel?.id ?: 0

            Log2.debug(TAG, " itemId -> $itemId")
            val isSelected = LAST_SELECTED_PLAYLIST_ID == itemId

            var drawable: Drawable? = null
            val listName = myList[position].myListModel?.listName
            val itemVideos = myList[position].myListModel?.videoListName
            // The tick is 80% of the row's current text size in pixels. Example: 42 px text gives
            // a 33 px tick.
            val drawableSize = (holder.mTxt.textSize.toInt() * 0.8f).toInt()

            if (isSelected) {
                drawable = ResourceManager.getDrawableWithBounds(activity, R.drawable.ic_tick, drawableSize, drawableSize)
            }
            holder.mTxt.text = listName
            holder.mTxt.isSelected = isSelected
            // This padding, half the text size on each side, replaces the padding set when the
            // holder was created.
            holder.mTxt.setPadding(mItemListTextSize / 2, 0, mItemListTextSize / 2, 0)
            holder.mTxt.setTextColor(DrawableManager.colorList(context, R.color.whitemain, R.color.whitemain, null, R.color.clr_app_language_sel_txt))
            ResourceManager.setDrawables(holder.mTxt, null, null, drawable, null)

            // Binding the selected row refills mPlayListVideoIds with that playlist's videos.
            // onButtonClick later appends to this list when saving in add mode.
            if (isSelected) {
                mPlayListVideoIds.clear()
                itemVideos?.run { mPlayListVideoIds.addAll(itemVideos) }
            }

            // A new listener is made on each bind, so it always carries this bind's position and
            // data.
            holder.itemView.setOnClickListener(PlaylistItemClickListener(position, itemVideos, itemId, listName))
        }

        private inner class PlaylistItemClickListener(
            private val position: Int,
            private val itemVideos: ArrayList<String>?,
            private val itemId: Int,
            private val itemTxt: String?
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap on the already-highlighted row does nothing and plays no sound.
                if (mSelectedPosition == position) return

                SoundPlayer.playSound(R.raw.gamebuttonclicked)
                val et = requireView().findViewById<CustomEditText>(ViewIds.id_myplaylist_title)
                // While the editor has focus, a row tap only closes the editor and does not change
                // the selection.
                if (et?.isFocused == true) {
                    onKeyboardHide(0, 0)
                    return
                }
                mPlayListVideoIds.clear()
                itemVideos?.run { mPlayListVideoIds.addAll(itemVideos) }
                LAST_SELECTED_PLAYLIST_ID = itemId
                setButtonLayout(itemTxt)

                // Only the new and old rows are rebound. Example: moving from row 2 to row 5
                // rebinds 5 and then 2; coming from create mode (-1) rebinds only the new row.
                val oldSelected = mSelectedPosition
                setMSelectedPosition(position)
                notifyItemChanged(mSelectedPosition)
                if (oldSelected != -1) notifyItemChanged(oldSelected)
            }

        }
    }

    /**
     * Values kept in the companion live for the whole process, so the last selection is shared by
     * every instance of this fragment.
     */
    companion object {
        const val CREATE_NEW_PLAYLIST_ID = -1
        const val TAG = "AddToPlaylistFragment"
        /**
         * Starts in create mode, since -1 means both "create new" and "nothing selected". The
         * observer resets it to -1 when the stored id no longer matches a playlist.
         */
        var LAST_SELECTED_PLAYLIST_ID = CREATE_NEW_PLAYLIST_ID
    }
}
