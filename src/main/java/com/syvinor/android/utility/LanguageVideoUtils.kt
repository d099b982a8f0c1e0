/*
 * Builds per-language lists of video ids from a language-to-category table, languagePlistData, and
 * the shared video cache. Most lookups start from getVideosId, which merges the YoutubeId values
 * of every category in a language. They then intersect that set with a source list such as
 * classic, trending, popular, free or downloaded ids. Several results are memoised in the
 * LinkedHashMap fields, keyed by language or by language joined with a category or type string.
 * containsKey counts only a non-empty list as a hit, so empty results are rebuilt on each call,
 * and curated lists drop locked videos and are capped at 25 ids.
 */
package com.syvinor.android.utility

import android.annotation.SuppressLint
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter
import com.syvinor.android.manager.FileManager
import com.syvinor.android.manager.LanguageData
import com.syvinor.android.model.CategoryData
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.VideoPropertyVO
import org.json.JSONObject

object LanguageVideoUtils {
    /**
     * Maps a language to its categories by name. Every lookup here reads it, and clearValues is
     * the only method in this object that changes it.
     */
    val languagePlistData = LinkedHashMap<String, LinkedHashMap<String, CategoryData>>()

    val PopularVideoList: String = "PopularVideoList"

    /**
     * Memo caches filled lazily by the getters below. Composite keys are plain concatenation with
     * no separator, so "en" + "glish" and "eng" + "lish" share the key "english".
     */
    val mSelectedLanguageVideoId: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    val mSelectedLanguageNameList: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    val mSelectedLanguageDisplyNameList: LinkedHashMap<String, String> = LinkedHashMap()
    val mLanguageWithCategoryList: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    val mLanguageWithYoutubeValues: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()
    val mLanguageWithFreeVideos: LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()

    /**
     * Sorts video ids by their display name from VideoCache, ignoring case. Each id must have a
     * property entry, because the lookup is asserted non-null. A duplicate name gets the length of
     * the already-mapped id appended: two 11-character ids both named "Song" become the keys
     * "Song" and "Song11", so both survive the sort. An empty input returns the same list
     * instance.
     */
    @SuppressLint("SuspiciousIndentation")
    fun getAlphabetOrder(mList: ArrayList<String>): ArrayList<String>? {
        val list = ArrayList<String>()
        val newList = ArrayList<String>()
        val map = java.util.HashMap<String, String>()
        if (mList.size > 0) {
            for (videoId in mList) {
                val videoProperty: VideoPropertyVO = VideoCache.getInstance().getVideoPropertyList(videoId)!!
                var key = videoProperty.getmDisplayName()
                // make display names unique so each one maps to a single video id
                while (map.containsKey(key))
                    key += map[key]!!.length
                if (key != null) {
                    map[key] = videoId
                }
                list.add(key!!)
            }
            // Sorting the unique keys and mapping each one back through map yields the ids in name
            // order.
            list.sortWith(String.CASE_INSENSITIVE_ORDER)
            for (ytId in list)
                map[ytId]?.let { newList.add(it) }

        } else return mList
        return newList
    }

    /**
     * Returns the display name for a category and stores it in the display-name cache under
     * language + category. When the language or category is unknown, it falls back to the category
     * name itself.
     */
    fun getCategoryDisplayName(language: String, mCategoryName: String): String? {
        val key = (language + mCategoryName)
        if (containsKey(mSelectedLanguageNameList, key)) {
            return mSelectedLanguageDisplyNameList.get(key)
        }
        var displayName: String? = mCategoryName
        val languageList = languagePlistData.get(language)
        if (languageList != null && languageList.containsKey(mCategoryName)) {
            val categoryData: CategoryData? = languageList[mCategoryName]
            displayName = categoryData!!.categoryDisplayName;
        }
        mSelectedLanguageDisplyNameList[key] = displayName!!;
        return displayName;
    }

    /**
     * Returns the raw video entries of one category. It throws if the language or category is
     * missing, since both lookups are asserted.
     */
    @SuppressLint("SuspiciousIndentation")
    fun getCategoryListMap(language: String, mCategoryName: String): ArrayList<LinkedHashMap<Any, Any>>? {
        val languageList: LinkedHashMap<String, CategoryData> = languagePlistData[language]!!
        val data: CategoryData = languageList.getValue(mCategoryName)
        return data.videoList as ArrayList<LinkedHashMap<Any, Any>>
    }

