package com.syvinor.android.model;

import android.app.Activity;

import app.log.Log2;

import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.utility.LanguageVideoUtils;
import com.syvinor.android.utility.PreferenceData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the per-language data from the plist held in VideoCache: the categories and their videos
 * in LanguageVideoUtils, the video properties, free, locked, favourite and downloaded lists and search tags in
 * VideoCache, and the latest videos in app.baseurl.AppConfig.
 */
public class LanguageDataManager {

    private static final String TAG = "LanguageDataManager";

    private static LanguageDataManager mInstance;

    public static synchronized LanguageDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new LanguageDataManager();
        }
        return mInstance;
    }

    /**
     * Call right after VideoCache.setPlistData: rebuilds everything for the language from the new
     * plist.
     */
    public void ResetCategories(String language, Activity activity) {
        ReSetValue(language);
    }

    /**
     * Drops every list LanguageVideoUtils has cached, then rebuilds the language's data.
     */
    public void ReSetValue(String language) {
        LanguageVideoUtils utils = LanguageVideoUtils.INSTANCE;
        utils.clearValues();
        utils.getMSelectedLanguageVideoId().clear();
        utils.getMSelectedLanguageNameList().clear();
        utils.getMSelectedLanguageDisplyNameList().clear();
        utils.getMLanguageWithCategoryList().clear();
        utils.getMLanguageWithYoutubeValues().clear();
        utils.getMLanguageWithFreeVideos().clear();

        LinkedHashMap<String, Object> plistData = VideoCache.getInstance().getPlistData();
        if (plistData != null) {
            utils.getLanguagePlistData().put(language, buildCategories(plistData, language));
            VideoCache.getInstance().setTotalFreeVideoList(toStringList(plistData.get(ConstantKey.FreeVideos)));
        }
        VideoCache.getInstance().setCommonSearchTags(readSearchTags());
        readSavedIdLists();
        VideoCache.getInstance().setLastLoadedLanguage(language);
        setLatestVideos(language);
    }

    /**
     * Categories in plist order, keyed by CategoriesId; a category without a
     * "VideoListing-<language>" list is left out. Every listed video's properties go to VideoCache,
     * with the category id as its category name.
     */
    private LinkedHashMap<String, CategoryData> buildCategories(LinkedHashMap<String, Object> plistData, String language) {
        LinkedHashMap<String, CategoryData> categories = new LinkedHashMap<>();
        Object categoryList = plistData.get(ConstantKey.CategoriesVideos);
        if (!(categoryList instanceof List))
            return categories;
        for (Object item : (List<?>) categoryList) {
            if (!(item instanceof Map))
                continue;
            Map<?, ?> category = (Map<?, ?>) item;
            Object listing = category.get(ConstantKey.VideoListing + "-" + language);
            if (!(listing instanceof ArrayList))
                continue;
            String categoryId = valueOf(category, ConstantKey.CategoriesId);
            ArrayList<LinkedHashMap> videoList = (ArrayList<LinkedHashMap>) listing;
            for (LinkedHashMap video : videoList) {
                String videoId = valueOf(video, ConstantKey.VideoId);
                VideoCache.getInstance().setVideoPropertyList(videoId, new VideoPropertyVO(videoId,
                        valueOf(video, ConstantKey.DisplayName), categoryId, valueOf(video, ConstantKey.ThumbnailName),
                        valueOf(video, ConstantKey.SearchTag), valueOf(video, ConstantKey.VideoSizes),
                        valueOf(video, ConstantKey.VideoLength)));
            }
            categories.put(categoryId, new CategoryData(categoryId, getDisplayName(category, language, categoryId),
                    valueOf(category, ConstantKey.ThumbnailName), videoList));
        }
        return categories;
    }

    /**
     * The language's entry of CatDisplayNames, else CategoriesName, else the id.
     */
    private String getDisplayName(Map<?, ?> category, String language, String categoryId) {
        Object names = category.get(ConstantKey.CatDisplayNames);
        if (names instanceof Map && ((Map<?, ?>) names).get(language) != null)
            return ((Map<?, ?>) names).get(language).toString();
        String name = valueOf(category, ConstantKey.CategoriesName);
        return name != null ? name : categoryId;
    }

    /**
     * The "search_key_words" object the config response stored: category name to its tag text.
     */
    private LinkedHashMap<String, String> readSearchTags() {
        LinkedHashMap<String, String> searchTags = new LinkedHashMap<>();
        String stored = PreferenceData.getInstance().getStringData(ConstantKey.SearchKeyWords);
        if (stored == null)
            return searchTags;
        try {
            JSONObject keywords = new JSONObject(stored);
            Iterator<String> keys = keywords.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                searchTags.put(key, keywords.optString(key));
            }
        } catch (Exception e) {
            Log2.debug(TAG, "search_key_words " + e);
        }
        return searchTags;
    }

    /**
     * The locked, favourite and downloaded id lists the app saved in its files.
     */
    private void readSavedIdLists() {
        try {
            ArrayList<String> lockedList = FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mLockedVideoFile);
            if (lockedList != null)
                VideoCache.getInstance().setmLockedIDVideoList(lockedList);
            ArrayList<String> favList = FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mFavVideoIdList);
            if (favList != null)
                VideoCache.getInstance().setFavVideoList(favList);
            ArrayList<String> downloadedList = FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mDownloadVideoIdList);
            if (downloadedList != null)
                VideoCache.getInstance().setDownloadedVideoList(downloadedList);
        } catch (Exception e) {
            Log2.debug(TAG, "readSavedIdLists " + e);
        }
    }

    /**
     * The language the plist lists the video under; when the plist does not list it (not loaded
     * yet, or the video was removed), the language named by the id's code such as "_ES_". Null when
     * neither tells.
     */
    public String getLanguageFromVideoId(String videoId) {
        LanguageVO languageVO = LanguageVO.getInstance();
        LinkedHashMap<String, Object> plistData = VideoCache.getInstance().getPlistData();
        Object categoryList = (plistData != null) ? plistData.get(ConstantKey.CategoriesVideos) : null;
        if (categoryList instanceof List) {
            for (String language : languageVO.languageIdsList) {
                for (Object category : (List<?>) categoryList) {
                    Object listing = (category instanceof Map) ? ((Map<?, ?>) category).get(ConstantKey.VideoListing + "-" + language) : null;
                    if (!(listing instanceof List))
                        continue;
                    for (Object video : (List<?>) listing) {
                        if (video instanceof Map && videoId.equals(valueOf((Map<?, ?>) video, ConstantKey.VideoId)))
                            return language;
                    }
                }
            }
        }
        for (String code : languageVO.languageVideoIdsCode) {
            if (!videoId.contains(code))
                continue;
            String region = code.replace("_", "");
            for (int i = 0; i < languageVO.LocalizationCode.length; i++) {
                String localization = languageVO.LocalizationCode[i];
                if (localization.substring(localization.lastIndexOf('-') + 1).equalsIgnoreCase(region))
                    return languageVO.languageIdsList[i];
            }
        }
        return null;
    }

    public String getLanguageIFromLocalizationCode(String localizationCode) {
        LanguageVO languageVO = LanguageVO.getInstance();
        return languageVO.languageIdsList[Arrays.asList(languageVO.LocalizationCode).indexOf(localizationCode)];
    }

    /**
     * The stored latest video ids that belong to the language become app.baseurl.AppConfig's latest
     * list; with none stored the list is emptied.
     */
    public void setLatestVideos(String language) {
        ArrayList<String> latestVideos = new ArrayList<>();
        String stored = PreferenceData.getInstance().getStringData(ConstantKey.LatestVideoId);
        if (stored != null) {
            try {
                JSONArray ids = new JSONArray(stored);
                for (int i = 0; i < ids.length(); i++)
                    latestVideos.add(ids.optString(i));
            } catch (Exception e) {
                Log2.debug(TAG, "latest_video_id " + e);
            }
        }
        app.baseurl.AppConfig.getInstance().addLatest_Video(LanguageVideoUtils.INSTANCE.getFilterLatestVideos(language, latestVideos));
    }

    private static ArrayList<String> toStringList(Object value) {
        ArrayList<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object item : (List<?>) value)
                list.add(String.valueOf(item));
        }
        return list;
    }

    private static String valueOf(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return (value != null) ? value.toString() : null;
    }
}
