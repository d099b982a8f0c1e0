/*
 * Shows the videos of one category in the current language so the user can hide or unhide each
 * one, with a list that can show every video, only visible videos or only hidden ones. Setup runs
 * in a fixed order: sizes are computed from the display first, then each control is laid out, then
 * categories are loaded and the recycler adapter is created. Category, language and show/hide
 * choices rebuild the list through filterShowOrHideVideos. That method then reruns the current
 * search after the same delay used for typing. Search results come back through searchArray, and
 * each hide or unhide toggle is written to the locked video file at once.
 */
package app.managevideos

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.TextPaint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.ManageVideosAdapter
import app.ids.ViewIds
import app.config.LanguageUtils
import app.log.Log2

import com.syvinor.android.R
import com.syvinor.android.activity.SettingsActivity
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.AppState
import com.syvinor.android.customview.CustomDropDownTextView
import com.syvinor.android.customview.CustomEditText
import com.syvinor.android.customview.CustomPanelView
import com.syvinor.android.customview.CustomTextDesign
import com.syvinor.android.customview.CustomTextView
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.FileManager
import com.syvinor.android.model.LanguageVO
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.LanguageVideoUtils
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.utility.TaskRunner
import com.syvinor.android.utility.VideoSearchFilter
import com.syvinor.android.utility.ViewUtils

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * Acts as the listener for its own buttons, the adapter's row buttons, both drop-downs, the search
 * field and the search filter, so every user action comes back into one of the overrides below.
 */
