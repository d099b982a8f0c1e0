/*
 * Shows the user's downloaded videos in a horizontally scrolling list. onCreate sizes the header
 * and back button in setMenuHeaders, then setAdapter copies the cached downloaded IDs. getItemList
 * turns each valid ID into a VideoDataClass carrying its stored download progress and free-only
 * and new flags. The adapter is attached a few milliseconds later. headerHeight is set in
 * setMenuHeaders and read in that delayed runnable, so setMenuHeaders must run first. Tapping an
 * item opens the player with the adapter's playlist, and the back button plays a sound and
 * finishes.
 */
package com.syvinor.android.youtube

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.VideoListAdapter
import app.baseurl.AppConfig
import app.listener.ListItemClickListener2
import app.touch.NoResultFoundListener
import app.ids.ViewIds
import app.config.LanguageUtils
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.activity.AppBaseActivity
import com.syvinor.android.activity.YTSearchActivity
import com.syvinor.android.constant.AppState
import com.syvinor.android.customview.CustomTextDesign
import com.syvinor.android.manager.ActivityNavigator
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.VideoDataClass
import com.syvinor.android.utility.DeviceDisplayInfo
import com.syvinor.android.utility.LinearSmoothScrollManager
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.SoundPlayer
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams

class YTDownloadActivity : AppBaseActivity(), ListItemClickListener2, View.OnClickListener, NoResultFoundListener {
    companion object {
        /**
         * The tag is YTSearchActivity's simple name, not this class's name.
         */
        val TAG = YTSearchActivity::class.java.simpleName
    }
    var catAdapter: VideoListAdapter? = null
    var catVideoList: ArrayList<String>? = ArrayList()
    /**
     * Set in setMenuHeaders to 18% of the display height; the list area and the adapter height are
     * derived from it.
     */
    var headerHeight = 0

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.search_back -> {
                    SoundPlayer.playSound(R.raw.gamebuttonclicked)
                    finish()
                }
            }
        }
    }

    override fun showNoResultFound(isNoResultFound: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yt_downlad)
        // finish() only schedules closing, so setMenuHeaders and setAdapter below still run.
        if (VideoCache.getInstance().plistData == null) {
            finish()
        }
        setMenuHeaders()
        setAdapter()
    }

    fun setAdapter() {
        // Adds the cached downloaded IDs to catVideoList; the adapter's items are built from this
        // list.
        catVideoList?.addAll(VideoCache.getInstance().downloadedVideoList)
        // Phones get a single-row horizontal list with smooth scrolling; other devices get a
        // two-row horizontal grid.
        if (resources?.getBoolean(R.bool.is_mobile) == true) {
            (findViewById<View?>(ViewIds.my_recycler_view) as RecyclerView?)?.layoutManager = LinearSmoothScrollManager(this, LinearLayoutManager.HORIZONTAL, false)
        } else {
            (findViewById<View?>(ViewIds.my_recycler_view) as RecyclerView?)?.layoutManager = GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false)
        }
        catAdapter = catVideoList?.let {
            VideoListAdapter(this, this, getItemList(it), this)
        }
        // The item margin is 8.25% of the display width: 1920 px gives 158.4, which truncates to
        // 158.
        val imgWidth = DeviceDisplayInfo.Width * 0.0825f
        catAdapter?.setMarginOffset(imgWidth.toInt())

        // Until this runs, the RecyclerView has no adapter; the adapter height is the display
        // height minus the header, so 1080 minus 194 gives 886.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                catAdapter?.setAdapViewHeight(DeviceDisplayInfo.Height - headerHeight)
                (findViewById<View?>(ViewIds.my_recycler_view) as RecyclerView?)?.adapter = catAdapter
            }
        }, 10)
    }

    private fun getItemList(mPlayList: ArrayList<String>): ArrayList<Any> {
        val itemList = ArrayList<Any>()

        if (itemList.size > 0)
            itemList.clear()

        for (youtubeKey in mPlayList) {
            // IDs that fail the property check are skipped, so the list can be shorter than the
            // downloaded list.
            if (VideoCache.getInstance().getVideoPropertyKeyValid(youtubeKey)) {
                val videoPropertyVO = VideoCache.getInstance().getVideoPropertyList(youtubeKey)
                // showMessage marks videos only for free users, and showNew marks IDs in the
                // latest video list.
                val showMessage = VideoCache.getInstance().getmOnlyForFreeUserVideoList().contains(youtubeKey)
                val showNew = AppConfig.getInstance().latest_Video.contains(youtubeKey)
                var originalProgress = 0
                // stored download progress of the original video, cached in the progress map
                if (PreferenceData.getInstance().IsKeyContains(youtubeKey + "-" + "%" + "-" + "original")) {
                    // The progress key has the form "<id>-%-original", e.g. "abc-%-original"; the
                    // stored value is copied into the shared progress map once, and later reads
                    // use the map value.
                    if (!AppState.mVideoDownloadProgressMap.containsKey(youtubeKey + "-" + "%" + "-" + "original"))
                        AppState.mVideoDownloadProgressMap.put(youtubeKey + "-" + "%" + "-" + "original", PreferenceData.getInstance().getData(youtubeKey + "-" + "%" + "-" + "original"))
                    originalProgress = AppState.mVideoDownloadProgressMap.get(youtubeKey + "-" + "%" + "-" + "original")!!
                }

                itemList.add(VideoDataClass(youtubeKey, videoPropertyVO.getmDisplayName(), videoPropertyVO.videoCategoryName, videoPropertyVO.getmThumbnailName(), videoPropertyVO.videoSizes,
                        videoPropertyVO.getmCompilationYoutubeId(), videoPropertyVO.searchTag, originalProgress, showMessage, showNew))
            }
        }
        Log2.debug(YTSearchActivity.TAG, "itemList:: " + itemList.size)
        return itemList
    }

    /**
     * pos indexes the adapter's playlist IDs; the full list and the chosen ID go to the player
     * with the current video language.
     */
    override fun onListItemClicked(pos: Int) {
        val bundle = Bundle()
        bundle.putStringArrayList("myPlaylist", catAdapter?.myPlaylistId)
        bundle.putString("videoId", catAdapter?.myPlaylistId?.get(pos))
        bundle.putBoolean("isRecommendedList", false)
        bundle.putString("player_language", LanguageUtils.getLanguage())
        ActivityNavigator.getInstance().setVideoPlayerActivity(this@YTDownloadActivity, bundle, false)
    }


    override fun onResume() {
        // The background music flag is set before super.onResume runs.
        AppState.IsStartBgMusic = true
        super.onResume()
    }

    fun setMenuHeaders() {
        // The header is 18% of the display height: 1080 px gives 194.
        headerHeight = (DeviceDisplayInfo.Height * 0.18f).toInt()
        val iconWidth = (ViewLayoutParams.iconSize() * 0.81f).toInt()
        val space = (DeviceDisplayInfo.Width * 0.22f * 0.1f).toInt()
        // The back icon is 81% of the standard icon size and sits 2.2% of the width from the edge;
        // its top margin (194 − 100) / 2 = 47 centers a 100 px icon in a 194 px header.
        ViewLayoutParams.initParams(findViewById<View>(ViewIds.search_back), iconWidth, iconWidth, space, ((headerHeight - iconWidth) / 2f).toInt())
        findViewById<View>(ViewIds.search_back).setOnClickListener(this)

        // The list container fills the height below the header, and its top offset is 1.25 ×
        // headerHeight on phones and 1 × headerHeight elsewhere.
        ViewLayoutParams.initParams(findViewById<View?>(ViewIds.id_my_recycler_view_lyt) as RelativeLayout?, 0, DeviceDisplayInfo.Height - headerHeight, 0, (headerHeight * if (isMobile()) 1.25f else 1f).toInt())
        ViewLayoutParams.initParams(findViewById<View?>(ViewIds.header_parent) as RelativeLayout?, 0, headerHeight)

        // The title size is half of AppState.mMenuHeaderHeight, not of headerHeight.
        var txtHeight = AppState.mMenuHeaderHeight.toDouble()
        txtHeight *= 0.5
        ViewLayoutParams.setRelativeLayoutParams(findViewById<View>(ViewIds.down_txt), 0, AppState.mMenuHeaderHeight)
        findViewById<CustomTextDesign>(ViewIds.down_txt).SetAttributes(this, txtHeight.toInt(), getString(R.string.my_downloads), Color.parseColor("#ac0d80"))
        findViewById<CustomTextDesign>(ViewIds.down_txt).setTextAttributes(findViewById<CustomTextDesign?>(ViewIds.down_txt), getString(R.string.my_downloads))
    }

}
