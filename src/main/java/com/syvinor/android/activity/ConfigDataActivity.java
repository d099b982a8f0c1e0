/*
 * Runs the loading screen that prepares the app's cached data and then hands control back through
 * ActivityNavigator. onCreate writes default preferences and starts the loading video.
 * onPermissionsGranted then calls configPlistAPI. Online, a version request goes out, and
 * ConfigAPIJSON chooses between downloading a new plist, merging new-video details, or reading
 * local data. Offline, AccessDataFromSource reads the stored plist or the bundled raw one.
 * ParsePlistData fills VideoCache and the config singletons and ends in CallNavigationToActivity.
 * PLIST_DATA_FETCHED_KEY, isScreenON and isCompletion together keep the load path from navigating
 * twice.
 */
package com.syvinor.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.baseurl.AppConfig;
import app.baseurl.VolleyRequestManager;
import app.bandwidth.QualityLevel;
import app.config.LanguageUtils;
import app.crypto.EncryptDecrypt;
import app.download.task.LocalNotifyTask;
import app.player.VideoPlayerHolder;
import app.player.VideoPlayerManager;
import app.resource.ResourceManager;
import app.log.Log2;
import app.touch.VideoStatusUpdater;

import com.syvinor.android.R;
import com.syvinor.android.RoomDb.MyListModel;
import com.syvinor.android.RoomDb.PlaylistViewModel;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.manager.LanguageData;
import com.syvinor.android.model.AdvertisementConfig;
import com.syvinor.android.model.LanguageDataManager;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.model.VideoQualityPrefs;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.CustomAd;
import com.syvinor.android.utility.CustomAdManager;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.NetworkUtils;
import com.syvinor.android.utility.NewVideosPlistUpdater;
import com.syvinor.android.utility.PlistParser;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.RecommendedVideo;
import com.syvinor.android.utility.SpotifyDataHolder;
import com.syvinor.android.utility.SpotifyMusic;
import com.syvinor.android.utility.StrictModeHelper;
import com.syvinor.android.utility.StringListConverter;
import com.syvinor.android.utility.TaskRunner;
import com.syvinor.android.utility.TimeStampManager;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results through OnSuccessResponse and OnErrorResponse, keyed by the request
 * codes below. It also receives player events from VideoPlayerHolder and the completion signal of
 * NewVideosPlistUpdater.
 */
