/*
 * Shows a home screen with a strip of category icons along the bottom and a horizontally scrolling
 * list of videos above it, both following the category chosen in the header's dropdown. onCreate
 * reads the category names for the current language and fills catVideoList for the category at
 * AppState.dropDownItemPos. onViewCreated then builds the icon strip in footerView before the
 * video list in setAdapter, because setAdapter reads the footerHeight that footerView sets; it
 * then may send watch counts. AppState.dropDownItemPos links the two lists: dropdown picks reload
 * the videos and highlight the matching icon, and icon taps move the dropdown. When "Popular" and
 * "Recent" are left out of the strip, an icon's position is its dropdown position minus two.
 */
package com.syvinor.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Log2
import app.resource.ResourceManager
import app.ids.ViewIds
import app.baseurl.AppConfig
import app.baseurl.VolleyRequestManager
import app.category.CategoryIconAdapter
import app.category.VideoListAdapter
import app.config.LanguageUtils
import app.lorvotro.display.ParentalControlDialog
import app.listener.ButtonClickListener
import app.listener.HeaderTabListener
import app.listener.ListItemClickListener2
import app.touch.NoResultFoundListener
import com.syvinor.android.R
import com.syvinor.android.constant.AppState
import com.syvinor.android.customview.CustomHomeTabHeaderView
import com.syvinor.android.kotlinFilterUtility.AppIntentLauncher
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams
import com.syvinor.android.manager.ActivityNavigator
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.VideoDataClass
import com.syvinor.android.model.VideoPropertyVO
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.LanguageVideoUtils
import com.syvinor.android.utility.LinearSmoothScrollManager
import com.syvinor.android.utility.NetworkUtils
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer

class YTHomeFragment : BaseFragment(), HeaderTabListener, ListItemClickListener2, ParentalControlDialog.ParentalControlListener, ButtonClickListener, CategoryIconAdapter.OnCatIconSelectedListener, NoResultFoundListener {

    /**
     * Video ids of the selected category. It is cleared and refilled in place rather than
     * replaced, and this same list goes into the bundle sent to the player.
     */
    var catVideoList: ArrayList<String>? = ArrayList()
    var catAdapter: VideoListAdapter? = null
    var customHomeTabHeaderView: CustomHomeTabHeaderView? = null
    /**
     * Set in footerView and read in setAdapter to work out the space left for the video list.
     */
    var footerHeight = 0
    var offsetMargin = 0
    var catIconAdapter: CategoryIconAdapter? = null
    /**
     * Categories shown as icons: a copy of categoryIdList, two shorter when both "Popular" and
     * "Recent" were present. Comparing the two sizes is how the code decides whether to shift
     * positions by two.
     */
    var tempCatList: ArrayList<String>? = ArrayList()
    /**
     * Category names in dropdown order; every dropdown position indexes this list.
     */
    var categoryIdList: ArrayList<String>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val language= LanguageUtils.getLanguage()
        val categories=LanguageVideoUtils.getCategoryNameList(language)

        if(categories!=null){
            categoryIdList?.addAll(categories)
        }
        // "Search" is dropped only when both "Popular" and "Recent" are present; otherwise it
        // stays a dropdown entry.
        if (categoryIdList?.contains("Search") == true && categoryIdList?.contains("Popular") == true && categoryIdList?.contains("Recent") == true) {
            categoryIdList?.remove("Search")
        }