    /**
     * Returns the category ids of a language in table order, skips entries whose id is null, and
     * caches the ids per language. Display names are collected alongside for the display-name
     * cache.
     */
    fun getCategoryNameList(language: String): ArrayList<String>? {
        if (containsKey(mSelectedLanguageNameList, language)) {
            return mSelectedLanguageNameList.get(language)
        }
        val languageList = languagePlistData.get(language)
        val list = ArrayList<String>()
        val newList = ArrayList<String>()
        if (languageList != null) {
            for (categoryData: CategoryData? in languageList.values) {
                if (categoryData?.categoryDisplayName != null) {
                    newList.add(categoryData.categoryDisplayName.toString())
                }
                if (categoryData?.categoryId != null) {
                    list.add(categoryData.categoryId.toString())
                }
            }
        }
        mSelectedLanguageNameList[language] = list;
        for (key in newList)
            mSelectedLanguageDisplyNameList[(language + list)] = key;
        return list

    }

    /**
     * Picks up to 25 classic videos available in the language. It keeps
     * VideoCatalog.mClassicVideos entries found among the language's ids, then removes duplicates
     * and locked videos. It shuffles the result, so the order differs between calls.
     */
    fun getClassicVideos(language: String): ArrayList<String>? {
        val languageList = getVideosId(language)
        val mClassicVideoList = ArrayList<String>()
        val mClassicList = ArrayList<String>()
        mClassicList.addAll(VideoCatalog.mClassicVideos.asList())
        val intersectList: List<String> = mClassicList.filter { languageList!!.contains(it) }
        mClassicVideoList.addAll(intersectList)
        var mList = RecommendedVideo.removeDuplicate(mClassicVideoList)
        LockedVideoFilter.removeLockedVideos(mList)
        if (mList.size > 25)
            mList = mList.take(25) as ArrayList<String>
        if (mList.size > 1)
            mList.shuffle()
        return mList
    }

    /**
     * Keeps downloaded ids that belong to the language, in the download list's order. An unknown
     * language gives an empty list.
     */
    fun getFilterDownload(language: String): ArrayList<String>? {
        val videoList = ArrayList<String>()
        val languageList = getVideosId(language)
        if (languageList == null || languageList.isEmpty()) return videoList;
        return VideoCache.getInstance().getDownloadedVideoList().filter { (languageList.contains(it)) } as ArrayList<String>
    }

    /**
     * Returns the language's free videos in the order of VideoCache's free list, cached per
     * language. An empty result is not counted as cached, so a language with no free videos
     * repeats the filtering on each call.
     */
    @SuppressLint("SuspiciousIndentation")
    fun getFilterFreeVideos(language: String): ArrayList<String>? {
            if (containsKey(mLanguageWithFreeVideos, language)) {
                return mLanguageWithFreeVideos.get(language)
            }
            val videoList = ArrayList<String>()
            val languageList = getVideosId(language)
            if (languageList != null && languageList.isNotEmpty())
                videoList.addAll(VideoCache.getInstance().totalFreeVideoList.filter { languageList.contains(it) })
            mLanguageWithFreeVideos[language] = videoList
            return videoList;

    }

    /**
     * Applies the same filter as the download variant to the caller's latest list, so that list's
     * order is kept.
     */
    fun getFilterLatestVideos(language: String, mLatestVideo: ArrayList<String>): ArrayList<String>? {
        val videoList = ArrayList<String>()
        val languageList = getVideosId(language)
        if (languageList == null || languageList.isEmpty()) return videoList;
        return mLatestVideo.filter { languageList.contains(it) }
                .toMutableList() as ArrayList<String>;
    }

    /**
     * Walks the language's ids in their own order and keeps those present in the downloaded list.
     */
    fun getFilterPendingDownloadList(language: String): ArrayList<String>? {
        val videoList = ArrayList<String>()
        val languageList = getVideosId(language)
        if (languageList == null || languageList.isEmpty()) return videoList;
        return languageList.filter { (VideoCache.getInstance().downloadedVideoList.contains(it)) } as ArrayList<String>
    }

