/*
 * Keeps video state for the whole process in one shared instance: base URLs for thumbnails, video
 * qualities, previews, games and HLS, a map from video id to VideoPropertyVO, and id lists for
 * downloaded, pending, locked, in-progress, favourite, free and trending videos. Other code fills
 * the property map through setVideoPropertyList, and getVideoThumbUrl, getVideoPath and
 * getCurrentInProgressVideos resolve ids through that map. The list getters return the live lists,
 * so callers that modify them change the cache directly. The bulk setters for downloaded, pending,
 * favourite, free download, in-progress and locked ids clear and refill the existing list instead
 * of replacing it.
 */
package com.syvinor.android.model;

import android.app.Activity;
import android.view.View;

import app.config.LanguageUtils;
import app.log.Log2;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.utility.LanguageVideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class VideoCache {

	private final String tag = "CategoryVO";
	
	private static VideoCache mInstance = null;
	
	private ArrayList<View> mHelpView = new ArrayList<View>();
	
	private String mRefreshToken;
	private String mBaseThumbnailUrl=null;
	private String mBaseLowQualityUrl=null;
	private String mBaseEdgeQualityUrl = null;
	private String mBaseMobileVideoUrl=null;
	private String mBaseTabVideoUrl=null;
	private String mBaseQualityProUrl=null;
	private String mBasePreviewVideoUrl = null;
	
	private String mBaseGameUrl = null; // Game url
	
	private String mBaseActivityCBUrl = null; // activity cb url
	
	public HashMap<String, Float> mRankAndLocalWatchCount;

	/**
	 * Tie-break score for equal ranks, by video id. Nothing fills it yet.
	 */
	public HashMap<String, Float> mRankVideoLovedCount = new HashMap<>();

	private String mBaseYT_thumb_url = null; // YT Thumb url
	private String mBaseHlsUrl = null;
	private LinkedHashMap<String, Object> mPlistData=null;
	/**
	 * Keyed by video id and keeps insertion order; putting an existing key replaces its value
	 * without moving it.
	 */
	private LinkedHashMap<String,VideoPropertyVO> mVideoPropertyMap=new LinkedHashMap<String,VideoPropertyVO>();
	private LinkedHashMap<String,String> CommonSearchTags=new LinkedHashMap<String, String>();
	private ArrayList<String> mDownloadedVideoList = new ArrayList<String>();
	private ArrayList<String> mPendingDownloadlist=new ArrayList<String>();
	private ArrayList<String> mLockedIDList= new ArrayList<String>();
	private ArrayList<String> mTotalFreeVideoList = new ArrayList<String>();
	private ArrayList<String> mInProgressVideoList= new ArrayList<String>();

	private String mLastLoadedLanguage = null;

	private ArrayList<String> mFreeDownloadVideoList = new ArrayList<String>();


	private ArrayList<String> mTrendingList = new ArrayList<String>();
	
	private ArrayList<String> mFavVideoList = new ArrayList<String>();

	public ArrayList<String> mSecondPosShowedList =new ArrayList<String>();
	

	/**
	 * Synchronized, so concurrent first calls through this method create only one instance. After
	 * clearInstance, the next call builds a fresh cache with empty lists and a new empty property
	 * map.
	 */
	public static synchronized VideoCache getInstance() {
		
		if(mInstance == null) {
			Log2.debug("", "getVideoThumbUrl key ");
			mInstance = new VideoCache();
		}
		return mInstance;
	} 
	
	
	
	
	
	public VideoCache() {
		mRankAndLocalWatchCount = new HashMap<>();
		mSecondPosShowedList = new ArrayList<>();
		
	}
	
	public void addDownloadedVideo(String videoId) {
		mDownloadedVideoList.add(videoId);
	}
	
	public void addFavVideo(String videoId) {
		// Inserts at the front, so the newest favourite comes first; no duplicate check is made,
		// so adding an id twice lists it twice.
		mFavVideoList.add(0, videoId);
	}

	public void addFreeDownloadVideoList(String id) {
		mFreeDownloadVideoList.add(id);
	}
	
	/**
	 * Adds the view only if no equal view is already listed, so repeated calls keep a single copy.
	 */
	public void addHelpView(View view) {
		if(!mHelpView.contains(view)) {
			mHelpView.add(view);
		}
	}
	
	/**
	 * Uses the same duplicate check; for a new view the index must lie between 0 and the list size
	 * or add throws IndexOutOfBoundsException.
	 */
	public void addHelpView(int index, View view) {
		if(!mHelpView.contains(view)) {
			mHelpView.add(index, view);
		}
	}
	
	/**
	 * Removes the first earlier copy, then inserts at videoIndex if that position exists in the
	 * shortened list, and otherwise appends. For example, [a,b,c] with (1,c) becomes [a,b], and
	 * since size 2 > 1 the result is [a,c,b]; [a,b] with (5,d) appends, giving [a,b,d]. A negative
	 * index passes the size check and add throws.
	 */
	public void addInProgressVideoList(int videoIndex,String videoid) {
		mInProgressVideoList.remove(videoid);
		if(mInProgressVideoList.size() > videoIndex) {
			mInProgressVideoList.add(videoIndex,videoid);
		}else {
			mInProgressVideoList.add(videoid);
		}
	}
	
	/**
	 * Moves the id to the end: the first earlier copy is removed, then the id is appended.
	 */
	public void addInProgressVideoList(String videoid) {
		mInProgressVideoList.remove(videoid);
		mInProgressVideoList.add(videoid);
	}
	
	/**
	 * Skips ids that are already pending; otherwise videoIndex must lie between 0 and the list
	 * size, or add throws IndexOutOfBoundsException.
	 */
	public void addPandingDownloadlistInIndex(int videoIndex,String videoid) {
		
		if(!mPendingDownloadlist.contains(videoid)) {
			mPendingDownloadlist.add(videoIndex,videoid);
		}
	}
	
	public void addmLockedIDVideo(String videoid) {
		mLockedIDList.add(videoid);
	}
	
	public void clearCategoryValue() {
		
		if(mPendingDownloadlist!=null && mPendingDownloadlist.size()>0) {
			mPendingDownloadlist.clear();
		}
		if(mPendingDownloadlist!=null && mPendingDownloadlist.size()>0) {
			mPendingDownloadlist.clear();
		}
	}
	
	/**
	 * Drops only the static reference; objects that already hold this cache keep using it and see
	 * none of the new instance's data.
	 */
	public void clearInstance() {
		if(mInstance == null) {
			return;
		}
		mInstance =null;
	}

	public LinkedHashMap<String,String> getCommonSearchTags() {
		return CommonSearchTags;
	}

	/**
	 * Keeps in-progress ids, in their order, that appear in the LanguageVideoUtils list for
	 * languageName and have a property entry, skipping repeats. For example, [v1,v2,v1] with
	 * language list [v1] gives [v1]. An empty in-progress list returns an empty result without
	 * querying LanguageVideoUtils.
	 */
	public ArrayList<String> getCurrentInProgressVideos(String languageName) {
		ArrayList<String> mCurrentInProgressVideos= new ArrayList<String>();
		if(mInProgressVideoList.size()>0) {
			ArrayList<String> mFreeUserVideos = LanguageVideoUtils.INSTANCE.getVideosId(languageName);

			for(String mProgress:mInProgressVideoList) {

				if(mFreeUserVideos.contains(mProgress) &&
						getVideoPropertyList(mProgress)!=null &&
						!mCurrentInProgressVideos.contains(mProgress)) {
					mCurrentInProgressVideos.add(mProgress.trim());
				}
			}
		}
		return mCurrentInProgressVideos;
	}
	
	public ArrayList<String> getDownloadedVideoList() {
		return mDownloadedVideoList;
	}

	public ArrayList<String> getFavVideoList() {
		return mFavVideoList;
	}

	public ArrayList<String> getFreeDownloadVideoList() {
		return mFreeDownloadVideoList;
	}
		
	public ArrayList<String> getInProgressVideoList() {
		return mInProgressVideoList;
	}

	public String getLastLoadedLanguage() {
		return mLastLoadedLanguage;
	}

	public ArrayList<String> getPendingDownloadlist() {
		return mPendingDownloadlist;
	}

	public String getPlaylistItem(int index) {
		return mDownloadedVideoList.get(index);
	}

	public LinkedHashMap<String, Object> getPlistData() {
		return mPlistData;
	}
	
	public String getRefreshToken() {
		return mRefreshToken;
	}
	
	public ArrayList<String> getTotalFreeVideoList() {
		return mTotalFreeVideoList;
	}

	public ArrayList<String> getTrendingList() {
		return mTrendingList;
	}

	/**
	 * Passes the entry's id plus .mp4 to FileManager. An id with no property entry leaves
	 * videoPropertyVO null, and the call then throws NullPointerException.
	 */
	public String getVideoPath(Activity mcontext,String videoId) {
		String filePath = null;
		VideoPropertyVO videoPropertyVO = getVideoPropertyList(videoId);
		FileManager _FileManager = FileManager.getInstance();
		filePath = _FileManager.getOrgVideoFilePath(mcontext, videoPropertyVO.getmVideoUrl());
		return filePath;
	}
	
	public boolean getVideoPropertyAllocated() {
		if(mVideoPropertyMap != null && mVideoPropertyMap.size() > 0) {
			return true;
		}
		return false;
	}
	

	public boolean getVideoPropertyKeyValid(String key) {
		if(mVideoPropertyMap != null && mVideoPropertyMap.containsKey(key)) {
			return true;
		}
		return false;
	}
	
	public VideoPropertyVO getVideoPropertyList(String key) {
		return mVideoPropertyMap.get(key);
	}
	
	

	/**
	 * Returns the entry's thumbnail name, not joined with any base URL, or an empty string when
	 * the id has no entry; every call is logged.
	 */
	public String getVideoThumbUrl(String videoId) {
		String mThumbUrl="";
		if(getVideoPropertyKeyValid(videoId)) {
			VideoPropertyVO mVideoPro = getVideoPropertyList(videoId);
			mThumbUrl = mVideoPro.getmThumbnailName();
		}
		Log2.debug(tag,"getVideoThumbUrl key "+videoId+", mThumbUrl "+mThumbUrl);
		return mThumbUrl;
	}
	
	public String getmBaseActivityCBUrl() {
		return mBaseActivityCBUrl;
	}
	public String getmBaseEdgeQualityUrl() {
		return mBaseEdgeQualityUrl;
	}

	public String getmBaseGameUrl() {
		return mBaseGameUrl;
	}

	public String getmBaseHlsUrl() {
		return mBaseHlsUrl;
	}

	public String getmBaseLowQualityUrl() {
		return mBaseLowQualityUrl;
	}

	public String getmBaseMobileVideoUrl() {
		return mBaseMobileVideoUrl;
	}
	
	public String getmBasePreviewVideoUrl() {
		return mBasePreviewVideoUrl;
	}

	public String getmBaseQualityProUrl() {
		return mBaseQualityProUrl;
	}

	public String getmBaseTabVideoUrl() {
		return mBaseTabVideoUrl;
	}

	public String getmBaseThumbnailUrl() {
		return mBaseThumbnailUrl;
	}

	public String getmBaseYT_thumb_url() {
		return mBaseYT_thumb_url;
	}
	
	public ArrayList<View> getmHelpView() {
		return mHelpView;
	}
	
	public ArrayList<String> getmLockedIDList() {
		return mLockedIDList;
	}

	/**
	 * This function will return video id for free user.
	 * */
	public ArrayList<String> getmOnlyForFreeUserVideoList() {
		LanguageVideoUtils utils = LanguageVideoUtils.INSTANCE;
		// Uses the current language from LanguageUtils, not mLastLoadedLanguage, so the result
		// follows the language setting at call time.
		return utils.getFilterFreeVideos(LanguageUtils.getLanguage());
	}
	
	/**
	 * ArrayList.remove drops only the first match, so an id added twice stays listed once.
	 */
	public void removeFavVideo(String videoid) {
		mFavVideoList.remove(videoid);
	}
	
	public void removeLockedIdVideo(String videoid) {
		mLockedIDList.remove(videoid);
	}
	
	public void removePendingDownloadlist(String videoid) {
		mPendingDownloadlist.remove(videoid);
	}
	
	public void setCommonSearchTags(LinkedHashMap<String,String> searchTags) {
		CommonSearchTags = searchTags;
	}
	
	/**
	 * Refills the existing list so references already returned by getDownloadedVideoList stay
	 * current; a null argument makes addAll throw after the list has been cleared.
	 */
	public void setDownloadedVideoList(ArrayList<String> downloadList) {
		mDownloadedVideoList.clear();
		mDownloadedVideoList.addAll(downloadList);
	}
	
	public void setFavVideoList(ArrayList<String> favList) {
		mFavVideoList.clear();
		mFavVideoList.addAll(favList);
	}

	public void setFreeDownloadVideoList(ArrayList<String> list) {
		mFreeDownloadVideoList.clear();
		mFreeDownloadVideoList.addAll(list);
	}
	
	public void setInProgressVideoList(ArrayList<String> videoList) {
		mInProgressVideoList.clear();
		mInProgressVideoList.addAll(videoList);
	}

	public void setLastLoadedLanguage(String mLastLoadedLanguage) {
		this.mLastLoadedLanguage = mLastLoadedLanguage;
	}

	public void setPandingDownloadlist(ArrayList<String> downloadList) {
		
		if(mPendingDownloadlist != null) {
			mPendingDownloadlist.clear();
		}
		if (mPendingDownloadlist == null) {
			mPendingDownloadlist = new ArrayList<String>();
		}
		
		mPendingDownloadlist.addAll(downloadList);
	}

	public void setPlistData(LinkedHashMap<String, Object> plistData) {
		mPlistData = plistData;
	}
	
	public void setRefreshToken(String refreshToken) {
		mRefreshToken = refreshToken;
	}
	
	/**
	 * Package-private. It stores the caller's list itself, so later changes to the argument show
	 * through getTotalFreeVideoList.
	 */
	void setTotalFreeVideoList(ArrayList<String> freeVideoList) {
		this.mTotalFreeVideoList = freeVideoList;
	}
	
	/**
	 * Replaces the reference, so lists returned earlier by getTrendingList no longer reflect the
	 * cache.
	 */
	public void setTrendingList(ArrayList<String> mTrendingList) {
		this.mTrendingList = mTrendingList;
	}
	public void setVideoPropertyList( String key, VideoPropertyVO videoProperty) {
		this.mVideoPropertyMap.put(key, videoProperty);
	}
	public void setmBaseActivityCBUrl(String mBaseActivityCBUrl) {
		this.mBaseActivityCBUrl = mBaseActivityCBUrl;
	}
	
	public void setmBaseEdgeQualityUrl(String mBaseEdgeQualityUrl) {
		this.mBaseEdgeQualityUrl = mBaseEdgeQualityUrl;
	}

	public void setmBaseGameUrl(String mBaseGameUrl) {
		this.mBaseGameUrl = mBaseGameUrl;
	}

	public void setmBaseHlsUrl(String mBaseHlsUrl) {
		this.mBaseHlsUrl = mBaseHlsUrl;
	}

	public void setmBaseLowQualityUrl(String mBaseLowQualityUrl) {
		this.mBaseLowQualityUrl = mBaseLowQualityUrl;
	}

	public void setmBaseMobileVideoUrl(String mBaseMobileVideoUrl) {
		this.mBaseMobileVideoUrl = mBaseMobileVideoUrl;
	}
	
	public void setmBasePreviewVideoUrl(String mBasePreviewVideoUrl) {
		this.mBasePreviewVideoUrl = mBasePreviewVideoUrl;
	}

	public void setmBaseQualityProUrl(String mBaseQualityProUrl) {
		this.mBaseQualityProUrl = mBaseQualityProUrl;
	}

	public void setmBaseTabVideoUrl(String mBaseTabVideoUrl) {
		this.mBaseTabVideoUrl = mBaseTabVideoUrl;
	}

	public void setmBaseThumbnailUrl(String mBaseThumbnailUrl) {
		this.mBaseThumbnailUrl = mBaseThumbnailUrl;
	}

	public void setmBaseYT_thumb_url(String mBaseYT_thumb_url) {
		this.mBaseYT_thumb_url = mBaseYT_thumb_url;
	}
	
	public void setmLockedIDVideoList(ArrayList<String> lockedList )  {
		
		this.mLockedIDList.clear();
		this.mLockedIDList.addAll(lockedList);
	}

}