        if ((if (catVideoList == null) 0 else catVideoList!!.count()) > 0) {
            catVideoList?.clear()
        }
      // Guards the index: with 5 categories and a stored position of 5, nothing is loaded and
      // catVideoList stays empty.
      if ((categoryIdList?.count() ?: 0)> AppState.dropDownItemPos) {
            val list = getCatVideoList(categoryIdList?.get(AppState.dropDownItemPos))
          list?.let { catVideoList?.addAll(list) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
       return inflater.inflate(R.layout.fragment_yt_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        customHomeTabHeaderView = view.findViewById<CustomHomeTabHeaderView>(R.id.headerLyt)
        SoundPlayer.getCategorySound(getActivity());
        footerView();
        setAdapter();
        checkAndUpdateVideoWatchCountToServer();
    }

    fun footerView() {
        // For a 1080 by 1920 display this gives footerHeight 259 and offsetMargin 158; the last
        // argument below is then 130.
        footerHeight = (DeviceDisplayInfo.Height * 0.2407f).toInt()
        offsetMargin = (DeviceDisplayInfo.Width * 0.0825f).toInt()
        ViewLayoutParams.initParams(requireView().findViewById<RecyclerView>(ViewIds.recycler), 0, footerHeight, (offsetMargin * 0.825f).toInt())
        if (requireView().findViewById<RecyclerView>(ViewIds.recycler) != null) {
            requireView().findViewById<RecyclerView>(ViewIds.recycler).layoutManager = if (activity != null) LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) else null
        }
        if (categoryIdList != null) {
            tempCatList?.addAll(categoryIdList!!)
        }
        // The icon list leaves out "Popular" and "Recent", so its positions are two less than the dropdown's
        if (tempCatList?.contains("Popular") == true && tempCatList?.contains("Recent") == true) {
            tempCatList?.remove("Popular")
            tempCatList?.remove("Recent")
            // A stored dropdown position of 0 becomes 2, which maps to icon 0, so an icon is
            // highlighted on first show.
            if (AppState.dropDownItemPos == 0) {
                AppState.dropDownItemPos = 2
            }
        }
        activity?.let {
            customHomeTabHeaderView?.setMenuHeaders(it, this)
            customHomeTabHeaderView?.setDropdownMenu(AppState.dropDownItemPos, categoryIdList)
        }

        catIconAdapter = activity?.let { CategoryIconAdapter(it, this, tempCatList) }
        catIconAdapter?.setItemHeight(footerHeight)

        requireView().findViewById<RecyclerView>(ViewIds.recycler)?.adapter = catIconAdapter
        // Equal sizes mean nothing was removed and positions match. Otherwise dropdown 4
        // highlights icon 2, and dropdown 0 or 1 gives -1, so no icon is highlighted.
        if ((tempCatList?.size == categoryIdList?.size)) {
            catIconAdapter?.setSelPosition(AppState.dropDownItemPos)
        } else {
            catIconAdapter?.setSelPosition(if (AppState.dropDownItemPos > 1) AppState.dropDownItemPos - 2 else -1)
        }
    }

    /**
     * Turns video ids into VideoDataClass rows. Ids that VideoCache does not report as valid are
     * skipped, and a null list gives an empty result, so the returned list is never null.
     */
    private fun getItemList(mPlayList: ArrayList<String>?): ArrayList<Any>? {
            val mObjectList = ArrayList<Any>()
            if (mPlayList != null) {
                for (mVideoId in mPlayList) {
                    if (VideoCache.getInstance().getVideoPropertyKeyValid(mVideoId)) {
                        val mVideoPropertyVO: VideoPropertyVO = VideoCache.getInstance().getVideoPropertyList(mVideoId)
                        val videoThumbUrl: String = VideoCache.getInstance().getVideoThumbUrl(mVideoId)
                        val mIsOnlyForFreeUser = VideoCache.getInstance().getmOnlyForFreeUserVideoList().contains(mVideoId)
                        val mIsNewVideo = AppConfig.getInstance().getLatest_Video().contains(mVideoId)
                        // Download progress is kept in preferences under the id plus
                        // "-%-original". It is copied into AppState.mVideoDownloadProgressMap the
                        // first time it is needed and read from that map after that.
                        val mDownloadId = "$mVideoId-%-original"
                        var mDownloadProgress = 0
                        if (PreferenceData.getInstance().IsKeyContains(mDownloadId)) {
                            if (!AppState.mVideoDownloadProgressMap.containsKey(mDownloadId)) {
                                AppState.mVideoDownloadProgressMap[mDownloadId] = PreferenceData.getInstance().getData( "$mDownloadId")
                            }
                            mDownloadProgress = AppState.mVideoDownloadProgressMap[mDownloadId] ?: throw NullPointerException()
                        }
                        val mDisplayname: String = mVideoPropertyVO.getmDisplayName()
                        val mCategoryName: String = mVideoPropertyVO.getVideoCategoryName()
                        val mDuration: String = mVideoPropertyVO.getVideoSizes()
                        val mCompilationYoutubeId: String? = mVideoPropertyVO.getmCompilationYoutubeId()
                        val searchTag: String = mVideoPropertyVO.getSearchTag()
                        val mObject = VideoDataClass(mVideoId, mDisplayname, mCategoryName, videoThumbUrl, mDuration, mCompilationYoutubeId, searchTag, mDownloadProgress, mIsOnlyForFreeUser, mIsNewVideo)
                        mObjectList.add(mObject)
                    }
                }
            }
            Log2.debug(TAG, "itemList:: " + mObjectList.size)
            return mObjectList
        }

    fun setAdapter() {
        // Phones get a single smooth-scrolling row; other devices get a horizontal grid two rows
        // high.
        if (context?.resources?.getBoolean(R.bool.is_mobile) == true) {
            requireView().findViewById<RecyclerView>(ViewIds.my_recycler_view)?.layoutManager = activity?.let { LinearSmoothScrollManager(it, RecyclerView.HORIZONTAL, false) }
        } else {
            requireView().findViewById<RecyclerView>(ViewIds.my_recycler_view)?.layoutManager = if (activity != null) GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false) else null
        }
        catAdapter = activity?.let { VideoListAdapter(it, this, getItemList(catVideoList), this) }
        // With a header of 150, a footer of 259 and a height of 1080: adaptViewHeight is 409 and
        // gridLayoutHeight 671. The top margin is then 150 + (671 - 664.29) / 2, which is 153
        // after truncation. A missing header counts as 0.
        val adaptViewHeight: Int = (customHomeTabHeaderView?.headerHeight ?: 0) + footerHeight
        val gridLayoutHeight = DeviceDisplayInfo.Height - adaptViewHeight
        val adapterTopMargin = ((customHomeTabHeaderView?.headerHeight ?: 0) + (gridLayoutHeight - 0.99f * gridLayoutHeight) / 2).toInt()
        Log2.debug(TAG, "adaptViewHeight " +
                        "headerLyt:: " + customHomeTabHeaderView?.headerHeight + "," +
                        " id_home_footer:: " + footerHeight + "," +
                        " adaptViewHeight:: " + adaptViewHeight + "," +
                        " adapterTopMargin:: " + adapterTopMargin + "," +
                        " Height " + DeviceDisplayInfo.Height)
        ViewLayoutParams.initParams(requireView().findViewById<RelativeLayout>(ViewIds.id_my_recycler_view_lyt), 0, gridLayoutHeight, 0, adapterTopMargin)
        catAdapter?.setMarginOffset(offsetMargin)
        catAdapter?.setAdapViewHeight(gridLayoutHeight)
        requireView().findViewById<RecyclerView>(ViewIds.my_recycler_view)?.adapter = catAdapter
    }