public class ConfigDataActivity extends AppBaseActivity implements VolleyRequestManager.ResponseCallback,
        VideoPlayerManager.PlayerStateListener, NewVideosPlistUpdater.VideosUpdatedListener {

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static final String LOG = "SplashScreenActivity";

    private static String uniqueID = null;
    /**
     * Set to true in onCreate; nothing in this class sets it back to false.
     */
    public static boolean isSessionStarted = false;

    private VideoPlayerHolder player;
    private PlayerView simpleExoPlayerView;

    /**
     * Request codes are passed to VolleyRequestManager and handed back to OnSuccessResponse and
     * OnErrorResponse to tell which request finished, so they must stay distinct.
     */
    private final int CHECK_PLIST_UPDATED = 1;
    private final int CHECK_PLIST_DOWNLOADED = 2;
    private final int CHECK_GLOBAL_API = 5;
    private final int CHECK_YOUTUBE_API = 3;
    private final int CHECK_TRENDING_API = 7;
    /**
     * Base unit for OnTimeOutResponse, which multiplies it by 5.
     */
    private final int RequestTimeOutInMS = 1000;

    /**
     * Key names looked up in the server's config JSON by ConfigAPIJSON and
     * ReadPlistApiFromFileFolder.
     */
    private final String mFlag = "flag";
    private final String mInfo = "info";
    private final String mJSONInfo = "json_info";
    private final String mZIPInfo = "zip_info";
    private final String mList = "list";
    private final String mSecretData = "data";
    private final String mVersion = "version";
    private final String mVideo_Version = "new_video_version";
    private final String mStatusCode = "status_code";
    private final String mThumbnail = "BaseUrl";
    private final String mPreviewVideo = "video_preview";
    private final String mVideoQualityEdge = "144p_url";
    private final String mVideoQualityLow = "270p_url";
    private final String mMobileVideo = "414p_url";
    private final String mTabVideo = "576p_url";
    private final String mVideoQualityPro = "720p_url";
    private final String mGameUrl = "game_url";
    private final String mActivityCBUrl = "activities_cb_url";
    private final String mYT_thumb_url = "YTThumbUrl";
    private final String mHls_url = "hls_url";
    private final String mNotification_version = "notification_version";
    private final String mInformation = "information";
    /**
     * Preference flag where 0 means this load has not navigated yet. Initialize resets it to 0 and
     * it is set to 1 right before navigating, so the delayed navigation and onResume cannot both
     * fire.
     */
    private final String PLIST_DATA_FETCHED_KEY = "dataFetched";
    private final String mMoreAppsFlag = "more_apps_flag";
    private final String mMoreApps = "more_apps";

    /**
     * Created in Initialize. Each decrypt path sets its own key first, so no call relies on a key
     * left behind by another.
     */
    private EncryptDecrypt mEncryptDecrypt = null;

    private int mTries = 0;

    private QualityLevel mConnectionClass = QualityLevel.UNKNOWN;

    private PackageInfo pInfo = null;

    /**
     * True once CallNavigationToActivity has run, which lets onResume finish the navigation if the
     * delayed runnable found the screen paused.
     */
    private boolean isCompletion;
    /**
     * False from onPause until CallNavigationToActivity runs in the foreground; the delayed
     * navigation proceeds only while it is true.
     */
    private boolean isScreenON;

    /**
     * Starts the data load. It first applies a one-time reset when the app was launched before but
     * the APP_VERSION_68 key is missing. It then clears per-launch caches and hands over to
     * configPlistAPI.
     */
    public void onPermissionsGranted() {

        String appVersion = "APP_VERSION_" + 68;

        // Fresh installs never enter here, because Initialize writes both app_launch_first_time
        // and the APP_VERSION_68 key. Only an existing install without that key does, and writing
        // the key below keeps the reset from repeating.
        if (PreferenceData.getInstance().IsKeyContains("app_launch_first_time") && (!PreferenceData.getInstance().IsKeyContains(appVersion))) {

            // Deleting the stored plist and trending files forces the next load to fetch or
            // rebuild them instead of reusing old data.
            FileManager.getInstance().deletePlistFile(this);
            FileManager.getInstance().DeleteVideoIdArrayFile("/trending");
            FileManager.getInstance().DeleteVideoIdArrayFile(FileManager.getInstance().mTrendingPopularIdList);
            PreferenceData.getInstance().removeKey("trending_video_list_updated_time");

            PreferenceData.getInstance().setBooleanData(appVersion, true);
            // Resetting both versions to 1.0 makes getServerUrl report the lowest version on the
            // next request.
            PreferenceData.getInstance().setVersionData("version_new", 1.0f);
            PreferenceData.getInstance().setVersionData("new_video_version", 1.0f);
            if (PreferenceData.getInstance().IsKeyContains("GlobalStock"))
                PreferenceData.getInstance().removeKey("GlobalStock");

            if (PreferenceData.getInstance().IsKeyContains("saved_local_video_notify_version"))
                PreferenceData.getInstance().removeKey("saved_local_video_notify_version");

            if (PreferenceData.getInstance().IsKeyContains("local_notify_video_updated_time"))
                PreferenceData.getInstance().removeKey("local_notify_video_updated_time");

            PreferenceData.getInstance().setBooleanData("new_user_app", false);
            PreferenceData.getInstance().setData("session_count", 1);

            // Language and locale fall back to the first entries of LanguageVO's lists.
            LanguageUtils.setLanguage(LanguageVO.getInstance().languageIdsList[0]);
            LanguageUtils.setLocaleLanguage(LanguageVO.getInstance().LocalizationCode[0]);
            Log2.info(LOG, "attachBaseContext:: " + LanguageUtils.getLanguage() + ", " + LanguageUtils.getLocaleLanguage());
        }

        // VideoCache is cleared on every load so ParsePlistData refills it from scratch.
        VideoCache.getInstance().clearInstance();

        if (PreferenceData.getInstance().IsKeyContains(VideoQualityPrefs.VIDEO_QUALITYAutoKey))
            PreferenceData.getInstance().removeKey(VideoQualityPrefs.VIDEO_QUALITYAutoKey);

        configPlistAPI();

    }

    /**
     * Chooses where data comes from. With a connection, the version request is posted to the UI
     * thread with a 1 ms delay; without one, the local plist is read at once.
     */
    private void configPlistAPI() {
        try {

            if (checkNetworkAvailable()) {

                Log2.debug(LOG, "configPlistAPI net on " + isScreenON + ", " + isCompletion);

                TaskRunner.invokeOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        getServerUrl("https://videoapp.example/kidsong/liteytapirequest.php?");
                    }
                }, 1);

            } else {
                AccessDataFromSource();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkNetworkAvailable(){
       return NetworkUtils.getInstance().checkInternetConnection(ConfigDataActivity.this);
    }

    /**
     * Chooses between a network request for the trending list and reading the list from storage or
     * raw resources. Both paths end in configPlistAPI.
     */
    private void GetTrendingList() {

        // The list is refreshed when it was never stored or when the stored time stamp is outdated
        boolean isTrendingVideoListNeedToUpdate = true;

        if (PreferenceData.getInstance().IsKeyContains("trending_video_list_updated_time")) {
            long time = PreferenceData.getInstance().getTimeStamp("trending_video_list_updated_time");
            // The cached list is kept if the stored stamp is zero or negative, or if
            // compareTwoTimeStamps(time, 1) returns false.
            if (time <= 0 || !TimeStampManager.getInstance().compareTwoTimeStamps(time, 1))
                isTrendingVideoListNeedToUpdate = false;
        }

        Log2.debug(LOG, "isTrendingVideoListNeedToUpdate " + isTrendingVideoListNeedToUpdate);

        if (isTrendingVideoListNeedToUpdate) {
            // The reply comes back through OnSuccessResponse to youTubeTrendingResponse, or on
            // error through OnErrorResponse to getTrendingVideosListLocalData.
            VolleyRequestManager.getInstance().YoutubeStringRequest("https://videoapp.example/kidsong/liteytapirequest.php?reqId=7", this, CHECK_TRENDING_API);
        } else getTrendingVideosListLocalData();

    }

    /**
     * Sends the stored plist version and video version to the server. The answer returns as
     * CHECK_PLIST_UPDATED and is handled by ConfigAPIJSON.
     */
    private void getServerUrl(String dataPlistUrl) {
        try {
            Log2.debug(LOG, "getServerUrl Case III");
            // A stored value of 0 or below counts as version 1; for example, 0.0 is sent as the
            // string 1.0 produced by String.valueOf.
            float mVersion = PreferenceData.getInstance().getVersionData("version_new");
            if (mVersion <= 0.0)
                mVersion = 1f;

            float videoversion = PreferenceData.getInstance().getVersionData("new_video_version");
            if (videoversion <= 0.0)
                videoversion = 1f;

            Log2.debug(LOG, "mVersion " + mVersion);
            VolleyRequestManager.getInstance().StringRequest(dataPlistUrl, String.valueOf(mVersion), String.valueOf(videoversion), this, CHECK_PLIST_UPDATED);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets per-launch state and writes default preferences. It runs before initExoPlayerView and
     * onPermissionsGranted, so every flag read later already exists.
     */
    private void Initialize() {

        isScreenON = true;
        isCompletion = false;
        // Setting PLIST_DATA_FETCHED_KEY back to 0 lets this launch navigate once.
        PreferenceData.getInstance().setData("partical", 0);
        PreferenceData.getInstance().setData(PLIST_DATA_FETCHED_KEY, 0);

        // The installation time is written only on the first launch and kept afterwards.
        if (!PreferenceData.getInstance().IsKeyContains("InstallationDate"))
            PreferenceData.getInstance().setTimeStamp("InstallationDate", System.currentTimeMillis());

        PreferenceData.getInstance().setData("parental_control", 1);
        PreferenceData.getInstance().IsKeyContains("com.syvinor.nurseryrhymespro.app_localization_lang");
        LanguageVO.getInstance().initTheme(this, LanguageUtils.getLanguage());

        // Written only when absent, so a value saved later is not overwritten.
        if (!PreferenceData.getInstance().IsKeyContains("show_download_dialog_preference_key"))
            PreferenceData.getInstance().setBooleanData("show_download_dialog_preference_key", true);

        PreferenceData.getInstance().setBooleanData("choose_video_lag_home", true);

        // First launch sets new-user defaults and this build's marker, so the upgrade reset skips
        // it. Later launches stop counting the user as new once session_count reaches 10.
        if (!PreferenceData.getInstance().IsKeyContains("app_launch_first_time")) {
            PreferenceData.getInstance().setBooleanData("app_launch_first_time", true);
            PreferenceData.getInstance().setBooleanData("APP_VERSION_" + 68, true);
            PreferenceData.getInstance().setBooleanData("WhatsNew_lang_manage_list", false);
            PreferenceData.getInstance().setBooleanData("WhatsNewVideoShown", false);
            PreferenceData.getInstance().setBooleanData("new_user_app", true);
            PreferenceData.getInstance().setData("session_count", 1);
            PreferenceData.getInstance().setBooleanData("app_launch_android_11_path", true);
        } else {
            try {
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Example: a session_count of 12 turns new_user_app off, while 9 leaves it unchanged.
            if (PreferenceData.getInstance().getData("session_count") >= 10) {
                PreferenceData.getInstance().setBooleanData("new_user_app", false);
            }
        }

        // The EncryptDecrypt instance must exist before any decrypt call in SetEncryptedURL,
        // SetEncryptedUrlFromJsonResponse or ConfigAPIJSON.
        mEncryptDecrypt = new EncryptDecrypt();

    }

    /**
     * Sizes the video container to a 16:9 box across the full screen width. It then starts the
     * bundled loading video with this activity registered for player callbacks.
     */
    private void initExoPlayerView() {

        try {

            int width = AppController.getInstance().getResources().getDisplayMetrics().widthPixels;
            // Height is width × 9/16, truncated. Example: a 1080 px wide screen gives 1080/16 =
            // 67.5, times 9 = 607.5, cut down to 607 px.
            int height = (int) (width / 16f * 9f);

            Log2.debug(LOG, "playVideo " + width + ", " + height);

            FrameLayout video_item_container = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
            ViewLayoutParams.INSTANCE.setRelativeLayoutParams(video_item_container, width, height);

            simpleExoPlayerView = findViewById(R.id.player_view);
            player = new VideoPlayerHolder(this, simpleExoPlayerView);
            String path = "asset:///loadingvideo.mp4";
            Log2.debug(LOG, "playVideo path " + path);
            player.setCallBackListener(this);
            // The asset path plays from inside the APK, so the loading video needs no network.
            player.setVideoSourcePath(this, path, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline and fallback path. The plist saved in app storage is used when present; the bundled
     * raw plist is read only when no stored copy exists.
     */
    private void AccessDataFromSource() {
        if (FileManager.getInstance().checkPlistIsAvailable(ConfigDataActivity.this)) {
            Log2.debug(LOG, "AccessDataFromSource configPlistAPI from file " + isScreenON + ", " + isCompletion);
            ReadPlistFromFileFolder();
        } else {
            Log2.debug(LOG, "AccessDataFromSource configPlistAPI from raw folder " + isScreenON + ", " + isCompletion);
            ReadPlistFromRawFolder();
        }
    }

    /**
     * Reads the stored plist. When the file read returns null, nothing further happens in this
     * method.
     */
    private void ReadPlistFromFileFolder() {

        try {

            Log2.debug(LOG, "ReadPlistFromFileFolder Case II");
            String mPlistData = FileManager.getInstance().readPlistDataFromFile(ConfigDataActivity.this, FileManager.getInstance().mPlistFileName);
            if (mPlistData != null) {
                // The cached API response is applied before parsing. This way VideoCache already
                // holds the base thumbnail URL that setCustomAdData prefixes to ad image names.
                ReadPlistApiFromFileFolder();
                ParsePlistData(mPlistData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the bundled plist into app storage so the next offline start takes the file path. It
     * then applies the built-in thumbnail URLs and parses the data.
     */
    private void ReadPlistFromRawFolder() {
        try {
            Log2.debug(LOG, "ReadPlistFromRawFolder Case I");
            InputStream inputStream = null;

            // raw.data is used when IS_MULTIPLE_LANGUAGE is true, otherwise raw.data_spanish.
            if (LanguageUtils.IS_MULTIPLE_LANGUAGE)
                inputStream = getResources().openRawResource(com.syvinor.android.R.raw.data);
            else inputStream = getResources().openRawResource(com.syvinor.android.R.raw.data_spanish);

            // The buffer is sized by available() and filled by a single read. The bytes become a
            // String in the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String mPlistData = new String(buffer);
            FileManager.getInstance().writePlistFile(ConfigDataActivity.this, mPlistData, FileManager.getInstance().mPlistFileName);
            inputStream.close();
            // No server response exists on this path, so the URLs come from the built-in encrypted
            // strings.
            SetEncryptedURL();
            ParsePlistData(mPlistData);

            // version_new is set to 1.0 only when no version was stored yet, so a saved version is
            // kept.
            if (!PreferenceData.getInstance().IsKeyContains("version_new")) {
                PreferenceData.getInstance().setVersionData("version_new", 1.0f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the plist text into a map and applies it in a fixed order. VideoCache is filled first
     * because the playlist cleanup and later steps look videos up there. setSpotifyData runs last
     * because it triggers navigation. A null text restarts the load via configPlistAPI.
     */
    private void ParsePlistData(String mPlistData) {

        if (mPlistData != null) {

            try {

                LinkedHashMap<String, Object> mPlistMap = new PlistParser().getData(mPlistData);
                VideoCache.getInstance().setPlistData(mPlistMap);

                // Categories are rebuilt for the current language from the data just stored.
                LanguageDataManager.getInstance().ResetCategories(LanguageUtils.getLanguage(), ConfigDataActivity.this);
                deleteVideFromPlayList();
                setFreeDownloadVideos(mPlistMap);
                setConfigurationData(mPlistMap);
                setCustomAdData(mPlistData);
                setSpotifyData(mPlistData);

            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure still navigates, so the user does not stay on the loading
                // screen.
                CallNavigationToActivity();
            }

        } else configPlistAPI();

    }

    /**
     * Watches the saved playlists and removes, from each one, videos of the current language that
     * the new plist no longer lists. Videos of other languages are left untouched.
     */
    private void deleteVideFromPlayList() {

        Log2.debug("deleteVideFromPlayList", "deleteVideFromPlayList");
        PlaylistViewModel mPlayListViewModel = ViewModelProviders.of(ConfigDataActivity.this).get(PlaylistViewModel.class);

        LiveData<List<MyListModel>> mLiveDataMyList = mPlayListViewModel.getItemAndPersonList();
        // The observer is bound to this activity's lifecycle and fires on each change of the list.
        // After an update the removed ids are gone, so the next pass finds nothing to change and
        // writes nothing.
        mLiveDataMyList.observe(ConfigDataActivity.this, new Observer<List<MyListModel>>() {
            @Override
            public void onChanged(@Nullable List<MyListModel> myListModels) {

                boolean updateMyList = false;
                String strCurrentLang = LanguageUtils.getLanguage();

                if (myListModels != null && myListModels.size() > 0) {
                    for (MyListModel myListINSTANCE : myListModels) {

                        updateMyList = false;

                        ArrayList<String> list = new ArrayList<>();
                        // Removals go to a copy while the loop walks the original list, so the
                        // list being iterated is never modified.
                        list.addAll(myListINSTANCE.getVideoListName());

                        // Drop videos of the current language that are no longer in the plist
                        for (String videoid : myListINSTANCE.getVideoListName()) {

                            String strLangInfo = LanguageDataManager.getInstance().getLanguageFromVideoId(videoid);
                            // Example: with current language en, an id mapped to en for which
                            // getVideoPropertyList returns null is removed. An id mapped to
                            // another language stays even if it is missing from the cache.
                            if (strCurrentLang.equals(strLangInfo)
                                    && VideoCache.getInstance().getVideoPropertyList(videoid) == null) {
                                list.remove(videoid);
                                updateMyList = true;
                            }

                        }

                        // The database is written only for playlists that actually lost an item.
                        if (updateMyList) {
                            myListINSTANCE.setVideoListName(list);
                            mPlayListViewModel.update(myListINSTANCE);
                        }

                    }
                }

            }
        });

    }

    /**
     * Builds the free download list kept in VideoCache. Multi-language builds merge the user's
     * earlier downloads with the plist's FreeDownloadVideos. Single-language builds take the
     * stored download list and, if it is empty and a connection exists, request the device's list.
     * Any exception, such as an unexpected value type in the map, is caught and leaves the list
     * unset.
     */
    private void setFreeDownloadVideos(LinkedHashMap<String, Object> mPlistMap) {

        try {

            if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {

                ArrayList<String> mFreeDownloadVideosList = new ArrayList<>();

                // Once KeepPreUserDownloadVideos exists, the pre-user list file is the source. On
                // the first run, the current download list is copied into that file and the flag
                // is set.
                if (PreferenceData.getInstance().IsKeyContains("KeepPreUserDownloadVideos")) {

                    Log2.debug(LOG, "setFreeDownloadVideos ---> 2");
                    if (FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mPreUserDownloadVideoIdList) != null)
                        mFreeDownloadVideosList.addAll(FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mPreUserDownloadVideoIdList));

                } else {

                    Log2.debug(LOG, "setFreeDownloadVideos ---> 1");
                    if (FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mDownloadVideoIdList) != null) {
                        mFreeDownloadVideosList.addAll(FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mDownloadVideoIdList));
                        FileManager.getInstance().writeVideoIdArrayFile(mFreeDownloadVideosList.toString(), FileManager.getInstance().mPreUserDownloadVideoIdList);
                    }
                    PreferenceData.getInstance().setBooleanData("KeepPreUserDownloadVideos", true);
                }

                ArrayList<String> mAnyDownloadedVideoList2 = new ArrayList<>();

                if (mFreeDownloadVideosList.size() > 0) {

                    Log2.debug(LOG, "setFreeDownloadVideos ---> 3 " + mFreeDownloadVideosList.size());

                    mAnyDownloadedVideoList2.addAll(mFreeDownloadVideosList);

                    Log2.debug(LOG, "MYDOWNLOAD_FIRST_TIME_KEY 1 " + PreferenceData.getInstance().getBooleanData("MyDownloadFirstTime"));
                    // MyDownloadFirstTime is written only once: false when earlier downloads
                    // exist, true when none do. Later runs leave it unchanged.
                    if (!PreferenceData.getInstance().IsKeyContains("MyDownloadFirstTime"))
                        PreferenceData.getInstance().setBooleanData("MyDownloadFirstTime", false);

                    Log2.debug(LOG, "MYDOWNLOAD_FIRST_TIME_KEY 2 " + PreferenceData.getInstance().getBooleanData("MyDownloadFirstTime"));

                } else {

                    Log2.debug(LOG, "MYDOWNLOAD_FIRST_TIME_KEY else 1 " + PreferenceData.getInstance().getBooleanData("MyDownloadFirstTime"));
                    if (!PreferenceData.getInstance().IsKeyContains("MyDownloadFirstTime"))
                        PreferenceData.getInstance().setBooleanData("MyDownloadFirstTime", true);

                    Log2.debug(LOG, "MYDOWNLOAD_FIRST_TIME_KEY else 2 " + PreferenceData.getInstance().getBooleanData("MyDownloadFirstTime"));
                }

                if (mPlistMap != null) {

                    if (mPlistMap.containsKey("FreeDownloadVideos")) {

                        if (mAnyDownloadedVideoList2.size() > 0) {

                            Log2.debug(LOG, "setFreeDownloadVideos ---> 4 mFreeDownloadVideosList " + mAnyDownloadedVideoList2.size());

                            // Plist ids are appended only if not already present, so the user's
                            // ids come first. Example: user list [a, b] and plist list [b, c] give
                            // [a, b, c].
                            ArrayList<String> mAFreeDownloadVideosList = (ArrayList<String>) mPlistMap.get("FreeDownloadVideos");
                            for (String id_value : mAFreeDownloadVideosList) {

                                if (mAnyDownloadedVideoList2.contains(id_value)) {
                                    Log2.debug(LOG, "setFreeDownloadVideos ---> 4-1 already contains " + id_value);
                                } else mAnyDownloadedVideoList2.add(id_value);

                            }

                        } else {
                            // With no earlier downloads, the plist list is taken as is.
                            mAnyDownloadedVideoList2.addAll((ArrayList<String>) mPlistMap.get("FreeDownloadVideos"));
                            Log2.debug(LOG, "setFreeDownloadVideos ---> 5 mFreeDownloadVideosList " + mAnyDownloadedVideoList2.size());
                        }

                    }
                }

                Log2.debug(LOG, "setFreeDownloadVideos ---> 6 mFreeDownloadVideosList " + mAnyDownloadedVideoList2.size());

                // removeDuplicateList also receives the current language, so the stored list
                // depends on the active language.
                mAnyDownloadedVideoList2 = LanguageVideoUtils.INSTANCE.removeDuplicateList(mAnyDownloadedVideoList2, LanguageUtils.getLanguage());
                VideoCache.getInstance().setFreeDownloadVideoList(mAnyDownloadedVideoList2);

            } else {

                ArrayList<String> mAnyDownloadedVideoList = new ArrayList<>();

                if (VideoStatusUpdater.INSTANCE.getAnyDownloadVideoListFromFile() != null) {
                    mAnyDownloadedVideoList.addAll(VideoStatusUpdater.INSTANCE.getAnyDownloadVideoListFromFile());
                    mAnyDownloadedVideoList = LanguageVideoUtils.INSTANCE.removeDuplicateList(mAnyDownloadedVideoList, LanguageUtils.getLanguage());
                    VideoCache.getInstance().setFreeDownloadVideoList(mAnyDownloadedVideoList);
                }

                Log2.debug(LOG, "setFreeDownloadVideos ---> mAnyDownloadedVideoList " + mAnyDownloadedVideoList.toString());

                // The device request is sent only when the local list is empty and a connection
                // exists.
                if (mAnyDownloadedVideoList.size() == 0) {
                    if (NetworkUtils.getInstance().checkInternetConnection(this)) {
                        String androidId = null;
                        // The device id is cached in preferences, and onCreate normally stores it
                        // already, so the Settings lookup is a fallback.
                        if (PreferenceData.getInstance().IsKeyContains("androidId"))
                            androidId = PreferenceData.getInstance().getStringData("androidId");
                        else {
                            androidId = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);

                            PreferenceData.getInstance().setStringData("androidId", androidId);
                        }

                        VolleyRequestManager.getInstance().DownloadListDeviceBasedGetRequest(this, "https://videoapp.example/kidsong/liteytapirequest.php?", androidId, null);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * NetworkInfo, meaning no active network, gives false.
     */
    public Boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager;
        boolean connected = false;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        connected = networkInfo != null && networkInfo.isConnected();
        return connected;
    }

    /**
     * Copies the Configuration dictionary into the model AppConfig singleton. Values are applied
     * in order, so an exception part way through keeps the settings already written and skips the
     * rest. An example is a non-numeric limit rejected by Integer.parseInt.
     */
    private void setConfigurationData(LinkedHashMap<String, Object> mPlistMap) {

        try {

            if (mPlistMap.containsKey("Configuration")) {

                com.syvinor.android.model.AppConfig.getInstance().setIsConfigurationEnable(true);
                LinkedHashMap<String, Object> mConfigurationMap = (LinkedHashMap<String, Object>) mPlistMap.get("Configuration");

                // An absent or empty MaxDeviceDownloadLimit falls back to 25. With no
                // Configuration dictionary at all, the else branch below sets 30.
                if (mConfigurationMap.containsKey("MaxDeviceDownloadLimit")
                        && !CommonUtils.isNullOrEmpty(mConfigurationMap.get("MaxDeviceDownloadLimit").toString()))
                    com.syvinor.android.model.AppConfig.getInstance().setFreeRegDownloadLimit(Integer.parseInt(mConfigurationMap.get("MaxDeviceDownloadLimit").toString()));
                else com.syvinor.android.model.AppConfig.getInstance().setFreeRegDownloadLimit(25);

                // The flag defaults to false first. Only the exact string YES turns it on, so yes
                // or Yes leave it off.
                com.syvinor.android.model.AppConfig.getInstance().setVideoAnanlyticsBySession(false);
                if (mConfigurationMap.containsKey("VideoAnanlyticsBySession")) {
                    String videoAnalytics = mConfigurationMap.get("VideoAnanlyticsBySession").toString();
                    if (!CommonUtils.isNullOrEmpty(videoAnalytics)) {
                        if (videoAnalytics.equals("YES"))
                            com.syvinor.android.model.AppConfig.getInstance().setVideoAnanlyticsBySession(true);
                    }
                }

                com.syvinor.android.model.AppConfig.getInstance().setPrivacyUrl(mConfigurationMap.get("PrivacyUrl").toString());

                // The warning days are set only when present and non-empty; otherwise the earlier
                // value stays.
                if (mConfigurationMap.containsKey("DaysForSubscriptionExpiryDateWarning")) {
                    if (!CommonUtils.isNullOrEmpty(mConfigurationMap.get("DaysForSubscriptionExpiryDateWarning").toString()))
                        com.syvinor.android.model.AppConfig.getInstance().setDaysForSubscriptionExpiryDateWarning(Integer.parseInt(mConfigurationMap.get("DaysForSubscriptionExpiryDateWarning").toString()));
                }

            } else {
                com.syvinor.android.model.AppConfig.getInstance().setFreeRegDownloadLimit(30);
                com.syvinor.android.model.AppConfig.getInstance().setIsConfigurationEnable(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSubscriptionData(String mPlistData) {
        CallNavigationToActivity();
    }

    /**
     * Drops the saved refresh token, then reads the first entry of the SpotifyMusic-Android array
     * with Gson into SpotifyDataHolder. A missing array or a bad entry is only logged.
     */
    private void setSpotifyData(String mPlistData) {

        try {

            // The preference key name comes from a string resource, with REFRESH_TOKEN_KEY passed
            // in as the fallback.
            PreferenceData.getInstance().removeKey(ResourceManager.DrawableTextHelper.getStringResource(this, R.string.saved_refresh_token_key, "REFRESH_TOKEN_KEY"));
            JSONObject mPlistJsonObj = new JSONObject(mPlistData);
            JSONArray mSpotifyArray = mPlistJsonObj.optJSONArray("SpotifyMusic-Android");
            SpotifyMusic mSpotifyObj = new com.google.gson.Gson().fromJson(mSpotifyArray.get(0).toString(), SpotifyMusic.class);
            SpotifyDataHolder.INSTANCE.setSpotifyData(mSpotifyObj);
            Log2.debug(LOG, "SpotifyDataObj " + mSpotifyObj.toString());

        } catch (Exception e) {
            Log2.debug("saveViewCountResponse", "Exception>> " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        // Placed outside the try so that ParsePlistData ends in navigation once it reaches this
        // step, whether or not the parse above succeeded.
        CallNavigationToActivity();
    }

    /**
     * Chooses one popup ad from the LorvoTroPopup-Android array and hands it to CustomAdManager.
     * Entries are filtered by priority and by what the user already follows. The first session
     * takes the first priority 1 ad; later sessions pick one at random. Nothing is set when the
     * data is not JSON, ads are switched off, the filtered array is empty, or the chosen ad lacks
     * an image name, link or priority.
     */
    private void setCustomAdData(String mPlistData) {

        try {

            if(CommonUtils.isJSONValid(mPlistData) && AdvertisementConfig.INSTANCE.isCustomAdShown()) {
                JSONObject mPlistJsonObj = new JSONObject(mPlistData);
                JSONArray customadArray = mPlistJsonObj.optJSONArray("LorvoTroPopup-Android");
                CustomAd customadObj = null;

                Log2.debug(LOG, "customadArrayafr " + customadArray.length());

                // Ads with priority 0 are never shown
                for(int i=0;i<customadArray.length();i++){
                        if(customadArray.optJSONObject(i).optString("AdPriority").equalsIgnoreCase("0")){
                            customadArray.remove(i);
                            // Stepping i back after a removal re-checks the index the next entry
                            // has moved into. Example: priorities [0, 0, 2]. At i=0 the first
                            // entry is removed and i returns to 0. The second entry is then
                            // removed, leaving [2].
                            i--;
                    }
                }

                boolean isFirstSession = false;

                // session_count_key is 0 only until this runs once. The first session is therefore
                // detected a single time and then stored as 1.
                if (PreferenceData.getInstance().getData("session_count_key") == 0) {
                    isFirstSession = true;
                    PreferenceData.getInstance().setData("session_count_key",1);
                }

                Log2.debug(LOG, "customadArrayafr2:: type "+customadObj);

                // Skip the Spotify artist ad for users who already follow it
                if(!isFirstSession && PreferenceData.getInstance().getBooleanData("IsUserFollowSpotify")){
                    // Uses the same remove-and-step-back pattern. In the first session these
                    // follow filters are skipped, so the first-session ad can still be offered.
                    for(int i=0;i<customadArray.length();i++){
                        if(customadArray.optJSONObject(i).optString("SchemaName").equalsIgnoreCase("com.spotify.music")){
                            if(customadArray.optJSONObject(i).optString("Type").equalsIgnoreCase("artist")){
                                customadArray.remove(i);
                                i--;
                            }
                        }
                    }
                }
                Log2.debug(LOG, "customadArrayafr2:: "+customadArray.length());
                String followedIds = PreferenceData.getInstance().getStringData("spotify_follow_playlist_key");
                Log2.info(LOG, "customadArrayafr::followedIds "+followedIds);
                if(!CommonUtils.isNullOrEmpty(followedIds)) {
                    if(followedIds.length()>0){
                        // followedIds holds JSON array text. It is turned into a list that is
                        // compared against each playlist ad's DeepLink.
                        ArrayList<String> followedIdsList = StringListConverter.getInstance().JSONArray2List(followedIds);
                        Log2.info(LOG, "customadArrayafr::followedIds2 "+followedIdsList);
                        // Skip playlist ads the user already follows
                        if (!isFirstSession && followedIdsList.size()>0) {
                            for (int i = 0; i < customadArray.length(); i++) {
                                if (customadArray.optJSONObject(i).optString("Type").equalsIgnoreCase("playlist")) {
                                    if (followedIdsList.contains(customadArray.optJSONObject(i).optString("DeepLink"))) {
                                        customadArray.remove(i);
                                        i--;
                                    }
                                }
                            }
                        }
                    }
                }
                Log2.debug(LOG, "customadArrayafr3:: "+customadArray.length());
                if(customadArray.length()>0){
                    // In the first session, the first ad with AdPriority 1 is taken. If none has
                    // it, customadObj stays null and no ad is set.
                    if(isFirstSession){
                        for(int i=0;i<customadArray.length();i++){
                            if(customadArray.optJSONObject(i).optString("AdPriority").equalsIgnoreCase("1")){
                                customadObj = new com.google.gson.Gson().fromJson(customadArray.get(i).toString(), CustomAd.class);
                                break;
                            }
                        }
                    }else {
                        Random rand = new Random();
                        // nextInt(n) returns 0 to n-1, so with 3 remaining ads each of the indexes
                        // 0, 1 and 2 is equally likely.
                        int randomnumber = rand.nextInt(customadArray.length());
                        Log2.debug(LOG, "customadArrayafr randomnumber:: " + randomnumber);
                        customadObj = new com.google.gson.Gson().fromJson(customadArray.get(randomnumber).toString(), CustomAd.class);
                    }
                    if(customadObj!=null && customadObj.getImageName()!=null && customadObj.getImageLink()!=null
                            && customadObj.getAdPriority()!=null) {
                        // The image name becomes a full URL using the base thumbnail URL set
                        // earlier in the load.
                        customadObj.setImageName(VideoCache.getInstance().getmBaseThumbnailUrl() + customadObj.getImageName());
                        CustomAdManager.INSTANCE.setCustomadDetails(customadObj);
                        Log2.debug(LOG, "customadArrayafr " + customadObj.toString());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores server values from the API response saved by ConfigAPIJSON and decrypts the URLs
     * with the server key. A missing file, a status other than 200, or any exception uses the
     * built-in URLs from SetEncryptedURL instead.
     */
    private void ReadPlistApiFromFileFolder() {
        try {

            String mPlistAPIData = FileManager.getInstance().readPlistDataFromFile(ConfigDataActivity.this, FileManager.getInstance().mPlistAPIFileName);
            if (mPlistAPIData != null) {

                JSONObject mInfoJsonObj = new JSONObject(mPlistAPIData);

                Log2.debug(LOG, "ReadPlistApiFromFileFolderInfoJsonObj " + mInfoJsonObj.toString());
                if (mInfoJsonObj.optInt(mStatusCode) == 200) {
                    AppConfig.getInstance().setData(mInfoJsonObj.optString(mSecretData));
                    JSONObject mJsonInfoJsonObj = mInfoJsonObj.optJSONObject(mInformation);
                    Log2.debug(LOG, "mInfoJsonObj thumb urls " + mJsonInfoJsonObj.toString());

                    AppConfig.getInstance().setThumbnail(mJsonInfoJsonObj.optString(mThumbnail));
                    AppConfig.getInstance().setYt_thumb_url(mJsonInfoJsonObj.optString(mYT_thumb_url));
                    AppConfig.getInstance().setVideoUrls(mJsonInfoJsonObj);

                    // Runs after the data, thumbnail and video URL values are stored, because it
                    // reads them back from AppConfig.
                    SetEncryptedUrlFromJsonResponse();
                } else {
                    SetEncryptedURL();
                }
            } else SetEncryptedURL();

        } catch (Exception e) {
            e.printStackTrace();
            SetEncryptedURL();
        }
    }

    /**
     * Decrypts the two built-in URL strings with a fixed key and stores them in VideoCache as the
     * base thumbnail URLs. It is used whenever no usable server response exists. A failure is
     * printed and leaves the earlier URLs.
     */
    private void SetEncryptedURL() {

        try {

            Log2.debug(LOG, "SetEncryptedURL ");
            String keyToDecyrpt = "YOUR_DEFAULT_SECRET_KEY";
            mEncryptDecrypt.SetSecretKey(keyToDecyrpt);

            String mBaseImageUrl = "f1fde2ad179529d6b2226e44fa5b319a054bd84cb688fcbfcb2039e20d63153853d4202db1ff58759796e6aa1590ffd3cd6713b5d18fd879f5ea096c165afec3";
            String mBaseThumbUrl = "09a084225b104803983dc567a3fcd03f49c2747999f383d5378b79730c631a73af8045d08fd83830be9f311698952c5b";

            // Each result is built from the returned bytes in the platform default charset.
            String mThumbnailUrl = new String(mEncryptDecrypt.decrypt(mBaseImageUrl));
            String mYT_thumb_url = new String(mEncryptDecrypt.decrypt(mBaseThumbUrl));

            Log2.debug(LOG, "Remote thumb urls " + mYT_thumb_url + ", " + mThumbnailUrl);

            VideoCache.getInstance().setmBaseThumbnailUrl(mThumbnailUrl);
            VideoCache.getInstance().setmBaseYT_thumb_url(mYT_thumb_url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key is the server "data" value plus a fixed suffix. On a decryption error VideoCache keeps
     * its previous URLs from that one on.
     */
    private void SetEncryptedUrlFromJsonResponse() {

        try {
            String keyToDecyrpt = AppConfig.getInstance().getData() + "YOUR_SECRET_KEY_SUFFIX";
            mEncryptDecrypt.SetSecretKey(keyToDecyrpt);

            String mRemoteUrl = null;
            String mRemoteThumbUrl = null;

            mRemoteUrl = new String(mEncryptDecrypt.decrypt(AppConfig.getInstance().getThumbnail()));
            mRemoteThumbUrl = new String(mEncryptDecrypt.decrypt(AppConfig.getInstance().getYt_thumb_url()));

            Log2.debug(LOG, "Local thumb urls mYT_thumb_url " + mRemoteThumbUrl + ", " + mRemoteUrl);
            VideoCache.getInstance().setmBaseThumbnailUrl(mRemoteUrl);
            VideoCache.getInstance().setmBaseYT_thumb_url(mRemoteThumbUrl);
            // Video URLs stored earlier by setVideoUrls are decrypted with the same key set above.
            AppConfig.getInstance().decryptVideoUrls(mEncryptDecrypt);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the version check response. The text is saved first. On status 200, it stores the
     * server values, latest video ids, search keywords, versions, notification version and
     * more-apps list. Flag 1 requests a fresh plist; otherwise new video details are merged or
     * local data is read. Exceptions propagate to OnSuccessResponse, whose catch falls back to
     * AccessDataFromSource.
     */
    private void ConfigAPIJSON(String response) throws IOException, JSONException {

        Log2.debug(LOG, "mConfigJsonObject response " + response);
        JSONObject mConfigJsonObject = new JSONObject(response);
        Log2.debug(LOG, "mConfigJsonObject " + mConfigJsonObject.toString());

        // Saved before the status check, so a non-200 reply also replaces the cached copy.
        // ReadPlistApiFromFileFolder then sees that status and uses the built-in URLs.
        FileManager.getInstance().writePlistFile(ConfigDataActivity.this, response, FileManager.getInstance().mPlistAPIFileName);

        if (mConfigJsonObject.optInt(mStatusCode) == 200) {

            String mZipInfoUrl = null;

            // The data value is kept because it forms the first part of the decryption key used
            // below and in SetEncryptedUrlFromJsonResponse.
            AppConfig.getInstance().setData(mConfigJsonObject.optString(mSecretData));

            JSONObject mInfoJsonObj = mConfigJsonObject.optJSONObject(mInformation);
            Log2.debug(LOG, "mConfigJsonObject mInfoJsonObj 000");
            AppConfig.getInstance().setThumbnail(mInfoJsonObj.optString(mThumbnail));
            AppConfig.getInstance().setYt_thumb_url(mInfoJsonObj.optString(mYT_thumb_url));
            AppConfig.getInstance().setVideoUrls(mInfoJsonObj);

            Log2.debug(LOG, "mConfigJsonObject " + AppConfig.getInstance().getThumbnail() + ", " + AppConfig.getInstance().getYt_thumb_url());

            boolean isLatestVideoExistsRemove = false;
            // latest_video_id is saved only as a non-empty array. A missing key, a non-array value
            // or an empty array removes any earlier value.
            if (mConfigJsonObject.has("latest_video_id")) {
                JSONArray mVideoIdListArray = mConfigJsonObject.optJSONArray("latest_video_id");
                if(mVideoIdListArray!=null) {
                    if (mVideoIdListArray.length() > 0) {
                        PreferenceData.getInstance().setStringData("latest_video_id", mVideoIdListArray.toString() + "");
                } else isLatestVideoExistsRemove = true;} else isLatestVideoExistsRemove = true;
            } else isLatestVideoExistsRemove = true;

            if (isLatestVideoExistsRemove) {
                if (PreferenceData.getInstance().IsKeyContains("latest_video_id")) {
                    PreferenceData.getInstance().removeKey("latest_video_id");
                }
            }


            // The same flag is reused for search_key_words: the value is saved when it is a JSON
            // object and removed otherwise.
            isLatestVideoExistsRemove = false;
            if (mConfigJsonObject.has("search_key_words")) {
                JSONObject mKeywordsObj = mConfigJsonObject.optJSONObject("search_key_words");
                if (mKeywordsObj != null) {
                    PreferenceData.getInstance().setStringData("search_key_words", mKeywordsObj.toString() + "");
                } else isLatestVideoExistsRemove = true;
            } else isLatestVideoExistsRemove = true;

            if (isLatestVideoExistsRemove) {
                if (PreferenceData.getInstance().IsKeyContains("search_key_words")) {
                    PreferenceData.getInstance().removeKey("search_key_words");
                }
            }

            Log2.debug(LOG, "mConfigJsonObject mInfoJsonObj 111");
            // Versions are stored as floats parsed from their strings; for example, 2.5 becomes
            // 2.5f. A non-numeric value throws NumberFormatException and ends this method.
            if (mInfoJsonObj.has("version")) {
                if (!CommonUtils.isNullOrEmpty(mInfoJsonObj.optString(mVersion)))
                    PreferenceData.getInstance().setVersionData("version_new", Float.parseFloat(mInfoJsonObj.optString(mVersion)));
            }

            Log2.debug(LOG, "mConfigJsonObject mInfoJsonObj 222");
            if (mInfoJsonObj.has("new_video_version")) {
                if (!CommonUtils.isNullOrEmpty(mInfoJsonObj.optString(mVideo_Version)))
                    PreferenceData.getInstance().setVersionData("new_video_version", Float.parseFloat(mInfoJsonObj.optString(mVideo_Version)));
            }

            // A notification version other than the saved one fetches the notification list again.
            AppConfig.getInstance().setNotification_version(mInfoJsonObj.optString(mNotification_version));
            if (!AppConfig.getInstance().getNotification_version().equals(PreferenceData.getInstance().getStringData("saved_local_video_notify_version"))) {
                // The new version is saved right after starting the sync task, so the same version
                // does not sync again on the next launch.
                new LocalNotifyTask(ConfigDataActivity.this, LocalNotifyTask.TYPE_SYNC_SERVER).execute();
                PreferenceData.getInstance().setStringData("saved_local_video_notify_version", AppConfig.getInstance().getNotification_version());
            }

            Log2.debug(LOG, "mConfigJsonObject mInfoJsonObj 3333");
            // flag and zip_info come from the nested list object. optInt gives 0 when flag is
            // absent, which takes the else branch below.
            JSONObject mListJsonObj = mInfoJsonObj.optJSONObject(mList);
            AppConfig.getInstance().setFlag(mListJsonObj.optInt(mFlag));
            AppConfig.getInstance().setZipInfo(mListJsonObj.optString(mZIPInfo));

            Log2.debug(LOG, "mConfigJsonObject mInfoJsonObj 4444");
            // The more-apps array is saved as text only when more_apps_flag is 1 and the array is
            // non-empty.
            if (mListJsonObj.optInt(mMoreAppsFlag) == 1) {
                JSONArray mMoreAppsArray = mListJsonObj.optJSONArray(mMoreApps);
                if (mMoreAppsArray.length() > 0) {

                    FileManager.getInstance().writePlistFile(ConfigDataActivity.this, mListJsonObj.optString(mMoreApps), FileManager.getInstance().mMoreAppsFileName);
                }
            }

            // With flag 1, the zip URL is decrypted with the data value plus the suffix and then
            // downloaded. The result arrives as CHECK_PLIST_DOWNLOADED.
            if (AppConfig.getInstance().getFlag() == 1) {

                String keyToDecyrpt = AppConfig.getInstance().getData() + "YOUR_SECRET_KEY_SUFFIX";
                mEncryptDecrypt.SetSecretKey(keyToDecyrpt);
                mZipInfoUrl = new String(mEncryptDecrypt.decrypt(AppConfig.getInstance().getZipInfo()));
                Log2.debug(LOG, "ParsePlistData ConfigAPIJSON mZipInfoUrl " + mZipInfoUrl);
                VolleyRequestManager.getInstance().PlistZibRequest(mZipInfoUrl, this, CHECK_PLIST_DOWNLOADED);

            } else {
                Log2.debug(LOG, "ParsePlistData ConfigAPIJSON 200 flag not 1");

                // A non-empty newvideodetails array is handed to NewVideosPlistUpdater, which
                // later calls VideosUpdatedToPlistFile. Otherwise the local plist is read right
                // away, so only one of the two paths continues the load.
                boolean isnewvideodownload = false;
                if (mInfoJsonObj.has("newvideodetails")) {
                    JSONArray mNewVdetails = mInfoJsonObj.optJSONArray("newvideodetails");

                    if (mNewVdetails.length() > 0){
                        new NewVideosPlistUpdater(false, ConfigDataActivity.this).execute(mInfoJsonObj);
                        isnewvideodownload = true;
                    }
                }

                if (!isnewvideodownload)
                    AccessDataFromSource();

            }
        } else {
            Log2.debug(LOG, "ParsePlistData ConfigAPIJSON not 200");
            // With a non-200 status, the server values are ignored and the local plist is used.
            AccessDataFromSource();
        }
    }

    /**
     * Fills the trending list from the saved server file if present, otherwise from the bundled
     * raw JSON, then continues with configPlistAPI.
     */
    private void getTrendingVideosListLocalData() {
        try {

            String jsonResponse = null;

            if (FileManager.getInstance().checkPlistIsAvailable(this, FileManager.getInstance().mTrendingPopularIdList)) {
                jsonResponse = FileManager.getInstance().readPlistDataFromFile(this, FileManager.getInstance().mTrendingPopularIdList);
            } else {
                jsonResponse = LanguageData.INSTANCE.loadJSONFromRaw(this, R.raw.trend_popular_data);
            }

            parseTrending(jsonResponse);
            Log2.debug(LOG, "isTrendingVideoListNeedToUpdate getTrendingVideosListLocalData : " + VideoCache.getInstance().getTrendingList().size());
            configPlistAPI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the trending API answer. An empty answer falls back to local data. Otherwise the
     * time stamp is updated, the list is parsed and saved to the trending file, and the load
     * continues with configPlistAPI.
     */
    private void youTubeTrendingResponse(String response) {
        try {
            if (CommonUtils.isNullOrEmpty(response)) {
                getTrendingVideosListLocalData();
            } else {
                // The time stamp is set before parsing, so the refresh time is recorded whatever
                // the parse result.
                PreferenceData.getInstance().setTimeStamp("trending_video_list_updated_time", System.currentTimeMillis());
                parseTrending(response);
                Log2.debug(LOG, "youTubeTrendingResponse " + response);
                Log2.debug(LOG, "isTrendingVideoListNeedToUpdate youTubeTrendingResponse : " + VideoCache.getInstance().getTrendingList().size());
                FileManager.getInstance().writePlistFile(this, response, FileManager.getInstance().mTrendingPopularIdList);
                configPlistAPI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the TrendingVideoList array as strings and stores it in VideoCache after
     * removeDuplicate. Empty input, a missing or empty array, or a JSON error leave the cached
     * trending list unchanged, because exceptions are swallowed.
     */
    private void parseTrending(String response) {
        try {

            if (CommonUtils.isNullOrEmpty(response))
                return;
            ArrayList<String> mYoutubeVideoList = new ArrayList<>();
            JSONObject mYoutubeObject = new JSONObject(response);

            JSONArray mYoutubeVideosArray = null;
            mYoutubeVideosArray = mYoutubeObject.optJSONArray("TrendingVideoList");

            if (mYoutubeVideosArray != null)
                if (mYoutubeVideosArray.length() > 0) {
                    for (int i = 0; i < mYoutubeVideosArray.length(); i++)
                        mYoutubeVideoList.add(mYoutubeVideosArray.get(i).toString());
                    VideoCache.getInstance().setTrendingList(RecommendedVideo.INSTANCE.removeDuplicate(mYoutubeVideoList));
                }

        } catch (Exception e) {
        }


    }

    private void StoreAsJsonArray(ArrayList<String> videoIdList, String fileName) {
        try {

            JSONArray videoIdArray = new JSONArray(videoIdList);
            Log2.debug(LOG, "StoreAsJsonArray " + fileName + ", " + videoIdArray.toString());
            FileManager.getInstance().writeVideoIdArrayFile(videoIdArray.toString(), fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LinkedHashMap<String, Object> jsonToMap(JSONObject json) throws JSONException {
        LinkedHashMap<String, Object> retMap = new LinkedHashMap<>();

        if (json != JSONObject.NULL)
            retMap = toMap(json);

        return retMap;
    }

    private LinkedHashMap<String, Object> toMap(JSONObject object) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray)
                value = toList((JSONArray) value);
            else if (value instanceof JSONObject)
                value = toMap((JSONObject) value);

            map.put(key, value);
        }
        return map;
    }

    private List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);

            if (value instanceof JSONArray)
                value = toList((JSONArray) value);
            else if (value instanceof JSONObject)
                value = toMap((JSONObject) value);

            list.add(value);
        }
        return list;
    }

    /**
     * Forces sensor landscape again after any configuration change, matching onResume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Sets up the screen, then either navigates straight away or starts the load. The device id is
     * stored only once. Initialize and initExoPlayerView run before onPermissionsGranted so
     * preferences and the player exist when the load begins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unregisterInternetEvents();

        if (!PreferenceData.getInstance().IsKeyContains("androidId")) {
            String androidId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            PreferenceData.getInstance().setStringData("androidId", androidId);
            Log2.debug(LOG, "androidId " + androidId);
        }

        StrictModeHelper.setStrictModeThreadPolicy();
        setContentView(R.layout.activity_splash_screen);
        isSessionStarted = true;

        AppController.getInstance().getDeviceMetrics();
        Initialize();
        initExoPlayerView();

        if (AppState.PinPointBgRefresh) {
            AppState.PinPointBgRefresh = false;
        }

        // If FIRST_TIME_CALL is already true and the intent is a launcher MAIN intent, the player
        // is released and the result is returned at once, without loading data. Any other intent
        // loads data. If FIRST_TIME_CALL is false, it is set to true and data loads, so the next
        // launcher start takes the quick path.
        if (AppState.FIRST_TIME_CALL) {

            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                releasePlayer();
                VolleyRequestManager.getInstance().setClearInstance();
                ActivityNavigator.getInstance().setActivityResult(ConfigDataActivity.this, ConstantKey.CONFIG_SCREEN_RESULT_CODE, null);
            } else {
                onPermissionsGranted();
            }

        } else {
            AppState.FIRST_TIME_CALL = true;
            onPermissionsGranted();
        }
    }

    /**
     * Timeout given to VolleyRequestManager: 1000 × 5 = 5000 ms.
     */
    @Override
    public int OnTimeOutResponse() {
        return RequestTimeOutInMS * 5;
    }

    /**
     * Routes failed requests by code. Plist requests fall back to local data, and the trending
     * request falls back to the stored or bundled trending list. CHECK_GLOBAL_API starts the
     * trending check. The other codes only log or do nothing.
     */
    @Override
    public void OnErrorResponse(int response) {
        try {
            Log2.debug(LOG, "OnErrorResponse " + response);
            switch (response) {

                case CHECK_PLIST_UPDATED:
                case CHECK_PLIST_DOWNLOADED:
                    AccessDataFromSource();
                    break;

                case CHECK_YOUTUBE_API:
                    break;

                case CHECK_TRENDING_API:
                    getTrendingVideosListLocalData();
                    break;

                case CHECK_GLOBAL_API:
                    GetTrendingList();
                    break;

                // Code 9 has no constant here and is only logged.
                case 9:
                    Log2.debug(LOG, "response 9 error " + response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes successful responses by code. Any exception thrown while handling one, including JSON
     * or number errors from ConfigAPIJSON, falls back to AccessDataFromSource so the load can
     * still finish.
     */
    @Override
    public void OnSuccessResponse(String response, int val) {

        try {
            Log2.debug(LOG, "OnSuccessResponse " + val + " ," + response);
            switch (val) {

                case CHECK_PLIST_UPDATED:

                    ConfigAPIJSON(response);

                    break;

                case CHECK_PLIST_DOWNLOADED:

                    // The plist is read from storage and the server-key URLs are set before
                    // parsing, so setCustomAdData sees the decrypted base thumbnail URL.
                    String mPlistFile = FileManager.getInstance().readPlistDataFromFile(ConfigDataActivity.this, FileManager.getInstance().mPlistFileName);
                    SetEncryptedUrlFromJsonResponse();
                    ParsePlistData(mPlistFile);
                    break;

                case 9:
                    Log2.debug(LOG, "response 9 success" + response);
                    break;

                case CHECK_YOUTUBE_API:
                    break;

                case CHECK_TRENDING_API:
                    youTubeTrendingResponse(response);
                    break;

                case CHECK_GLOBAL_API:
                    GetTrendingList();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AccessDataFromSource();
        }
    }

    /**
     * Marks the load as complete. 1500 ms later, on the UI thread, it navigates if the screen is
     * still showing and no navigation has happened yet. If the activity is paused by then,
     * onResume performs the navigation instead, using isCompletion.
     */
    private void CallNavigationToActivity() {
        VolleyRequestManager.getInstance().setClearInstance();
        isCompletion = true;
        // A foreground state set by onResume counts as a visible screen even if isScreenON was
        // cleared earlier.
        if (AppState.IsAppInForeground)
            isScreenON = true;

        Log2.debug(LOG, "NavigationManager called while no internet connections1 isScreenON " + isScreenON);
        Log2.debug(LOG, "NavigationManager called while no internet connections1 PLIST_DATA_FETCHED_KEY " + PreferenceData.getInstance().getData(PLIST_DATA_FETCHED_KEY));

        TaskRunner.invokeOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Checked inside the runnable because onPause may have run during the 1500 ms
                // delay.
                if (ConfigDataActivity.this.isScreenON && PreferenceData.getInstance().getData(PLIST_DATA_FETCHED_KEY) == 0) {

                    // Setting the flag before navigating stops a second call from navigating
                    // again, whether it comes from ParsePlistData's catch or from onResume.
                    PreferenceData.getInstance().setData(PLIST_DATA_FETCHED_KEY, 1);
                    Log2.debug(LOG, "NavigationManager called while no internet connections ");
                    releasePlayer();
                    ActivityNavigator.getInstance().setActivityResult(ConfigDataActivity.this, ConstantKey.CONFIG_SCREEN_RESULT_CODE, null);

                }

            }
        }, 1500);
    }

    /**
     * Releases the player before the view it renders into is cleared and dropped.
     */
    @Override
    protected void onDestroy() {
        Log2.debug(LOG, "onDestroy NavigationManager");

        mEncryptDecrypt = null;
        mConnectionClass = null;

        releasePlayer();
        if (simpleExoPlayerView != null)
            simpleExoPlayerView.removeAllViews();
        simpleExoPlayerView = null;

        super.onDestroy();
        Log2.debug(LOG, "onDestroy");
    }

    /**
     * Clears isScreenON so that a pending delayed navigation skips and leaves the work to
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppState.IsAppInForeground = false;
        isScreenON = false;
    }

    /**
     * Besides restoring landscape, screen-on and the current activity, this finishes a navigation
     * that was skipped while paused. It does so only when the load completed, isScreenON is false
     * and PLIST_DATA_FETCHED_KEY is still 0.
     */
    @Override
    protected void onResume() {

        AppState.IsStartBgMusic = false;
        super.onResume();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // Keeps the display awake while the loading video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppController.getInstance().setCurrentActivity(this);
        Log2.debug(LOG, "onResume " + isScreenON + ", " + isCompletion);
        AppState.IsAppInForeground = true;

        if (!isScreenON && isCompletion) {

            if (PreferenceData.getInstance().getData(PLIST_DATA_FETCHED_KEY) == 0) {

                PreferenceData.getInstance().setData(PLIST_DATA_FETCHED_KEY, 1);
                releasePlayer();
                VolleyRequestManager.getInstance().setClearInstance();
                ActivityNavigator.getInstance().setActivityResult(ConfigDataActivity.this, ConstantKey.CONFIG_SCREEN_RESULT_CODE, null);
            }
        }

    }

    @Override
    protected void onStart() {
        Log2.debug(LOG, "onStart " );
        super.onStart();
    }

    /**
     * Left empty without calling super, so Back does not close the loading screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Setting player to null makes later calls no-ops, since the navigation paths, onCreate's
     * quick path and onDestroy can all call this.
     */
    private void releasePlayer() {
        if (player != null) {
            player.releasePlayer();
            player = null;
        }
    }

    /**
     * Player state changes need no action on this screen.
     */
    @Override
    public void OnPlayerStateReady() {}

    @Override
    public void OnPlayerStateBuffering() {}

    @Override
    public void OnPlayerStateIdle() {}

    @Override
    public void OnPlayerStateEnd() {}

    /**
     * Called when NewVideosPlistUpdater has written the new video details. The updated plist is
     * then read like any local load.
     */
    @Override
    public void VideosUpdatedToPlistFile() {
        AccessDataFromSource();
    }
}