    /**
     * Takes popular ids from the PopularVideoList key, reduces them to the language's ids, strips
     * locked videos and caps the result at 25. If getVideosId returned null, the language filter
     * keeps every id.
     */
    fun getPopularListForPlayList(language: String): ArrayList<String>? {
        val popularList = java.util.ArrayList<String>();
        val videoList = getPopularListFromSrc(PopularVideoList);
        if (videoList != null)
            popularList.addAll(videoList);

        if (popularList.size > 0) {
            LockedVideoFilter.removeLockedVideos(popularList);
            val list = getVideosId(language);
            popularList.removeAll { it -> list != null && !list.contains(it) };
        }
        LockedVideoFilter.removeLockedVideos(popularList);
        return if (popularList.size > 25)
            popularList.take(25) as ArrayList<String>
        else
            popularList;
    }

    /**
     * Reads the downloaded trending/popular plist when it exists, otherwise the bundled
     * trend_popular_data resource. It returns the string form of each element of the JSON array
     * under key, with duplicates removed. Invalid JSON or a missing or empty array gives an empty
     * list.
     */
    fun getPopularListFromSrc(key: String): ArrayList<String>? {
        var data = when {
            FileManager.getInstance().checkPlistIsAvailable(AppController.getInstance().applicationContext, FileManager.getInstance().mTrendingPopularIdList)
            -> FileManager.getInstance().readPlistDataFromFile(AppController.getInstance().applicationContext, FileManager.getInstance().mTrendingPopularIdList)
            else -> LanguageData.loadJSONFromRaw(AppController.getInstance().applicationContext, R.raw.trend_popular_data)
        }
        val jsonArray = java.util.ArrayList<String>();
        if (CommonUtils.isJSONValid(data)) {
            val json = JSONObject(data);
            val idArray = json.optJSONArray(key)
            if (idArray != null && idArray.length() > 0) {
                for (i in 0 until idArray.length()) {
                    jsonArray.add(idArray.get(i).toString())
                }
            }
        }
        return RecommendedVideo.removeDuplicate(jsonArray);
    }

    /**
     * Cached under language + typeString. Any typeString other than "Recent" takes
     * RecommendedVideo.getCategoryPopularList, which is not filtered by language here. It falls
     * back to all of the language's ids only when that list is empty.
     */
    fun getPopularRecentVideos(language: String, typeString: String): ArrayList<String>? {
        val key = language + typeString;
        if (containsKey(mLanguageWithYoutubeValues, key)) {
            return mLanguageWithYoutubeValues.get(key)
        }
        val list = java.util.ArrayList<String>();
        if (typeString == "Recent") {
            val videoList = getVideosId(language);
            list.addAll(videoList!!);
            // Orders ids by the text after the last underscore, descending, compared as strings.
            // For "a_20" and "b_9" it compares "9" against "20", so "b_9" comes first. An id with
            // no underscore compares as its whole text.
            list.sortWith { id1, id2 ->
                val date2 = id2.substringAfterLast("_");
                val date1 = id1.substringAfterLast("_");
                date2.compareTo(date1);
                }
        } else {
            val popularList = RecommendedVideo.getCategoryPopularList();
            if (popularList != null)
                list.addAll(popularList);
            if (list.size == 0) {
                val videoList = getVideosId(language);
                list.addAll(videoList!!);
            }
        }
        mLanguageWithYoutubeValues[key] = list;
        return list
    }


    /**
     * Removes, in place, every category id from categoryName whose entry in the CategoriesVideos
     * plist lacks a "VideoListing-<language>" key, and returns that same list. Ids not present in
     * the list are ignored by remove. An empty language or empty list returns null without
     * changes.
     */
    fun getResetCategoriesList(language: String, categoryName: ArrayList<String>): ArrayList<String>? {
        if (language.isNotEmpty() && categoryName.isNotEmpty()) {
            val list = java.util.ArrayList<LinkedHashMap<String?, Any?>>();
            val categoriesData = VideoCache.getInstance().plistData.get("CategoriesVideos") as java.util.ArrayList<LinkedHashMap<String?, Any?>>?
            if (categoriesData != null)
                list.addAll(categoriesData)
            val key = "VideoListing-" + language
            for (categoryList in list) {
                if (!categoryList.containsKey(key))
                    categoryName.remove(categoryList["CategoriesId"]);
            }
            return categoryName
        } else {
            return null;
        }
    }

    /**
     * Returns trending ids that belong to the language, in trending order, with duplicates and
     * locked videos removed and a cap of 25.
     */
    fun getTrendingVideos(language: String): ArrayList<String>? {
        val languageList = getVideosId(language)
        val mTrendingVideoList = ArrayList<String>()
        mTrendingVideoList.addAll(VideoCache.getInstance().getTrendingList().asIterable().filter { languageList!!.contains(it) })
        val mList = RecommendedVideo.removeDuplicate(mTrendingVideoList)
        LockedVideoFilter.removeLockedVideos(mList)
        return if (mList.size > 25)
            mList.take(25) as ArrayList<String>
        else mList
    }