    /**
     * Returns null for a null name; otherwise the video ids of that category in the current
     * language.
     */
    fun getCatVideoList(catName: String?): ArrayList<String>? {
        if (catName != null) {
            val language= LanguageUtils.getLanguage()
            return  LanguageVideoUtils.getVideoWithCategory(language, catName)
        }
        return null
    }

    override fun onAnimationEnd() {}
    override fun onHeaderTabClick(view: View?) {
        // The click sound plays for every header tap, even ones that match no case below.
        SoundPlayer.playSound(R.raw.gamebuttonclicked)
        when (view?.id) {
            R.id.yt_back -> activity?.finish()
            R.id.id_download_icon -> ActivityNavigator.getInstance().setDownloadScreenActivity(activity);
        }
        if (view?.id == R.id.id_search_icon) {
            ActivityNavigator.getInstance().setSearchScreenActivity(getActivity());
        }
    }

    override fun onButtonClick(mViewId: Int) {}

    /**
     * Offline, a dialog with code 1029 is shown and nothing opens. Online, the player gets the
     * whole category list plus the id at pos taken from the adapter's myPlaylistId.
     */
    override fun onListItemClicked(pos: Int) {
        if (!NetworkUtils.getInstance().checkInternetConnection(getActivity())) {
            ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(getActivity(), getString(R.string.al_act_internet_req_title), "", getString(R.string.al_internet_req_try_again_msg), getString(R.string.al_ok_btn), "", null, 1029);
            return;
        }
        val bundle = Bundle();
        bundle.putStringArrayList("myPlaylist", catVideoList);
        bundle.putString("videoId", catAdapter?.myPlaylistId?.get(pos));
        bundle.putBoolean("isRecommendedList", false);
        bundle.putString("player_language", LanguageUtils.getLanguage());
        ActivityNavigator.getInstance().setVideoPlayerActivity(getActivity(), bundle, true);
    }

    override fun showNoResultFound(isResultFound: Boolean) {}

    /**
     * Codes are the companion constants; any other code is ignored.
     */
    override fun OnSubmitBtnClickListener(screenCode: Int) {
        if (screenCode == PRO_APP_CODE) {
            val pkgName = ResourceManager.getString(activity, R.string.pro_app_package_name);
            AppIntentLauncher.openOrDownloadOtherAppNavigation(activity, pkgName);
        } else if (screenCode == PARENT_OPEN_CODE) {
            ActivityNavigator.getInstance().setSettingsActivity(activity);
        }
    }