class ManageVideosFragment : Fragment(), View.OnClickListener,
        ManageVideosAdapter.ManageVideosCallBack, CustomDropDownTextView.DropDownCallback,
        CustomEditText.EditTextListener, Filterable, VideoSearchFilter.SearchResultListener {

    private val log = "ManageVideosFragment"
    /**
     * Time of the last accepted row toggle, in SystemClock.elapsedRealtime milliseconds;
     * onButtonClicked uses it to ignore taps within one second while a filtered view is active.
     */
    private var mLastClickTime: Long = 0
    /**
     * Height of the top control strip, 17% of the display height; the button and drop-down sizes
     * are fractions of it, so it must be set by commonCalculations before any set...Params call.
     */
    private var mParentParamsLytHeight: Int? = null
    private var mRecyclerListViewHeight: Int? = null
    private var mRecyclerListViewWidth: Int? = null
    private var mDropDownLytHeight: Int? = null
    private var mDropDownLytWidth: Int? = null
    private var mHideBtnHeight = 0
    private var mHideBtnWidth = 0
    private var mDropDownTxtSize: Float? = null
    private var mShowListAdapter: ManageVideosAdapter? = null
    private var mPreviousCatName: String? = null
    private var mShowHideView: View? = null
    private var mManageVideosFilter: VideoSearchFilter? = null
    /**
     * Index of the selected category in mCategoryNameList, chosen by setCategoryNameText and
     * checked again in setRecyclerViewParams.
     */
    private var mTempPos: Int = 0
    private val mHandler = Handler()
    /**
     * Wall-clock time of the last search edit; inputFinishChecker compares it with delay so that
     * only a pause in typing starts a search.
     */
    private var lastTextEdit: Long = 0
    private val delay: Long = 600 //milliseconds
    /**
     * Video ids in the order the list shows them; filterShowOrHideVideos may assign a new list to
     * this field, which is why getFilter passes the list again on each call.
     */
    private var mManageVideosList = ArrayList<String>()
    private val mCategoryNameList = ArrayList<String>()
    /**
     * hideEnabled and showEnabled both true means all videos are listed; showEnabled alone keeps
     * only unlocked videos and hideEnabled alone keeps only locked ones.
     */
    private var hideEnabled = true
    private var showEnabled = true
    /**
     * Set when the fragment is constructed; checkLang replaces it when another language is picked,
     * and every category and video lookup is keyed by it.
     */
    private var mCurrentLangStr: String = LanguageUtils.getLanguage()
    var tamilLagCode = "ta"

    /**
     * Set to true after any row toggle and never set back to false in this class.
     */
    var isShowHideEnabled: Boolean? = false



    /**
     * Resets the category lists when a different language is selected
     *
     * @param lang Language Name
     */
    private fun checkLang(lang: String) {
        // When the language really changes, the global flag is raised and both lists are refilled
        // for the new language. Picking the same language again clears a flag that was raised
        // before, so the flag stays true only until the next selection that leaves the language
        // unchanged.
        if (lang != mCurrentLangStr) {
            AppState.isLocalNotificationLanguageModified = true
            mCurrentLangStr = lang
            mManageVideosList.clear()
            mCategoryNameList.clear()
            setCategoryNameText()
        } else if (AppState.isLocalNotificationLanguageModified) {
            AppState.isLocalNotificationLanguageModified = false
        }
    }

    /**
     * Shows the empty-state label only when the adapter has no ids. With an empty search box, the
     * message depends on which single mode is active. With both modes on, the label keeps its
     * earlier text. A non-empty search box shows the no-results message.
     */
    @SuppressLint("SetTextI18n")
    private fun checkVideosAvailable() {
        if (requireView().findViewById<View>(ViewIds.id_no_videos_hidden) != null) {
            val list = mShowListAdapter?.getManageVideosIdList()
            if (list != null && list.size == 0) {
                val isSearchResultAvailable = requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).text
                if (isSearchResultAvailable != null && isSearchResultAvailable.length == 0) {
                    if (showEnabled && !hideEnabled) {
                        requireView().findViewById<CustomTextView>(ViewIds.id_no_videos_hidden).text = getString(R.string.manage_no_show_videos_msg)
                    } else if (!showEnabled && hideEnabled) {
                        requireView().findViewById<CustomTextView>(ViewIds.id_no_videos_hidden).text = getString(R.string.manage_no_hidden_videos_msg)
                    }
                } else {
                    requireView().findViewById<CustomTextView>(ViewIds.id_no_videos_hidden).text = getString(R.string.search_no_results_msg) + "!"
                }
                requireView().findViewById<CustomTextView>(ViewIds.id_no_videos_hidden).visibility = View.VISIBLE
            } else {
                requireView().findViewById<CustomTextView>(ViewIds.id_no_videos_hidden).visibility = View.GONE
            }
        }
    }

    /**
     * Posts the search runner after the typing delay instead of clearing the box, so the current
     * search text is applied again to the newly built list.
     */
    private fun clearSearch() {
        if (requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text) != null) {
            mHandler.postDelayed(inputFinishChecker, delay)
        }
    }

    /**
     * Example for a 1080 x 1920 display with a ratio of at least 1.5. The list is 981 x 1200 and
     * the strip is 326 high. The hide button is 114 high, each drop-down is 284 x 163, and the
     * drop-down text is 163 * 0.34 = 55.42 px, or 48.9 px on "large" screens.
     */
    private fun commonCalculations() {
        mRecyclerListViewWidth = (DeviceDisplayInfo.Width / 1.1).toInt()
        mRecyclerListViewHeight = (DeviceDisplayInfo.Height / 1.6).toInt()
        var bgDrawable: Drawable? = null
        if (activity != null) {
            bgDrawable = ContextCompat.getDrawable(activity!!, R.drawable.ic_hide_normal)
        }

        mParentParamsLytHeight = (DeviceDisplayInfo.Height * 0.17).toInt()
        mHideBtnHeight = (mParentParamsLytHeight!! * 0.35).toInt()
        if (DeviceDisplayInfo.DeviceRatio < 1.5) mHideBtnHeight = (mParentParamsLytHeight!! * 0.28).toInt()
        // Keeps the drawable's aspect ratio: an icon 100 high and 50 wide gives a button 114 / 100
        // * 50 = 57 px wide. The earlier null check on activity does not stop the !! here from
        // throwing when no drawable was loaded.
        mHideBtnWidth = (mHideBtnHeight.toFloat() / bgDrawable!!.intrinsicHeight * bgDrawable.intrinsicWidth).toInt()
        mDropDownLytWidth = if (DeviceDisplayInfo.DeviceRatio < 1.5)
            (mRecyclerListViewWidth!! * 0.26).toInt()
        else
            (mRecyclerListViewWidth!! * 0.29).toInt()

        mDropDownLytHeight = if (DeviceDisplayInfo.DeviceRatio < 1.5)
            (mParentParamsLytHeight!! / 2.5).toInt()
        else
            mParentParamsLytHeight!! / 2
        mDropDownTxtSize = if (DeviceDisplayInfo.DeviceScreenSize.equals("large")) {
            (mDropDownLytHeight!! * 0.3).toFloat()
        } else {
            (mDropDownLytHeight!! * 0.34).toFloat()
        }
    }

    /**
     * Tells both drop-downs whether the list is being dragged: the flag is set on touch scroll and
     * cleared on idle. The AbsListView constants have the same values as RecyclerView's idle and
     * dragging states, and the settling state matches neither branch, so the flag keeps its last
     * value while the list settles.
     */
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                    if (requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text) != null) {
                        requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text).isRViewScrollStateChanged =
                                false
                    }
                    if (requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt) != null) {
                        requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).isRViewScrollStateChanged =
                                false
                    }
                    Log2.debug("onScrollStateChanged", "SCROLL_STATE_IDLE")
                }
                AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                    if (requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text) != null) {
                        requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text).isRViewScrollStateChanged =
                                true
                    }
                    if (requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt) != null) {
                        requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).isRViewScrollStateChanged =
                                true
                    }
                    Log2.debug("onScrollStateChanged", "SCROLL_STATE_DRAGGING")
                }
            }
        }
    }

    /**
     * Rebuilds the list from the sorted ids of mPreviousCatName, then keeps only unlocked or only
     * locked ids when exactly one mode is on. mPreviousCatName must already be set, or the !!
     * throws.
     */
    private fun filterShowOrHideVideos() {
        mManageVideosList.clear()
        mManageVideosList.addAll(setCatArray(mPreviousCatName!!))
        if (showEnabled && !hideEnabled) {
            mManageVideosList = LockedVideoFilter.removeLockedVideos(mManageVideosList)
        } else if (!showEnabled && hideEnabled) {
            mManageVideosList = LockedVideoFilter.getLockedVideosFromArray(mManageVideosList)
        }
        clearSearch()
    }

    /**
     * Maps each category key to its display name in the current language and falls back to the key
     * itself, so the result keeps the same size and order as the input and drop-down positions
     * still index mCategoryNameList.
     */
    private fun getCatDisplayNameList(mCatNameList: ArrayList<String>): ArrayList<String> {

        val newCatList = ArrayList<String>()
        for (strKey in mCatNameList) {
            if (LanguageVideoUtils.getCategoryDisplayName(mCurrentLangStr, strKey) != null) {
                newCatList.add(LanguageVideoUtils.getCategoryDisplayName(mCurrentLangStr, strKey)!!)
            } else {
                newCatList.add(strKey)
            }
        }
        return newCatList
    }

    /**
     * Hides the settings button panel and retitles the host activity's header before laying out
     * this fragment's own views.
     */
    private fun init() {

        if (activity != null && activity!!.findViewById<RelativeLayout>(ViewIds.id_settings_btn_panel) != null) {
            activity!!.findViewById<RelativeLayout>(ViewIds.id_settings_btn_panel).visibility = View.GONE
        }

        if (activity != null && activity!!.findViewById<ImageButton>(ViewIds.id_home_img_btn) != null) {
            activity!!.findViewById<ImageButton>(ViewIds.id_home_img_btn).setBackgroundResource(R.drawable.selector_clear_btn)
        }
        if (activity != null && activity!!.findViewById<CustomTextDesign>(ViewIds.id_settings_text_img) != null) {
            activity!!
                    .findViewById<CustomTextDesign>(ViewIds.id_settings_text_img)
                    .setTextAttributes(if (activity != null)
                        activity!!.findViewById<CustomTextDesign>(ViewIds.id_settings_text_img)
                    else
                        null, getString(R.string.settings_manage_videos).uppercase(Locale.getDefault()))
        }


        // The order matters: every set...Params call dereferences sizes computed by
        // commonCalculations, and setRecyclerViewParams needs the categories loaded by
        // setCategoryNameText to choose the list it shows.
        commonCalculations()
        setTotalParentParams()
        seRelativeParams()
        setHideBtnParams()
        setShowBtnParams()
        setCategoriesParams()
        setLanguageParams()
        setSearchLytParams()
        setCategoryNameText()
        setNoVideosHiddenText()
        setCustomPanelParams()
        setRecyclerViewParams()
        setHeaderTitle()
        //check for selected category name
        if (arguments != null) {
            // A category passed in the arguments overrides the first-category choice that
            // setRecyclerViewParams made, and filterShowOrHideVideos reloads the list for that
            // category.
            val categoryName = arguments!!.getString("manage_selected_key_from_category")
            requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).setDDList(getCatDisplayNameList(mCategoryNameList), mCategoryNameList.indexOf(categoryName))
            mPreviousCatName = categoryName
            Log2.debug("ShowHideListFragment", "mPreviousCatName $mPreviousCatName")
            filterShowOrHideVideos()
        } else {
            // Without arguments, the drop-down starts at position 0, and the list already built in
            // setRecyclerViewParams stays as it is.
            requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).setDDList(getCatDisplayNameList(mCategoryNameList), 0)
            if (mPreviousCatName == null && mCategoryNameList.size > 0)
                mPreviousCatName = mCategoryNameList[0]
        }
        // With a single language, the language drop-down is hidden, and the category drop-down is
        // anchored after the search box instead of the parent's end.
        ViewUtils.showHideView(requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text), LanguageUtils.IS_MULTIPLE_LANGUAGE)
        if (!LanguageUtils.IS_MULTIPLE_LANGUAGE) {
            ViewLayoutParams.removeRule(requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt), RelativeLayout.ALIGN_PARENT_END)
            ViewLayoutParams.addRule(requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt), RelativeLayout.END_OF, R.id.id_show_search_lyt)
            ViewLayoutParams.removeRule(requireView().findViewById<RelativeLayout>(ViewIds.id_show_search_lyt), RelativeLayout.START_OF)
        }
    }

    /**
     * Looks only at the first entry in the download map's iteration order, and starts it on the
     * thread pool only if it has not yet run. The break means later entries are left alone even
     * when the first one is already running or finished.
     */
    private fun scheduleNext() {
        Log2.debug(log, "Downloading scheduleNext " + AppState.mDownloadVideoTaskAsync.size)
        if (AppState.mDownloadVideoTaskAsync.size > 0) {
            for ((_, value) in AppState.mDownloadVideoTaskAsync) {
                if (value.getStatus() != AsyncTask.Status.RUNNING && value.getStatus() != AsyncTask.Status.FINISHED) {
                    value.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
                break
            }
        }
    }

    private fun seRelativeParams() {
        ViewLayoutParams.setRelativeTopParams(requireView().findViewById<RelativeLayout>(ViewIds.id_show_parent_back), mRecyclerListViewWidth!!, mParentParamsLytHeight!!, 0)
        requireView().findViewById<RelativeLayout>(ViewIds.id_show_parent_back).setOnClickListener(this)
    }

    /**
     * Returns the video ids of one category, ordered by display title without regard to case.
     * Titles map to ids in identifyNameSize, so each title must be unique before sorting, or a
     * second video with the same title would overwrite the first one's id.
     */
    private fun setCatArray(mCategoryName: String): ArrayList<String> {
        val manageVideosList = ArrayList<String>()
        val categoryAdapterList = ArrayList<String>()
        val identifyNameSize = HashMap<String, String>()
        val videoCategoryData = LanguageVideoUtils.getCategoryListMap(mCurrentLangStr, mCategoryName)
        for (video in videoCategoryData!!) {
            var videoTitle = video["DisplayName"].toString().trim()

            // Make duplicate titles unique so each one keeps its own video id after sorting
            while (identifyNameSize.containsKey(videoTitle)) {
                // A repeated title gets the length of the id already stored for it appended. For
                // two videos titled "Cat" with 11-character ids, the second becomes "Cat11", and
                // the loop repeats until the name is unused.
                videoTitle += identifyNameSize[videoTitle]!!.length
            }
            categoryAdapterList.add(videoTitle)
            identifyNameSize[videoTitle] = video["YoutubeId"].toString().trim()
        }
        // After the sort, each title is looked up again to recover its id, so the ids come out in
        // title order.
        Collections.sort(categoryAdapterList, String.CASE_INSENSITIVE_ORDER)

        for (i in categoryAdapterList)
            manageVideosList.add(identifyNameSize[i].toString())

        return manageVideosList
    }

    private fun setCategoriesParams() {
        // Right offset = two button widths plus two gaps of 30% of a button. With a 57 px button
        // this is 114 + 34 = 148, which places the category drop-down past the hide and show
        // buttons.
        ViewLayoutParams.setRelativeRightParams(requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt),
                mDropDownLytWidth!!,
                mDropDownLytHeight!!, mHideBtnWidth * 2
                + (mHideBtnWidth * 0.3 * 2).toInt())

        if (activity != null) {
            requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).setCallback(this).setIndicator(ContextCompat.getDrawable(activity!!, R.drawable.ic_show_dropdown_arrow))
                    .resizeIndicator((mDropDownLytHeight!! * 0.4).toInt())
                    .setItemHeight(mDropDownLytHeight!!)
                    .refreshIndicator()
                    .setCornerRadius((mDropDownLytHeight!! * 0.45f).toInt())
                    .setViewTextSize(TypedValue.COMPLEX_UNIT_PX, mDropDownTxtSize!!)
                    .setItemTextSize(mDropDownTxtSize!!.toInt())
                    .setStrokeWidth((mDropDownLytHeight!! * 0.04).toInt())
                    .setItemPadding((mDropDownLytWidth!! * 0.04f).toInt())
                    .setViewPadding()
                    .setDividerHeight(1)
                    .setDividerColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(activity!!, LanguageVO.getInstance().mLangPrimaryColor), 70))
                    .refreshBg().refresh()
        }
    }

    /**
     * Appends to mCategoryNameList without clearing it, so callers clear the list first, as
     * checkLang does. The popular, recent and search categories are left out whatever their case.
     */
    private fun setCategoryNameText() {
        val categoryList = LanguageVideoUtils.getCategoryNameList(mCurrentLangStr)
        if (categoryList != null && categoryList.size > 0) {
            for (s in categoryList) {
                if (s.lowercase(Locale.getDefault()) != "popular" && s.lowercase(Locale.getDefault()) != "recent" && s.lowercase(Locale.getDefault()) != "search") {
                    mCategoryNameList.add(s)
                }
            }
            // Keeps the previously chosen category when the new list still has it; otherwise the
            // first category is chosen.
            if (mPreviousCatName != null && mCategoryNameList.contains(mPreviousCatName)) {
                mTempPos = mCategoryNameList.indexOf(mPreviousCatName)
                mPreviousCatName = mCategoryNameList[mTempPos]
            } else {
                mTempPos = 0
                mPreviousCatName = mCategoryNameList[mTempPos]
            }
        }
    }

    private fun setCustomPanelParams() {

        if (activity != null) {
            requireView().findViewById<CustomPanelView>(ViewIds.id_show_custom_panel)
                    .setAttributes(mRecyclerListViewWidth!!, (mRecyclerListViewHeight!! / 1.01).toInt(),
                            ContextCompat.getColor(activity!!, R.color.bg_custom_panel),
                            Color.WHITE)
        }
        ViewLayoutParams.setRelativeTopParams(requireView().findViewById<CustomPanelView>(ViewIds.id_show_custom_panel), mRecyclerListViewWidth!!, mRecyclerListViewHeight!!, mParentParamsLytHeight!!)
        requireView().findViewById<CustomPanelView>(ViewIds.id_show_custom_panel).setOnClickListener(this)
    }

    /**
     * Only for the Tamil locale, the header title is re-rendered at the largest text size that
     * fits, capped at 45% of the menu header height.
     */
    private fun setHeaderTitle() {
        if (LanguageUtils.getLocaleLanguage() != null) {
            if (LanguageUtils.getLocaleLanguage() == tamilLagCode) {
                val deviceDisplayWidth = DeviceDisplayInfo.Width
                // The width left for the title is the display width minus the widths of the home
                // button and the logo in the host activity.
                val availableWidth = (deviceDisplayWidth - (activity!!.findViewById<View>(ViewIds.id_home_img_btn).width + activity!!.findViewById<View>(ViewIds.imgLogoHead).width)).toFloat()
                val textPnt = TextPaint(Paint.ANTI_ALIAS_FLAG)
                val maxTxtSize = CommonUtils.getFitTextSize(textPnt, availableWidth, getString(R.string.settings_manage_videos).uppercase(Locale.getDefault()), (AppState.mMenuHeaderHeight * 0.45).toInt())
                if (activity != null && activity!!.findViewById<CustomTextDesign>(ViewIds.id_settings_text_img) != null) {

                    activity!!.findViewById<CustomTextDesign>(ViewIds.id_settings_text_img)
                            .SetSelectedColor(if (activity != null)
                                activity!!.findViewById<CustomTextDesign>(ViewIds.id_settings_text_img)
                            else
                                null, maxTxtSize.toInt(), getString(R.string.settings_manage_videos).uppercase(Locale.getDefault()), Color.parseColor("#ac0d80"), true)

                }
            }
        }

    }

    private fun setHideBtnParams() {
        requireView().findViewById<ImageView>(ViewIds.id_show_hide_btn).setOnClickListener(this)
        ViewLayoutParams.setRelativeRightParams(requireView().findViewById<ImageView>(ViewIds.id_show_hide_btn), mHideBtnWidth, mHideBtnHeight, 0)
    }

    private fun setLanguageParams() {
        // Placed one further button gap and one category drop-down width beyond the category
        // drop-down. With 57 px buttons and a 284 px drop-down, the offset is 114 + 51 + 284 =
        // 449, and the control is 82% as wide.
        ViewLayoutParams.setRelativeRightParams(requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text),
                (mDropDownLytWidth!! * 0.82f).toInt(),
                mDropDownLytHeight!!, mHideBtnWidth * 2 + (mHideBtnWidth * 0.3 * 3).toInt() + mDropDownLytWidth!!)

        if (activity != null) {
            // The drop-down shows the languageNames array, but its selected index and the
            // positions it reports are used as indices into languageIdsList and
            // languageGlobalizedCode, so all three must share one order.
            requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text)
                    .setIndicator(ContextCompat.getDrawable(activity!!, R.drawable.ic_show_dropdown_arrow))
                    .setItemHeight(mDropDownLytHeight!!)
                    .resizeIndicator((mDropDownLytHeight!! * 0.4).toInt())
                    .refreshIndicator()
                    .setCallback(this)
                    .setDDList(resources.getStringArray(R.array.languageNames).toCollection(ArrayList()), LanguageVO.getInstance().languageIdsList.indexOf(mCurrentLangStr))
                    .setCornerRadius((mDropDownLytHeight!! * 0.45f).toInt())
                    .setViewTextSize(TypedValue.COMPLEX_UNIT_PX, mDropDownTxtSize!!)
                    .setItemTextSize(mDropDownTxtSize!!.toInt())
                    .setStrokeWidth((mDropDownLytHeight!! * 0.04).toInt())
                    .setItemPadding((mDropDownLytWidth!! * 0.04f).toInt())
                    .setViewPadding()
                    .setDividerHeight(1)
                    .setDDClickable(false)
                    .setDividerColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(activity!!, LanguageVO.getInstance().mLangPrimaryColor), 70))
                    .refreshBg().refresh()
        }
    }

    /**
     * Text size is 3% of the list width, and the label sits 15% of the list height below its
     * anchor.
     */
    private fun setNoVideosHiddenText() {
        requireView().findViewById<CustomTextView>(ViewIds.id_no_videos_hidden).setTextSize(TypedValue.COMPLEX_UNIT_PX, mRecyclerListViewWidth!! * 0.03f)
        val params = requireView().findViewById<CustomTextView>(ViewIds.id_no_videos_hidden).layoutParams as RelativeLayout.LayoutParams
        params.topMargin = (mRecyclerListViewHeight!! * 0.15f).toInt()
    }

    /**
     * The recycler view is sized larger than the panel, 981 / 0.9 = 1090 wide for the example
     * display.
     */
    private fun setRecyclerViewParams() {
        ViewLayoutParams.setRelativeParams(requireView().findViewById<RecyclerView>(ViewIds.id_show_hide_recycler_view),
                (mRecyclerListViewWidth!! / 0.9).toInt(),
                (mRecyclerListViewHeight!! / 1.1).toInt())
        requireView().findViewById<RecyclerView>(ViewIds.id_show_hide_recycler_view).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.id_show_hide_recycler_view).layoutManager = LinearLayoutManager(activity)
        // A position that is not positive or is past the list size falls back to the first
        // category.
        if (mTempPos <= 0 || mCategoryNameList.size < mTempPos) mTempPos = 0
        if (mCategoryNameList.isNotEmpty()) {
            mPreviousCatName = mCategoryNameList[mTempPos]
        }
        // Loads the unfiltered ids of the chosen category, which suits the starting state where
        // both modes are on.
        mManageVideosList.addAll(setCatArray(mPreviousCatName!!))
        if (activity != null) {
            // The adapter gets the list object held at this moment, and later searches feed it
            // through updateData.
            mShowListAdapter = ManageVideosAdapter(activity!!, mManageVideosList, this)
        }

        requireView().findViewById<RecyclerView>(ViewIds.id_show_hide_recycler_view)?.adapter = mShowListAdapter
        requireView().findViewById<RecyclerView>(ViewIds.id_show_hide_recycler_view)?.addOnScrollListener(scrollListener)
    }

    /**
     * The search box is 40% of the list width and as high as a drop-down, with a white rounded
     * border whose radius is 45% of that height.
     */
    private fun setSearchLytParams() {
        val searchLytWidth = (mRecyclerListViewWidth!! * 0.4).toInt()
        ViewLayoutParams.setRelativeRightParams(requireView().findViewById<RelativeLayout>(ViewIds.id_show_search_lyt),
                searchLytWidth,
                mDropDownLytHeight!!,
                (mRecyclerListViewWidth!! * 0.02f).toInt())

        requireView().findViewById<RelativeLayout>(ViewIds.id_show_search_lyt).background = (draw((mDropDownLytHeight!! * 0.04).toInt(), mDropDownLytHeight!! * 0.45f))

        var searchDrawable: Drawable? = null
        if (activity != null) {
            searchDrawable = ContextCompat.getDrawable(activity!!, R.drawable.ic_manage_search_active) as Drawable
        }
        val svgSize = (mDropDownLytHeight!! * 0.8f).toInt()
        // The icon is 80% of the strip height, and its width keeps the drawable's aspect ratio.
        // The edit text then gets 75% of the box width minus that icon width.
        val svgWidth = (svgSize.toFloat() / searchDrawable!!.intrinsicHeight * searchDrawable.intrinsicWidth).toInt()

        ViewLayoutParams.setRelativeLayoutParams(requireView().findViewById<AppCompatImageView>(
                ViewIds.id_show_search_clear_img_btn), svgWidth, svgSize, 0, 0, (svgSize * 0.1f).toInt())

        requireView().findViewById<AppCompatImageView>(ViewIds.id_show_search_clear_img_btn).setImageDrawable(searchDrawable)
        requireView().findViewById<AppCompatImageView>(ViewIds.id_show_search_clear_img_btn).setOnClickListener(this)

        if (activity != null) {
            requireView().findViewById<AppCompatImageView>(ViewIds.id_show_search_clear_img_btn)
                    .setColorFilter(ContextCompat.getColor(activity!!, R.color.manage_videos_search_txt))
        }
        requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, searchLytWidth * 0.063f)
        requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).init(activity, this)
        ViewLayoutParams.setRelativeParams(requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text),
                (searchLytWidth * 0.75f).toInt() - svgWidth, (mDropDownLytHeight!! * 0.9f).toInt(),
                (searchLytWidth * 0.04f).toInt(),
                0)
    }

    /**
     * Right offset of one button plus a 30% gap, so the show button sits just left of the hide
     * button.
     */
    private fun setShowBtnParams() {
        requireView().findViewById<ImageView>(ViewIds.id_show_btn).setOnClickListener(this)
        ViewLayoutParams.setRelativeRightParams(requireView().findViewById<ImageView>(ViewIds.id_show_btn), mHideBtnWidth, mHideBtnHeight, (mHideBtnWidth + mHideBtnWidth * 0.3).toInt())
    }

    /**
     * Fills the display below the menu header, whose height is used as both the height cut and the
     * top offset.
     */
    private fun setTotalParentParams() {
        ViewLayoutParams.setRelativeTopParams(requireView().findViewById<RelativeLayout>(ViewIds.id_total_manage_parent),
                DeviceDisplayInfo.Width,
                DeviceDisplayInfo.Height - AppState.mMenuHeaderHeight,
                AppState.mMenuHeaderHeight)
    }

    /**
     * Turns the hide button's filter on or off and dims it when it is off. The state changes as
     * follows: all becomes visible-only, visible-only becomes all, and hidden-only first turns
     * show back on and then becomes visible-only. Together with visibleOnlyShowVideosList, this
     * keeps at least one of the two flags true.
     */
    private fun visibleOnlyHideVideosList() {
        if (hideEnabled && !showEnabled) {
            showEnabled = !showEnabled
            requireView().findViewById<ImageView>(ViewIds.id_show_btn).alpha = 1f
        }
        hideEnabled = !hideEnabled
        requireView().findViewById<ImageView>(ViewIds.id_show_hide_btn).alpha = 0.5f
        if (hideEnabled) {
            requireView().findViewById<ImageView>(ViewIds.id_show_hide_btn).alpha = 1f
        }
        filterShowOrHideVideos()
    }

    /**
     * Mirror of the hide button: all becomes hidden-only, hidden-only becomes all, and
     * visible-only becomes hidden-only.
     */
    private fun visibleOnlyShowVideosList() {
        if (!hideEnabled && showEnabled) {
            hideEnabled = !hideEnabled
            requireView().findViewById<ImageView>(ViewIds.id_show_hide_btn).alpha = 1f
        }
        showEnabled = !showEnabled
        requireView().findViewById<ImageView>(ViewIds.id_show_btn).alpha = 0.5f
        if (showEnabled) {
            requireView().findViewById<ImageView>(ViewIds.id_show_btn).alpha = 1f
        }
        filterShowOrHideVideos()
    }

    /**
     * Without an activity, the drawable comes back with no shape, colour, stroke or corners set.
     */
    fun draw(strokeWidth: Int, corners: Float): GradientDrawable {
        val roundedCorners = GradientDrawable()
        if (activity != null) {
            roundedCorners.shape = GradientDrawable.RECTANGLE
            roundedCorners.setColor(ContextCompat.getColor(activity!!, android.R.color.white))
            roundedCorners.setStroke(strokeWidth, ContextCompat.getColor(activity!!, R.color.clr_manage_video_cat_rect_border))
            roundedCorners.cornerRadius = corners
        }
        return roundedCorners
    }

    /**
     * mManageVideosList can be replaced by a new list in filterShowOrHideVideos, so the cached
     * filter is handed the current list on every call.
     */
    override fun getFilter(): Filter {
        // The results of filter(...) are not returned here; they come back through searchArray.
        if (mManageVideosFilter == null)
            mManageVideosFilter = VideoSearchFilter(this, mManageVideosList)
        else
            mManageVideosFilter!!.UpdateCatVideoList(mManageVideosList)
        return mManageVideosFilter!!
    }

    /**
     * A leading space starts no search here; onTextChanged has already cleared that text.
     */
    override fun onAfterTextChanged(view: View?, s: Editable?) {

        if (s.toString().startsWith(" ")) return

        lastTextEdit = System.currentTimeMillis()
        mHandler.postDelayed(inputFinishChecker, delay)
    }

    /**
     * Runs when typing has paused and applies the trimmed text of the search box through the
     * filter from getFilter. That trim removes control characters as well as spaces.
     */
    private val inputFinishChecker = Runnable {
        // After an edit, the runner is posted 600 ms later and accepts anything more than 300 ms
        // after the edit. When clearSearch posts it long after the last edit, it always passes.
        if (view != null && System.currentTimeMillis() > lastTextEdit + delay - 300) {
            if (requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text) != null) {
                val filter = filter
                val searchText = requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).text.toString()
                val searchKey = searchText.trim { it <= ' ' }
                filter.filter(searchKey)
            }
        }
    }

    override fun onBeforeTextChanged(view: View?, s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Toggles whether a video is hidden. It updates the row's look, the shared locked-id list and
     * the locked file. Hiding a video also stops its download.
     */
    override fun onButtonClicked(position: Int, viewHolder: ManageVideosAdapter.ManageVideosViewHolder, mVideoID: String) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).hideKeyboardLogic(-1)
        // Only in the visible-only or hidden-only view is a second tap within one second ignored,
        // since that row is about to be removed.
        if (!hideEnabled || !showEnabled) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return
            mLastClickTime = SystemClock.elapsedRealtime()
        }

        (activity as SettingsActivity).isModified = true

        // A locked id is unlocked and its row drawn at full strength. Otherwise the id is locked,
        // its thumbnail is faded to half strength, and its title is drawn in gray.
        if (VideoCache.getInstance().getmLockedIDList().contains(mVideoID)) {
            AppController.getInstance().trackFbEvent("Manage_Videos_List", mVideoID, mVideoID, "Show Videos", "ManageVideos")
            VideoCache.getInstance().removeLockedIdVideo(mVideoID)
            viewHolder.mShowHideButton!!.setImageDrawable(viewHolder.mShowHideButtonDrawable)
            viewHolder.mThumbImg!!.alpha = 1f
            if (activity != null) {
                viewHolder.mVideoTitle!!.setTextColor(ContextCompat.getColor(activity!!, R.color.title_text))
            }
            viewHolder.mTextToggle!!.text = resources.getString(R.string.manage_videos_hide)
        } else {
            AppController.getInstance().trackFbEvent("Manage_Videos_List", mVideoID, mVideoID, "Hide Videos", "ManageVideos")
            VideoCache.getInstance().addmLockedIDVideo(mVideoID)
            viewHolder.mShowHideButton!!.setImageDrawable(viewHolder.mShowButtonDrawable)
            viewHolder.mThumbImg!!.alpha = 0.5f
            if (activity != null) {
                viewHolder.mVideoTitle!!.setTextColor(ContextCompat.getColor(activity!!, R.color.darkgray))
            }
            viewHolder.mTextToggle!!.text = resources.getString(R.string.manage_videos_show)
            // Hiding a video that has a download task cancels it. The task's map entry is removed,
            // its progress is set to 0, and the currently downloading marker is cleared if it
            // belonged to this video. The shared view holder is dropped when no tasks remain.
            if (AppState.mDownloadVideoTaskAsync.containsKey(mVideoID)) {
                AppState.mDownloadVideoTaskAsync[mVideoID]?.cancel(true)
                AppState.mDownloadVideoTaskAsync.remove(mVideoID)
                AppState.cicularProgressBarKeyMap[mVideoID] = 0
                if (AppState.OriginalVideoCurrentlyDownloading == mVideoID) {
                    AppState.OriginalVideoCurrentlyDownloading = ""
                }
                if (AppState.mDownloadVideoTaskAsync.size == 0) {
                    AppState.mSingletonViewHolder = null
                }
                // Then the first remaining task is started if it has not run.
                scheduleNext()
            }
        }

        // save the updated show/hide videos list to locked video file.
        if (VideoCache.getInstance().getmLockedIDList().size > 0)
            // The file holds the list's toString form, and an empty list deletes the file instead
            // of writing it.
            FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getmLockedIDList().toString(), FileManager.getInstance().mLockedVideoFile)
        else
            FileManager.getInstance().DeleteVideoIdArrayFile(FileManager.getInstance().mLockedVideoFile)

        isShowHideEnabled = true
        // In a filtered view, the toggled video no longer belongs to the list, so after 500 ms its
        // row is removed at the tapped position, and its id is removed from the backing list.
        if (!(hideEnabled && showEnabled)) {
            TaskRunner.invokeOnUiThread(Runnable {
                // The checks guard against the list shrinking during the delay. The row removed is
                // the one at the saved position, whichever id is now there.
                if (mShowListAdapter != null && mManageVideosList.size > 0 && position < mManageVideosList.size) {
                    mShowListAdapter!!.removeAt(position)
                    mManageVideosList.remove(mVideoID)

                    checkVideosAvailable()
                }
            }, 500)
        }
    }

    /**
     * The hide and show buttons switch the filter modes. The search icon clears only a non-empty
     * search box and resets its own icon.
     */
    override fun onClick(view: View?) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).hideKeyboardLogic(-1)
        if (view != null) {
            when (view.id) {
                R.id.id_show_hide_btn ->
                    visibleOnlyHideVideosList()

                R.id.id_show_btn ->
                    visibleOnlyShowVideosList()

                R.id.id_show_search_clear_img_btn -> {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked)
                    if (requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).text.toString().length > 0) {
                        requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).setText("")
                        requireView().findViewById<AppCompatImageView>(ViewIds.id_show_search_clear_img_btn)
                                .setImageDrawable(ContextCompat.getDrawable(AppController.getInstance().applicationContext,
                                        R.drawable.ic_manage_search_active))
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mShowHideView = inflater.inflate(R.layout.fragment_videos_showhide, container, false)
        return mShowHideView
    }

    override fun onEditTouched(view: View?) {}

    override fun onFocusChange(view: View?, hasFocus: Boolean) {}

    /**
     * A category pick stores the name at the same position in mCategoryNameList. A language pick
     * switches the language and rebuilds the category drop-down, keeping the earlier category when
     * it still exists. Either way, the list is then rebuilt.
     */
    override fun onItemChanged(viewId: Int, pos: Int, s: String?) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        if (viewId == requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).id) {
            mPreviousCatName = mCategoryNameList[pos]
            // getOrNull leaves langCode null for an unknown language, and the event then carries
            // the text "null".
            val langCode = LanguageVO.getInstance().languageGlobalizedCode.getOrNull(LanguageVO.getInstance().languageIdsList.indexOf(mCurrentLangStr))
            AppController.getInstance().trackFbEvent("UI_Action", langCode + "-" + mPreviousCatName, langCode + "-" + mPreviousCatName, "Category DropDown Select", "ManageVideos")

        } else if (viewId == requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text).id) {
            AppController.getInstance().trackFbEvent("Language_Menu", LanguageVO.getInstance().languageGlobalizedCode[pos], LanguageVO.getInstance().languageGlobalizedCode[pos], "ManageVideos", true)

            // checkLang refills mCategoryNameList for the new language before the drop-down is
            // given its display names.
            checkLang(LanguageVO.getInstance().languageIdsList[pos])
            //reset cat index list based on language updated
            requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).setDDList(getCatDisplayNameList(mCategoryNameList), mCategoryNameList.indexOf(mPreviousCatName))
        }
        Log2.debug("ShowHideListFragment", "mPreviousCatName $mPreviousCatName")
        filterShowOrHideVideos()

    }


    override fun onKeyboardHide(action: Int, viewId: Int) {}

    override fun onKeyboardShow(viewId: Int, mKeyPadHeight: Int) {}

    override fun onListItemClicked(pos: Int) {
        if (requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text) != null)
            requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).hideKeyboardLogic(-1)
    }

    /**
     * Hides the keyboard and closes any open drop-down so none stays open when the fragment comes
     * back.
     */
    override fun onPause() {
        super.onPause()
        if (requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text) != null) {
            requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).hideKeyboardLogic(-1)
        }
        if (requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text) != null && requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text).isDDVisible) {
            requireView().findViewById<CustomDropDownTextView>(ViewIds.id_lang_drop_down_text).dismissDD()
        }
        if (requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt) != null && requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).isDDVisible) {
            requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).dismissDD()
        }
    }

    /**
     * Any view other than the category drop-down is reported as the language menu, and z tells
     * whether the drop-down opened or closed.
     */
    override fun onStateChange(viewId: Int, z: Boolean) {
        if (viewId == requireView().findViewById<CustomDropDownTextView>(ViewIds.id_cat_drop_down_txt).id) {
            if (z) {
                AppController.getInstance().trackFbEvent("UI_Action", "Category DropDown Open", "Category DropDown Open", "Category Menu", "ManageVideos")

            } else {
                AppController.getInstance().trackFbEvent("UI_Action", "Category DropDown Close", "Category DropDown Close", "Category Menu", "ManageVideos")

            }
        } else {
            if (z) {
                AppController.getInstance().trackFbEvent("Language_Menu", "DropDown Open", "DropDown Open", "ManageVideos", true)

            } else {
                AppController.getInstance().trackFbEvent("Language_Menu", "DropDown Close", "DropDown Close", "ManageVideos", true)

            }

        }
    }

    override fun onTapped(viewId: Int) {
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).hideKeyboardLogic(-1)
    }

    /**
     * Text that starts with a space is cleared completely, not trimmed. The icon shows clear while
     * there is text and search while the box is empty.
     */
    override fun onTextChanged(view: View?, s: CharSequence?, start: Int, before: Int, count: Int) {
        // check if text starts with space , text will be stripped
        if (s.toString().startsWith(" ")) {
            requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).setText("")
        }
        //change clear icon based on search is 0 or other
        if (activity != null) {
            if (requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).text != null && requireView().findViewById<CustomEditText>(ViewIds.id_show_search_edit_text).text!!.length > 0) {
                requireView().findViewById<AppCompatImageView>(ViewIds.id_show_search_clear_img_btn).setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.ic_playlist_search_clear))
            } else {
                requireView().findViewById<AppCompatImageView>(ViewIds.id_show_search_clear_img_btn).setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.ic_manage_search_active))
            }
        }

        // Cancels a pending search so that only the runner posted after the last change in
        // onAfterTextChanged runs.
        mHandler.removeCallbacks(inputFinishChecker)
    }

    /**
     * Sets the host window to full screen before the layout is built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //fullscreen mode

        if (activity != null && activity!!.window != null) {
            activity!!.window!!
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // Runs before init(), whose size calculations read DeviceDisplayInfo.
        AppController.getInstance().getDeviceMetrics()
        init()

    }

    /**
     * Receives the filtered ids from the search filter and shows them in the adapter. It then
     * updates the empty or no-results label.
     */
    override fun searchArray(mSearchedList: ArrayList<String>) {
        if (mShowListAdapter != null) {
            mShowListAdapter!!.updateData(mSearchedList)

        }
        checkVideosAvailable()
    }

}