    /**
     * Collects the YoutubeId of each entry in one category, cached under language + category. An
     * unknown language or category gives an empty list. An entry without YoutubeId throws, because
     * getValue requires the key.
     */
    fun getVideoWithCategory(language: String, mCategoryName: String): ArrayList<String>? {
        val key = (language + mCategoryName);
        if (containsKey(mLanguageWithCategoryList, key)) {
            return mLanguageWithCategoryList.get(key)
        }
        val languageList = languagePlistData.get(language)
        val videoList = java.util.ArrayList<String>();
        if (languageList != null && languageList.containsKey(mCategoryName)) {
            val list = languageList.getValue(mCategoryName).videoList
            for (data in list) {
                videoList.add(data.getValue("YoutubeId").toString())
            }
        }
        mLanguageWithCategoryList[key] = videoList;
        return videoList;
    }

    /**
     * Root of most lookups: merges the YoutubeId values of every category of the language in table
     * order, keeping the first occurrence of each id. For example, categories holding [a, b] and
     * [b, c] give [a, b, c].
     */
    fun getVideosId(language: String): ArrayList<String>? {
        if (containsKey(mSelectedLanguageVideoId, language)) {
            return mSelectedLanguageVideoId.get(language)
        }
        val languageList = languagePlistData.get(language)
        val videoList = java.util.ArrayList<String>();
        if (languageList != null) {
            for (data: CategoryData? in languageList.values) {
                if (data?.videoList != null && data.videoList.isNotEmpty()) {
                    for (list in data.videoList) {
                        val id = list.getValue("YoutubeId").toString()
                        if (!videoList.contains(id))
                            videoList.add(id)
                    }
                }
            }
        }
        mSelectedLanguageVideoId[language] = videoList;
        return videoList
    }

    // ids of newOrDownload found in filterList come first, then the other ids of
    // newOrDownload, then the rest of filterList
    fun newOrDownloadAddToFirst(newOrDownload: ArrayList<String>, filterList: ArrayList<String>): ArrayList<String> {
        // Example: newOrDownload [a, b] and filterList [b, c] give [b, a, c]. Duplicates within
        // newOrDownload are kept, while the last step skips any filterList id already placed.
        val newList = ArrayList<String>()
        val newVideo = newOrDownload.filter { filterList.contains(it) }.toMutableList() as ArrayList<String>
        newList.addAll(newVideo)
        val earlierVideo = newOrDownload.filter { !(filterList.contains(it)) }.toMutableList() as ArrayList<String>
        newList.addAll(earlierVideo)
        val remainingVideo = filterList.filter { !(newList.contains(it)) }.toMutableList() as ArrayList<String>
        newList.addAll(remainingVideo)
        return newList
    }

    /**
     * Puts mLatest ahead of recent before handing both to RecommendedVideo.removeDuplicate.
     */
    fun recentRemoveDuplicate(mLatest: ArrayList<String>, recent: ArrayList<String>): ArrayList<String> {
        val recentList = ArrayList<String>()
        recentList.addAll(mLatest)
        recentList.addAll(recent)
        return RecommendedVideo.removeDuplicate(recentList)
    }

    /**
     * A hit needs a non-null, non-empty list under key. An empty cached list reads as a miss, so
     * callers recompute it and overwrite the entry.
     */
    fun containsKey(map: LinkedHashMap<String, ArrayList<String>>?, key: String): Boolean {
        if (map != null && map.containsKey(key) && map[key] != null) {
            return !map[key].isNullOrEmpty()
        }
        return false
    }

    /**
     * Keeps entries of mList that belong to the language, then removes duplicates. getVideosId is
     * called for each element but is served from the cache once the language has ids.
     */
    fun removeDuplicateList(mList: ArrayList<String>, language: String): ArrayList<String> {
        val videoList = java.util.ArrayList<String>();
        videoList.addAll(mList.filter { getVideosId(language)!!.contains(it) }.toMutableList() as ArrayList<String>);
        return RecommendedVideo.removeDuplicate(videoList);
    }
    /**
     * Clears only the source table. The memo caches keep their lists, so keys already cached with
     * non-empty lists still return their earlier results.
     */
    fun clearValues() {
        languagePlistData.clear();
    }
}