    /**
     * Receives a dropdown position; pos must be a valid index of categoryIdList. It reloads the
     * videos, refreshes the existing adapter, scrolls back to the start and highlights the
     * matching icon using the same minus-two rule as footerView.
     */
    override fun onLanguageClick(pos: Int) {
        AppState.dropDownItemPos = pos;
        if (catVideoList != null) {
            catVideoList?.clear();
        }
        val catList: ArrayList<String>? = getCatVideoList(categoryIdList?.get(pos));
        if (catList != null) {
            catVideoList?.addAll(catList);
        }
        if (catVideoList?.isEmpty() == true && catList != null) {
            catVideoList?.addAll(catList);
        }
        val itemList = getItemList(catVideoList);
        if (itemList != null) {
            catAdapter?.refresh(itemList);
        }
        requireView().findViewById<RecyclerView>(ViewIds.my_recycler_view)?.scrollToPosition(0);
        if ((tempCatList?.size == categoryIdList?.size)) {
            catIconAdapter?.setSelPosition(AppState.dropDownItemPos);
        } else {
            catIconAdapter?.setSelPosition(if (AppState.dropDownItemPos > 1) AppState.dropDownItemPos - 2 else -1);
        }
    }

    override fun onCatIconSelcted(pos: Int) {
        // The sound is chosen by the icon position, before it is mapped to a dropdown position.
        SoundPlayer.playCategorySound(pos, activity);
        Log2.debug(TAG, "setDDList:: pos $pos, newPos:: ${if ((tempCatList?.size == categoryIdList?.size)) pos else pos + 2}");
        // Maps back from icon to dropdown: when the two lists differ, icon 0 selects dropdown
        // entry 2.
        if ((tempCatList?.size == categoryIdList?.size)) {
            customHomeTabHeaderView?.setSelItemPos(pos);
        } else {
            customHomeTabHeaderView?.setSelItemPos(pos + 2);
        }
    }

    /**
     * Checks run in order. Offline, or with no "LocalStockUpload" key, nothing is sent. In session
     * mode the session path handles sending. Otherwise sending is limited by a stored timestamp.
     */
    fun checkAndUpdateVideoWatchCountToServer() {
        var isVideoTimeStampEnable = true;
        if (!NetworkUtils.getInstance().checkInternetConnection(getActivity())) {
            return;
        }
        if (!PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
            return;
        }
        if (com.syvinor.android.model.AppConfig.getInstance().isVideoAnanlyticsBySession()) {
            sendDataToMostViewedCountServerBySession();
            return;
        }
        // Outside session mode the watch count is sent at most once a day
        if (PreferenceData.getInstance().IsKeyContains("***viewedcounttimestamkey*&&&*")) {
            val mCurrentTimeStamp = System.currentTimeMillis();
            val mPrefTimeStamp = PreferenceData.getInstance().getTimeStamp("***viewedcounttimestamkey*&&&*");
            val mTimeDiff = mCurrentTimeStamp - mPrefTimeStamp;
            // Whole days by integer division: 23 hours gives 0 and skips sending; 25 hours gives
            // 1, which sends and stores a new timestamp.
            val mDays: Long = mTimeDiff / (1000 * 60 * 60 * 24);
            isVideoTimeStampEnable = mDays > 0;
            if (isVideoTimeStampEnable) {
                PreferenceData.getInstance().setTimeStamp("***viewedcounttimestamkey*&&&*", System.currentTimeMillis());
            }
        } else {
            PreferenceData.getInstance().setTimeStamp("***viewedcounttimestamkey*&&&*", System.currentTimeMillis());
        }
        if (isVideoTimeStampEnable) {
            VolleyRequestManager.getInstance().sendWatchCountToServer();
        }
    }

    private fun sendDataToMostViewedCountServerBySession() {
        try {
            // The flag is set before the request, so later calls skip sending while it stays true.
            // The "LocalStockUpload" key is checked again here because this method can be reached
            // only through the caller's own checks.
            if (!AppState.mEverySessionWatchCountUpdated) {
                if (PreferenceData.getInstance().IsKeyContains("LocalStockUpload")) {
                    AppState.mEverySessionWatchCountUpdated = true;
                    VolleyRequestManager.getInstance().sendWatchCountToServer();
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    companion object {
         val TAG: String = "YTHomeFragment";
         /**
          * Compared in OnSubmitBtnClickListener: PRO_APP_CODE opens or downloads the other app,
          * and PARENT_OPEN_CODE opens settings.
          */
         val PRO_APP_CODE: Int = 100;
         val PARENT_OPEN_CODE: Int = 101;
    }
}
