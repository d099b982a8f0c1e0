/*
 * Builds ordered lists of video ids for a language or a category. The inputs are the device's
 * watch history from the Room watch-count table, a global rank table, search tag and display name
 * matching, and the latest and trending lists. assignGlobalStockToDataObj reads the global table
 * once into mGlobalViewData, and it stays there until clearGlobalViewData empties it. Per-language
 * rank orders are cached in mGlobalDurationList until clearGlobalValue. LocalAvgRefresher fills
 * mLocalAvgList on a background thread under a lock on that list, and getLocalAvgList and
 * getAvgCategoryFilter read from it. watchListConcatenation builds the play queue: the selected
 * video, a second pick not yet in VideoCache's mSecondPosShowedList, mixed suggestions, then every
 * other language video by rank, deduplicated and passed through LockedVideoFilter.
 */
package com.syvinor.android.utility

import androidx.annotation.Keep
import app.baseurl.AppConfig
import app.config.LanguageUtils
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountDatabase
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject
import com.syvinor.android.application.AppController
import com.syvinor.android.kotlinFilterUtility.LockedVideoFilter
import com.syvinor.android.manager.FileManager
import com.syvinor.android.manager.LanguageData
import com.syvinor.android.model.VideoCache
import com.google.gson.Gson
import org.jetbrains.anko.doAsync
import java.io.Serializable
import java.util.Random
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

object RecommendedVideo {

    @Keep
    data class GlobalRankData(var videoId: String, var videoWatchCount: String, var rank: Int) : Serializable

    @Keep
    data class WatchDataFromQuitApp(var videoId: String,
                                    var songWatchedDuration: Int,
                                    var optimizedVideoWatchCount: Int,
                                    var itemCat: String,
                                    var itemSrc: String,
                                    var medium: String) : Serializable

    /**
     * An ordered pair of search words built by getSearchFilter. validateStringArray accepts a
     * video only when both words occur in its search tags or display name.
     */
    @Keep
    data class twoWord(var firstWord: String, var secondWord: String)

    /**
     * Total video count from the global rank file. assignGlobalStockToDataObj replaces this start
     * value with videoTotalCnt, or with 0 when the key is missing.
     */
    var mGlobalViewDataCount = 1262
    private const val mPercentageVal = 100
    /**
     * Sets the number of popular candidates and of suggestion slots in watchListConcatenation.
     * Half of it, 6, caps how many matched local picks enter the suggestions.
     */
    private var dynamicSize = 12
    /**
     * Caps the random pool that watchListConcatenation draws filler suggestions from.
     */
    private var dynamicSize20 = 20


    /**
     * Lowercase stop words dropped from search terms by removeConjunction and getSearchFilter. The
     * match is exact and case-sensitive, so "The" is kept while "the" is dropped. Repeated entries
     * in the array do not change the result.
     */
    private var conjunction = arrayOf("about", "after", "against", "along", "although", "among", "and", "are", "around",
            "because", "because", "been", "before", "behind", "below", "beneath", "but", "can", "case", "concerning", "could",
            "despite", "did", "does", "during", "either", "even", "even", "except", "for", "from", "had", "has", "have", "how",
            "however", "inside", "instead", "into", "like", "may", "might", "must", "near", "neither", "off", "onto", "otherwise",
            "ought", "past", "regard", "regarding", "shall", "should", "since", "since", "spite", "through", "throughout", "toward",
            "underneath", "unless", "until", "upon", "upto", "was", "were", "what", "when", "whether", "will", "with", "with",
            "with", "within", "without", "would","the","hey","her")

    /**
     * Global rank entries keyed by video id, in file order. Only videos of the app's current
     * language are kept at load time. The map is filled only while it is empty.
     */
    var mGlobalViewData = LinkedHashMap<String, GlobalRankData>()
    /**
     * Per-language cache of id lists sorted by global rank. getWatchedDurationGlobal returns the
     * cached list object itself, so a caller that edits the result edits the cache.
     * watchListConcatenation copies it before removing items for that reason.
     */
    private val mGlobalDurationList = LinkedHashMap<String, ArrayList<String>>()
    /**
     * Filled by LocalAvgRefresher on a background thread and rewritten by getLocalAvgList, both
     * inside synchronized blocks on this list. Each refresher run appends to it, so it keeps
     * growing until clearGlobalValue empties it.
     */
    val mLocalAvgList = ArrayList<String>()

    /**
     * Background job for one language. It ranks the device-watched ids, then the globally ranked
     * ids, and appends both to mLocalAvgList in that order. An id found in both parts appears
     * twice until getLocalAvgList removes duplicates.
     */
    private class LocalAvgRefresher(private val mLanguageName: String) : Runnable {
        override fun run() {


            Log2.debug("MostWatchedLocal", " Refersher Started->>>>")
            // Tells RankUtility.arrangeRank whether the language being refreshed is the app's
            // current one.
            val isCurrentLanguage: Boolean = if (mLanguageName.equals(LanguageUtils.getLanguage())) {
                true

            } else {
                false

            }

            val mVideoCacheInstance = VideoCache.getInstance()
            val mLocalAvgListTemp = ArrayList<String>()


            val mDeviceWatchListFromDB = RecommendedVideo.getWatchedDeviceList(mLanguageName)
            if (mDeviceWatchListFromDB.size > 0) {


                val mDeviceWatchListFromDBRank = RankUtility.arrangeRank(mDeviceWatchListFromDB, isCurrentLanguage, mVideoCacheInstance)
                if (mDeviceWatchListFromDBRank.size > 0) {
                    mLocalAvgListTemp.addAll(mDeviceWatchListFromDBRank)
                }

            }


            val mGlobalMap = RecommendedVideo.getWatchedDurationGlobal(mLanguageName)
            // getWatchedDurationGlobal returns either a fresh list or a cached non-empty one, so
            // the !! holds here.
            if (mGlobalMap?.size!! > 0) {


                val mGlobalMapRank = RankUtility.arrangeRank(mGlobalMap, isCurrentLanguage, mVideoCacheInstance)
                if (mGlobalMapRank.size > 0) {
                    mLocalAvgListTemp.addAll(mGlobalMapRank)

                }

            }
            // Results are gathered in a local list first, so the shared list is locked only for
            // the single addAll.
            if (mLocalAvgListTemp.size > 0) {

                synchronized(mLocalAvgList) {
                    mLocalAvgList.addAll(mLocalAvgListTemp)
                }
            }


        }

    }

    /**
     * Returns the language's video ids in ascending global rank. For example, ranks a:3, b:1 and
     * c:2 give [b, c, a]. Only ids present in both mGlobalViewData and the language's id list
     * appear. A non-empty result is cached per language; an empty one is not, so the next call
     * computes it again.
     */
    fun getWatchedDurationGlobal(mLanguageName: String): ArrayList<String>? {


        if (mGlobalDurationList.containsKey(mLanguageName) && mGlobalDurationList[mLanguageName]!!.size > 0) {

            return mGlobalDurationList[mLanguageName]
        }
        val mDurationList = ArrayList<String>()
        // Loads the global table first when it is empty, since the loop below reads it.
        assignGlobalStockToDataObj()
        val mDurationMap = LinkedHashMap<String, Int>()
        val mLangVideoId = LanguageVideoUtils.getVideosId(mLanguageName)

        for (entry in mGlobalViewData.entries) {
            val key = entry.key
            // The !! throws when LanguageVideoUtils has no id list for this language.
            if (mLangVideoId!!.contains(key)) {

                mDurationMap[key] = mGlobalViewData[key]!!.rank
            }
        }
        // Java's list sort is stable, so entries with equal ranks keep their order from
        // mGlobalViewData.
        val mDurationMapSorted = RecommendedVideo.entriesSortedByValuesAscending(mDurationMap)


        for (entry in mDurationMapSorted) {
            mDurationList.add(entry.key)
        }
        mGlobalDurationList[mLanguageName] = mDurationList

        return mDurationList

    }

    /**
     * Sorts ids by descending float value of mRankAndLocalWatchCount; for example, 12 goes
     * before 7. Ties are broken by descending loved count, but only when both ids have one and
     * the counts differ. Every id compared needs a numeric entry in mRankAndLocalWatchCount, or
     * this throws.
     */
    private object LocalWatchRankDescendingComparator : Comparator<String> {


        override fun compare(mId1: String?, mId2: String?): Int {

            if (VideoCache.getInstance().mRankAndLocalWatchCount[mId1!!]?.toFloat()!! > VideoCache.getInstance().mRankAndLocalWatchCount[mId2!!]?.toFloat()!!) {
                return -1
            } else if (VideoCache.getInstance().mRankAndLocalWatchCount[mId1]?.toFloat()!! == VideoCache.getInstance().mRankAndLocalWatchCount[mId2]?.toFloat()!!) {

                if (VideoCache.getInstance().mRankVideoLovedCount.containsKey(mId1) && VideoCache.getInstance().mRankVideoLovedCount.containsKey(mId2) && !VideoCache.getInstance().mRankVideoLovedCount[mId1]?.equals(VideoCache.getInstance().mRankVideoLovedCount[mId2])!!) {

                    if (VideoCache.getInstance().mRankVideoLovedCount[mId1]?.toFloat()!! > VideoCache.getInstance().mRankVideoLovedCount[mId2]?.toFloat()!!) {
                        return -1
                    } else {
                        return 1
                    }
                } else {
                    return 0
                }
            } else {
                return 1
            }


        }
    }

    /**
     * Uses the same keys as LocalWatchRankDescendingComparator but sorts ascending, ties included,
     * so 7 goes before 12. Every id compared needs a numeric entry in mRankAndLocalWatchCount.
     */
    private object LocalWatchRankAscendingComparator : Comparator<String> {


        override fun compare(mId1: String, mId2: String): Int {

            if (VideoCache.getInstance().mRankAndLocalWatchCount[mId1]?.toFloat()!! > VideoCache.getInstance().mRankAndLocalWatchCount[mId2]?.toFloat()!!) {
                return 1
            } else if (VideoCache.getInstance().mRankAndLocalWatchCount[mId1]?.toFloat()!! == VideoCache.getInstance().mRankAndLocalWatchCount[mId2]?.toFloat()!!) {

                if (VideoCache.getInstance().mRankVideoLovedCount.containsKey(mId1) && VideoCache.getInstance().mRankVideoLovedCount.containsKey(mId2) && !VideoCache.getInstance().mRankVideoLovedCount[mId1]?.equals(VideoCache.getInstance().mRankVideoLovedCount[mId2])!!) {

                    if (VideoCache.getInstance().mRankVideoLovedCount[mId1]?.toFloat()!! > VideoCache.getInstance().mRankVideoLovedCount[mId2]?.toFloat()!!) {
                        return 1
                    } else {
                        return -1
                    }
                } else {
                    return 0
                }
            } else {
                return -1
            }


        }
    }

    /**
     * Copies the language's ids and orders them by descending VideoCache score, so the highest
     * score comes first. With no scores loaded, or fewer than two ids, the list keeps
     * LanguageVideoUtils order.
     */
    fun getRankMatchedVideoLanguage(mLanguageName: String): ArrayList<String> {
        val mRankVideoList = ArrayList<String>()
        val mLangVideo = LanguageVideoUtils.getVideosId(mLanguageName)

        if (mLangVideo != null) {

            mRankVideoList.addAll(mLangVideo)
        }

        // Sorting runs only when some score is loaded. In that case every id in the list must have
        // a score, or the comparator throws.
        if (VideoCache.getInstance().mRankAndLocalWatchCount.size > 0 && mRankVideoList.size > 1) {


            mRankVideoList.sortWith(LocalWatchRankDescendingComparator)

        }

        return mRankVideoList


    }

    /**
     * Orders a category of the current language by ascending score, then moves every latest video
     * found in it to the front, in latest_Video order. For example, list [a, b, c, d] with latest
     * [d, x, b] gives matches [d, b]. Walking them from the end moves b to the front and then d,
     * giving [d, b, a, c].
     */
    fun getRankMatchedVideoCategory(categoryName: String): ArrayList<String> {
        // load all the vids form the selected category
        val mRankVideoList = ArrayList<String>()
        val mLangVideo = LanguageVideoUtils.getVideoWithCategory(LanguageUtils.getLanguage(), categoryName)
        if (mLangVideo != null) {

            mRankVideoList.addAll(mLangVideo)
        }
        if (VideoCache.getInstance().mRankAndLocalWatchCount.size > 0 && mRankVideoList.size > 1) {


            mRankVideoList.sortWith(LocalWatchRankAscendingComparator)

        }


        // Now put latest video when selected If latest Video present in the selected category

        val instances = AppConfig.getInstance()
        // When AppConfig has no latest videos, the ranked order is returned unchanged.
        if (instances.latest_Video.size > 0) {
            val mLatestAll = AppConfig.getInstance().latest_Video

            val mCategoryFilterList = ArrayList<String>()
            for (mId in mLatestAll) {
                if (mRankVideoList.contains(mId)) {
                    mCategoryFilterList.add(mId)


                }

            }
            if (mCategoryFilterList.size > 0) {

                // Walking backwards and inserting each id at index 0 leaves the moved ids in their
                // latest_Video order.
                for (mIndex in mCategoryFilterList.size - 1 downTo 0) {
                    val mVideoId = mCategoryFilterList[mIndex]
                    mRankVideoList.remove(mVideoId)
                    mRankVideoList.add(0, mVideoId)
                }
            }


        }


        return mRankVideoList


    }


    /**
     * Puts the language's device-watched ids that are in mList first, in database order, then the
     * rest of mList in its own order. For example, mList [a, b, c] with watched [c, z, a] gives
     * [c, a, b].
     */
    fun getWatchedListFull(mList: ArrayList<String>, mLanguageName: String): ArrayList<String> {


        val mRecommendedList = ArrayList<String>()
        val mWatchedDevice = getWatchedDeviceList(mLanguageName)
        val mWatchedList = mWatchedDevice.filter { mList.contains(it) }
        mRecommendedList.addAll(mWatchedList)



        // put watched first

        val mRemaining = mList.filter { !mRecommendedList.contains(it) }
        mRecommendedList.addAll(mRemaining)

        return mRecommendedList


    }

    /**
     * Returns a new list of the first size ids when the input is longer. Otherwise it returns the
     * same list object, not a copy.
     */
    fun getSubList(mostWatchedVideoList: ArrayList<String>, size: Int): ArrayList<String> {

        return if (mostWatchedVideoList.size > size) ArrayList(mostWatchedVideoList.take(size)) else mostWatchedVideoList;

    }

    /**
     * Java's list sort is stable, so equal values keep the map's iteration order. The descending
     * helpers below rely on the same rule.
     */
    private fun <K, V : Comparable<V>> entriesSortedByValuesAscending(map: Map<K, V>): List<Map.Entry<K, V>> {

        val sortedEntries = ArrayList(map.entries)
        sortedEntries.sortWith(Comparator { e1, e2 -> e1.value.compareTo(e2.value) })
        return sortedEntries
    }

    private fun <K, V : Comparable<V>> entriesSortedByValuesDescending(map: Map<K, V>): List<Map.Entry<K, V>> {

        val sortedEntries = ArrayList(map.entries)
        sortedEntries.sortWith(Comparator { e1, e2 -> e2.value.compareTo(e1.value) })
        return sortedEntries
    }

    /**
     * Orders the same way as entriesSortedByValuesDescending. getMatchingMaximum uses it for its
     * float scores.
     */
    private fun <K, V : Comparable<V>> entriesSortedByValuesDescendingFloat(map: Map<K, V>): List<Map.Entry<K, V>> {

        val sortedEntries = ArrayList(map.entries)
        sortedEntries.sortWith(Comparator { e1, e2 -> e2.value.compareTo(e1.value) })
        return sortedEntries
    }

    /**
     * Matches search words against each category's lowercase tag string from VideoCache, using
     * substring tests. Words are not lowercased here, so a word with capitals never matches. A hit
     * in "All" returns every video of the current language at once. Any other category adds its
     * videos on the first hit for a one-word search. For longer searches it adds them at the
     * second matching word and again at each further one. An exception returns what was collected
     * so far.
     */
    fun getCommonSearchList(mSplitList: List<String>): ArrayList<String> {
        val mCommonSearch = ArrayList<String>()
        try {

            // With no tag data, no matching is possible, so an empty list is returned.
            if (VideoCache.getInstance().getCommonSearchTags().size <= 0) {

                return mCommonSearch

            }
            val mFilteredCat = ArrayList<String>()
            // "All" is checked first, so a hit there returns before any category adds videos.
            mFilteredCat.add("All")
            val mAllCategoryNameList = LanguageVideoUtils.getCategoryNameList(LanguageUtils.getLanguage())
            for (mCat in (mAllCategoryNameList)!!) {
                // Popular, Recent and Search are left out, in any letter case.
                if (mCat.lowercase() != "popular" && mCat.lowercase() != "recent" && mCat.lowercase() != "search") {
                    mFilteredCat.add(mCat)


                }

            }
            val mWordCount = mSplitList.size
            var matchCount: Int
            for (mCategory in mFilteredCat) {
                matchCount = 0
                for (mWord in mSplitList) {
                    if (VideoCache.getInstance().getCommonSearchTags().containsKey(mCategory)) {


                        val mTags = VideoCache.getInstance().getCommonSearchTags()[mCategory]!!.lowercase()
                        if (mTags.contains(mWord)) {
                            if (mCategory == "All") {


                                val mAllVideo = LanguageVideoUtils.getVideosId(LanguageUtils.getLanguage())
                                mCommonSearch.addAll(mAllVideo!!)
                                return mCommonSearch
                            } else {


                                matchCount += 1

                                // For example, with words [rock, love], a category whose tags
                                // contain both words reaches matchCount 2 at "love", and its
                                // videos are added.
                                if (mWordCount == 1 || matchCount >= 2) {

                                    mCommonSearch.addAll(LanguageVideoUtils.getVideoWithCategory(LanguageUtils.getLanguage(), mCategory)!!)
                                }

                            }

                        }

                    }
                }
            }


        } catch (ex: Exception) {


        }
        return mCommonSearch
    }

    /**
     * Keeps the order and any repeats of words not in conjunction. The comparison is
     * case-sensitive.
     */
    fun removeConjunction(mSplitList: ArrayList<String>): ArrayList<String> {


        val mFilteredVal = ArrayList<String>()
        for (mword in mSplitList) {
            if (mword !in conjunction) {
                mFilteredVal.add(mword)

            }
        }
        return mFilteredVal
    }

    /**
     * Keeps words of three or more characters.
     */
    private fun getThreeLetterWords(mSplitList: List<String>): ArrayList<String> {
        val mThreeWords = ArrayList<String>()
        for (word in mSplitList) {

            if (word.length > 2) {

                mThreeWords.add(word)
            }
        }
        return mThreeWords
    }

    /**
     * Splits a query on single spaces into terms. When any word has 3+ characters, only words
     * longer than 2 are kept; otherwise only words longer than 1. Digit runs are added, then stop
     * words are dropped. For example, "top 10 songs of 2020" keeps [top, songs, 2020], adds "10",
     * and returns [top, songs, 2020, 10]. A query without spaces is returned whole as one term.
     */
    fun getAndConditionTerms(filterPattern: String): ArrayList<String> {


        var mFilteredTerm = ArrayList<String>()
        if (filterPattern.contains(" ")) {


            val terms = ArrayList<String>()
            // dropLastWhile removes trailing empty strings. Empty strings from double spaces
            // inside the query fail the length test below.
            val split = filterPattern.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            terms.addAll(split)
            val mNotThreeLetterWords = getThreeLetterWords(terms).size == 0
            var mPostLength = 1
            if (!mNotThreeLetterWords) {


                mPostLength = 2
            }
            for (word in terms) {


                if (word.length > mPostLength) {

                    mFilteredTerm.add(word)

                }

            }

            // get Numeric Data if Exists
            val p = Pattern.compile("\\d+")
            val m = p.matcher(filterPattern)
            // Finds digit runs anywhere in the raw query, even inside words, so "abc123" adds
            // "123". Runs already present are not added again.
            while (m.find()) {
                val mCollectedNumberString = m.group()
                if (mCollectedNumberString.isNotEmpty() && !mFilteredTerm.contains(mCollectedNumberString)) {
                    mFilteredTerm.add(mCollectedNumberString)
                }
            }

            // remove the conjuction
            mFilteredTerm = removeConjunction(mFilteredTerm)

            // When everything was filtered out, a query of more than two words yields the literal
            // "abc" as its only term. A shorter query is kept whole.
            if (mFilteredTerm.size == 0) {

                if (terms.size > 2) {
                    mFilteredTerm.add("abc")
                } else {
                    mFilteredTerm.add(filterPattern)
                }
            }
        } else {
            mFilteredTerm.add(filterPattern)
        }

        return mFilteredTerm
    }

    /**
     * Returns the global table's ids, in file order, that belong to the current language. It never
     * returns null despite the nullable type.
     */
    fun getCategoryPopularList(): ArrayList<String>? {




        val mRecommendedList = ArrayList<String>()
        assignGlobalStockToDataObj()
        val mLangVideoId =  LanguageVideoUtils.getVideosId(LanguageUtils.getLanguage())
        val mRecommsendWithDuratiuoon = mGlobalViewData.keys.filter {
            mLangVideoId!!.contains(it)
        }
        mRecommendedList.addAll(mRecommsendWithDuratiuoon)

        return mRecommendedList


    }


    /**
     * Returns only the language's device-watched ids that are in mList, in database order.
     * Unwatched ids are not appended.
     */
    fun getWatchedCategoryList(mList: ArrayList<String>, mLanguageName: String): ArrayList<String> {


        Log2.debug("tesssmmCategoryList", " >>>>" + mList.size)
        val mRecommendedList = ArrayList<String>()
        val mWatchedDevice = getWatchedDeviceList(mLanguageName)
        val mWatchedList = mWatchedDevice.filter { mList.contains(it) }
        mRecommendedList.addAll(mWatchedList)
        return mRecommendedList


    }

    /**
     * Reads every row of the watch-count table and keeps the ids that belong to the language, in
     * database order. The !! throws when the language has no id list.
     */
    fun getWatchedDeviceList(mLanguageName: String): ArrayList<String> {
        val mWatchedDevice = WatchCountDatabase.getINSTANCE().daoWatchCount().fetchAllVideos()

        val mWatchedDevicesIDs = ArrayList<String>()

        for (mItem in mWatchedDevice) {

            mWatchedDevicesIDs.add(mItem.videoId)

        }


        val mFilterList = ArrayList<String>()
        for (mId in mWatchedDevicesIDs) {

            val mLanguageList = LanguageVideoUtils.getVideosId(mLanguageName)


            if (mLanguageList!!.contains(mId)) {

                mFilterList.add(mId)
            }

        }
        return mFilterList
    }

    /**
     * Reads a JSON array string stored under "latest_video_id", trims each id, and lets
     * LanguageVideoUtils keep those for selectLanguage. A missing key gives an empty list. A parse
     * error prints its trace and also gives an empty list, because ids are added only after all
     * parsing succeeds.
     */
    fun GetCurrentLatestVideos(selectLanguage: String): ArrayList<String> {


        val mTrendingVideo = ArrayList<String>()

        try {
            if (!PreferenceData.getInstance().IsKeyContains("latest_video_id")) {
                return mTrendingVideo
            }
            val mJsonContents = PreferenceData.getInstance().getStringData("latest_video_id")
            val mNewVideosArray = JSONArray(mJsonContents)
            if (mNewVideosArray.length() > 0) {

                val s = mNewVideosArray.length()
                val mNewVides = ArrayList<String>()
                for (i in 0 until s) {
                    // The trim predicate removes spaces and control characters at both ends, as
                    // Java's String.trim does.
                    mNewVides.add(mNewVideosArray.getString(i).trim { it <= ' ' })
                }
                val mCurrentLangVid = LanguageVideoUtils.getFilterLatestVideos(selectLanguage, mNewVides)

                mTrendingVideo.addAll(mCurrentLangVid!!)

            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return mTrendingVideo;
    }

    /**
     * Keeps the ids whose category name equals mCategoryName exactly. The !! throws for an id with
     * no properties in VideoCache.
     */
    private fun GetLatestVideosFromSelectedCategory(currentLanNewListArray: ArrayList<String>, mCategoryName: String): ArrayList<String> {

        val mFilterList = ArrayList<String>()
        for (mId in currentLanNewListArray) {

            val vp = VideoCache.getInstance().getVideoPropertyList(mId)
            if (vp!!.getVideoCategoryName() == mCategoryName) {

                mFilterList.add(mId)
            }

        }

        return mFilterList

    }

    /**
     * Reorders categoryVideo. Ids that are also in mLocalAvgList go first, in mLocalAvgList order,
     * followed by the rest in their own order. When mLocalAvgList is empty, the input list itself
     * is returned.
     */
    fun getAvgCategoryFilter(categoryVideo: ArrayList<String>): ArrayList<String> {
        if (RecommendedVideo.mLocalAvgList.size == 0) {
            return categoryVideo
        }
        val mList = ArrayList<String>()
        val mFilteredVal = RecommendedVideo.mLocalAvgList.filter { categoryVideo.contains(it) }

        mList.addAll(mFilteredVal)
        val mRemViode = categoryVideo.filter { !mList.contains(it) }
        mList.addAll(mRemViode)



        return mList


    }

    /**
     * Works only for queries with spaces; a one-word query returns an empty list. It keeps words
     * of 3+ characters, drops stop words, and forms each ordered pair. "love song remix" gives
     * (love, song), (love, remix) and (song, remix). Videos containing both words of any pair come
     * first. When fewer than 20 match, videos matching any single word follow, taken word by word.
     */
    private fun getSearchFilter(mSearchWord: String, videoIds: ArrayList<String>): ArrayList<String> {
        var mResult = ArrayList<String>()

        if (mSearchWord.contains(" ")) {

            val mSplitList = mSearchWord.split(" ") as ArrayList<String>

            val mFilteredList = ArrayList<String>()
            for (word in mSplitList) {

                if (word.length > 2) {
                    mFilteredList.add(word)
                }

            }

            val mSplitListwithremovedConjunction = mFilteredList.filter { it !in conjunction }.toList()
            Log2.debug("tesssremoveConjunction", " >>>>" + mSplitListwithremovedConjunction)
            val mPair = ArrayList<twoWord>()
            for (x in mSplitListwithremovedConjunction) {

                for (y in mSplitListwithremovedConjunction) {
                    // indexOf gives a word's first position, so a repeated word pairs only by its
                    // first occurrence and is never paired with itself.
                    if ((mSplitListwithremovedConjunction.indexOf(x) < mSplitListwithremovedConjunction.indexOf(y))) {
                        mPair.add(twoWord(x, y))
                    }

                }
            }

            val mRecommsend = videoIds.filter {

                validateStringArray(it, mPair)


            }
            mResult.addAll(mRecommsend)
            mResult = removeDuplicate(mResult)
            // Fewer than 20 pair matches widens the search to single-word matches, appended after
            // the pair matches.
            if (mResult.size < 20) {
                mSplitListwithremovedConjunction.forEach { word ->


                    val mCompWordFilt = videoIds.filter { validateString(it, word) }
                    mResult.addAll(mCompWordFilt)
                }
            }
        }



        Log2.debug("tesssmsize", " >mVideoListsearch Result>>> " + mResult.size)

        // Removing duplicates keeps each id's first position, so pair matches stay ahead of
        // single-word matches.
        return removeDuplicate(mResult)
    }

    /**
     * Also clears the VideoCache scores, so the rank sorts are skipped until scores are written
     * again. The next read of the global table reloads it from storage.
     */
    fun clearGlobalViewData() {
        if (mGlobalViewData.size > 0) {
            mGlobalViewData.clear()

        }

        if (VideoCache.getInstance().mRankAndLocalWatchCount.size > 0) {

            VideoCache.getInstance().mRankAndLocalWatchCount.clear()

        }


    }

    /**
     * Scores each video against the words and returns the ids with a score, highest first. A word
     * found in the display name counts as primary. Once any word has hit the name, later words are
     * no longer checked in the search tags. Score = primary/n*50, plus secondary/n*40 only when
     * secondary > 1. For example, with n=3, a name hit on one word and one tag hit gives 1/3*50 ≈
     * 16.67. Two tag hits with no name hit give 2/3*40 ≈ 26.67.
     */
    fun getMatchingMaximum(videoIds: ArrayList<String>, comparisonArray: ArrayList<String>): ArrayList<String> {

        val mCarowSpecial = ArrayList<String>()
        val mPercentEnd = LinkedHashMap<String, Float>()

        val mWordCount = comparisonArray.size
        Log2.debug("funlearnnnn", "--comparisonArray--" + comparisonArray)


        videoIds.forEach {


            val mVideoProperty = VideoCache.getInstance().getVideoPropertyList(it)
            val mVidName = mVideoProperty.getmDisplayName().lowercase()
            var primaryMatch = 0
            val mSerTad = mVideoProperty.getSearchTag().lowercase()
            var mSecondaryMatch = 0
            var mPrimaryFlgWin = false
            comparisonArray.forEach { word ->


                if (isContain(mVidName, word) || mVidName.contains(word)) {


                    primaryMatch += 1
                    mPrimaryFlgWin = true

                }
                // mPrimaryFlgWin stays true after the first name hit, so tag hits count only for
                // words checked before any name hit.
                if (!mPrimaryFlgWin) {

                    if (isContain(mSerTad, word)) {


                        mSecondaryMatch += 1
                    } else if (mSerTad.contains(word)) {

                        mSecondaryMatch += 1

                    }
                }


            }
            if (primaryMatch >= 1) {

                // A single tag hit adds nothing once the name has matched; two or more are needed.
                if (mSecondaryMatch > 1) {
                    mPercentEnd[it] = ((primaryMatch.toFloat() / mWordCount) * 50) + ((mSecondaryMatch.toFloat() / mWordCount) * 40)
                } else {
                    mPercentEnd[it] = ((primaryMatch.toFloat() / mWordCount) * 50)
                }


            } else if (mSecondaryMatch >= 1) {


                mPercentEnd[it] = ((mSecondaryMatch.toFloat() / mWordCount) * 40)

            }

        }

        val mPercentageSorted = entriesSortedByValuesDescendingFloat(mPercentEnd)
        // Arranged order ID
        for (entry in mPercentageSorted) {

            mCarowSpecial.add(entry.key)
        }

        return removeDuplicate(mCarowSpecial)
    }

    /**
     * Returns true when the lowercase search tags or the lowercase display name contain searchWord
     * as a substring. The word must already be lowercase to match. The !! throws for an unknown
     * id.
     */
    fun validateString(strings: String, searchWord: String): Boolean {



        val mVideoProperty = VideoCache.getInstance().getVideoPropertyList(strings)
        val mSerTad = mVideoProperty!!.getSearchTag().lowercase()
        var mFoundMatch = false
        if (mSerTad.contains(searchWord)) {

            mFoundMatch = true
        } else {
            val mVidName = mVideoProperty.getmDisplayName().lowercase()
            if (mVidName.contains(searchWord)) {

                mFoundMatch = true
            }

        }
        return mFoundMatch

    }

    /**
     * Returns true at the first pair whose two words each occur in the tags or the name; the two
     * words may be in different fields. An empty pair list gives false.
     */
    fun validateStringArray(videoId: String, searchWord: ArrayList<twoWord>): Boolean {

        val mVideoProperty = VideoCache.getInstance().getVideoPropertyList(videoId)
        var mFoundMatch = false
        val mSerTad = mVideoProperty!!.getSearchTag().lowercase()
        val mVidName = mVideoProperty.getmDisplayName().lowercase()

        searchWord.forEach { mTwoWord ->
            val mFirstWordprimary = mSerTad.contains(mTwoWord.firstWord) || mVidName.contains(mTwoWord.firstWord)
            val mSecondWordprimary = mSerTad.contains(mTwoWord.secondWord) || mVidName.contains(mTwoWord.secondWord)



            if (mFirstWordprimary && mSecondWordprimary) {
                mFoundMatch = true
                return mFoundMatch
            }


        }


        return mFoundMatch

    }


    /**
     * Empties the per-language rank cache and the local list. getWatchedDurationGlobal then
     * rebuilds a language's list on its next call.
     */
    fun clearGlobalValue() {
        if (mGlobalDurationList.size > 0) {
            mGlobalDurationList.clear()
        }
        if (RecommendedVideo.mLocalAvgList.size > 0) {
            RecommendedVideo.mLocalAvgList.clear()

        }
    }

    /**
     * Starts a new thread on each call. Two quick calls both append to mLocalAvgList, and
     * getLocalAvgList later removes the duplicates.
     */
    fun assignLocalAvgList(mLanguageName: String) {

        Thread(LocalAvgRefresher(mLanguageName)).start()

    }

    /**
     * The global data loads on the caller's thread. RecalculateRanksAction then scores every video
     * of every language in the background, so the rank comparators find an entry for each id.
     */
    fun mergeGlobalAndLocalRank() {
        assignGlobalStockToDataObj()
        doAsync(task = RecalculateRanksAction)
    }

    /**
     * In the background, sets the video's VideoCache score to its global watch count when the
     * video is in the global table. Otherwise nothing changes. The count must parse as a float.
     */
    fun updateLocalRank(watchCountObject: WatchCountObject) {

        doAsync {
            val rankData = mGlobalViewData[watchCountObject.videoId]
            if (rankData != null) {
                VideoCache.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId] = rankData.videoWatchCount.toFloat()
            }
        }
    }

    /**
     * Under the lock, removes duplicates (keeping first positions) and passes a copy to
     * LockedVideoFilter. The copy itself, not the call's return value, is written back. With 25 or
     * more ids, the shared list object is returned, so later refresher appends show through it.
     * Otherwise a list built from categories is returned.
     */
    fun getLocalAvgList(): ArrayList<String> {

        synchronized(RecommendedVideo.mLocalAvgList) {
            Log2.debug("getRecommendedVideo ", "mLocalAvgList 1 >>>>${RecommendedVideo.mLocalAvgList}, mLocalAvgList size = ${RecommendedVideo.mLocalAvgList.size}")


            val mLocalAvgListTemp = ArrayList<String>()
            mLocalAvgListTemp.addAll(removeDuplicate(RecommendedVideo.mLocalAvgList))
            Log2.debug("getRecommendedVideo ", "mLocalAvgList 1 >>>>$mLocalAvgListTemp, mLocalAvgListTemp size = ${mLocalAvgListTemp.size}")

            LockedVideoFilter.removeLockedVideos(mLocalAvgListTemp)
            RecommendedVideo.mLocalAvgList.clear()
            if (mLocalAvgListTemp.size > 0) {

                RecommendedVideo.mLocalAvgList.addAll(mLocalAvgListTemp)
            }
        }
        if(RecommendedVideo.mLocalAvgList.size >= 25){
            return RecommendedVideo.mLocalAvgList

        }else if (RecommendedVideo.mLocalAvgList.size < 25) {


            return getRecommendedVideoListCatBased()

        }

        val mRecomendedPopular = if (RecommendedVideo.mLocalAvgList.size >= 25) RecommendedVideo.mLocalAvgList.take(25) as ArrayList<String> else RecommendedVideo.mLocalAvgList;


        return mRecomendedPopular;
    }

    /**
     * Starts from mLocalAvgList after locked filtering and fills toward 25 ids from each category
     * of the current language. Each category gets an equal share of what is left: (25 - current
     * size) / categories remaining. With 10 ids and 3 categories, each adds up to 5, giving 15,
     * then 20, then 25. A category with fewer new ids adds them all, which leaves more room for
     * later ones.
     */
    private fun getRecommendedVideoListCatBased(): ArrayList<String> {


        // Copied so that removing categories below does not change the list LanguageVideoUtils
        // returned.
        val catBasedList: ArrayList<String>? = LanguageVideoUtils.getCategoryNameList(LanguageUtils.getLanguage())

        val categoryList = if (catBasedList != null) ArrayList(catBasedList) else null

        val catBasedListTemp = ArrayList<String>()

        if (categoryList != null) {
            if (categoryList.contains("Popular")) {
                categoryList.remove("Popular")

            }
            if (categoryList.contains("Recent")) {
                categoryList.remove("Recent")

            }
            if (categoryList.contains("Search")) {
                categoryList.remove("Search")

            }
            catBasedListTemp.addAll(categoryList)

        }

        // Iterates the separate catBasedListTemp copy while removing from categoryList. Categories
        // with no unlocked videos are removed before the share divisor is set.
        catBasedListTemp.forEach {

            val mCatBasedCheck = ArrayList<String>()
            mCatBasedCheck.addAll(LanguageVideoUtils.getVideoWithCategory(LanguageUtils.getLanguage(),it)!!)
            LockedVideoFilter.removeLockedVideos(mCatBasedCheck)
            if (mCatBasedCheck.isEmpty()) {

                //It will reduce listsize also if in case of locked Content
                categoryList!!.remove(it)

            }

        }

        val mCatBasedFiltered = ArrayList<String>()
        mCatBasedFiltered.addAll(RecommendedVideo.mLocalAvgList)
        val mCatBasedList = LockedVideoFilter.removeLockedVideos(mCatBasedFiltered)

        Log2.debug("getRecommendedVideo ", "mCatBasedList >>>>$mCatBasedList, mCatBasedList size = ${mCatBasedList.size}")



        // Counts categories still to visit, including the current one. It drops by one after each,
        // so the last category may use all remaining room.
        var mReduce = categoryList!!.size
        for (catName in categoryList.toArray().asList().toMutableList()) {
            Log2.debug("getRecommendedVideo ", "catName >>>>$catName")

            val catVideosList = ArrayList<String>()
            catVideosList.addAll(LanguageVideoUtils.getVideoWithCategory(LanguageUtils.getLanguage(), catName as String)!!)

            val catVideosListFiltered = LockedVideoFilter.removeLockedVideos(catVideosList)

            if (!catVideosListFiltered.isEmpty()) {

                // Not except the already select local and global videos
                val mExceptCatList = catVideosListFiltered.filter { !mCatBasedList.contains(it) }
                if (mExceptCatList.isNotEmpty()) {

                val mMaxLimit = (25-mCatBasedList.size)/mReduce

                    if(mExceptCatList.size > mMaxLimit){
                        mCatBasedList.addAll(mExceptCatList.take(mMaxLimit))

                    }else{
                        mCatBasedList.addAll(mExceptCatList)

                    }
                }


            }
            mReduce -= 1


        }

        Log2.debug("getRecommendedVideo ", "mCatBasedList >>>>$mCatBasedList")
        return mCatBasedList

    }

    /**
     * Builds the play queue for mSelectedVideo: the selected video, one second-position pick,
     * shuffled suggestions, then all other language videos by rank. The result is deduplicated and
     * locked videos are removed. An id with no properties returns just [mSelectedVideo]. The
     * candidate pools are same-category videos, the global rank order and all language videos,
     * each without the selected video.
     */
    fun watchListConcatenation(mSelectedVideo: String, mLanguageName: String): ArrayList<String> {


        Log2.debug("tesssmsize", " >watchListConcatenation>>> " + mLanguageName)
        val mCurrentVideoObj = VideoCache.getInstance().getVideoPropertyList(mSelectedVideo)
        val mPlayStackVideo = ArrayList<String>()
        mPlayStackVideo.add(mSelectedVideo)
        if (mCurrentVideoObj == null) {
            return mPlayStackVideo
        }
        // Recommendation Engine
        val mCatBasedVideoArraycategory = ArrayList<String>()

        // The !! throws when the category has no video list for this language.
        mCatBasedVideoArraycategory.addAll(LanguageVideoUtils.getVideoWithCategory(mLanguageName, mCurrentVideoObj.getVideoCategoryName())!!)

        val mFilteredCatVideos = LockedVideoFilter.removeLockedVideos(mCatBasedVideoArraycategory)
        if (mFilteredCatVideos.contains(mSelectedVideo)) {
            mFilteredCatVideos.remove(mSelectedVideo)

        }

        // Based On Popularity
        // Element should not be same exist in watch History
        val mRankFinalListTemp1 = ArrayList<String>()
        // Copied because getWatchedDurationGlobal returns its cached list. Removing from the copy
        // keeps the cache whole.
        mRankFinalListTemp1.addAll(getWatchedDurationGlobal(mLanguageName)!!)
        val mOptionalPopular = LockedVideoFilter.removeLockedVideos(mRankFinalListTemp1)

        if (mOptionalPopular.contains(mSelectedVideo)) {
            mOptionalPopular.remove(mSelectedVideo)

        }

        //Recommend based on mathcing STring
        val mUnWatchedLocalList = ArrayList<String>()
        val mALanguaeFiltered = LanguageVideoUtils.getVideosId(mLanguageName)

        val mLanguageFilterdArranged = ArrayList<String>()
        mLanguageFilterdArranged.addAll(mALanguaeFiltered!!)
        val mFinalLanguageList = LockedVideoFilter.removeLockedVideos(mLanguageFilterdArranged)

        if (mFinalLanguageList.contains(mSelectedVideo)) {
            mFinalLanguageList.remove(mSelectedVideo)
        }

        val mSearchWord = mCurrentVideoObj.getmDisplayName().lowercase()
        // The lowercase display name is the query. A one-word name returns no matches, which skips
        // the whole matched block and leaves the local picks empty.
        val mMatchedId = getSearchFilter(mSearchWord, mFinalLanguageList)
        // find difference match the global ranking should be there on top
        if (mMatchedId.size > 0) {

            // Matched videos from the same category become the first-tier local picks and are
            // taken out of mMatchedId.
            mUnWatchedLocalList.addAll(mMatchedId.filter { mFilteredCatVideos.contains(it) })

            // keep it for later when 3 item not found
            if (mUnWatchedLocalList.size > 0) {

                val mRankFinalListTemp4 = mMatchedId.filter { !mUnWatchedLocalList.contains(it) }
                mMatchedId.clear()
                mMatchedId.addAll(mRankFinalListTemp4)

            }

            // find two more unique from matched Id
            if (mUnWatchedLocalList.size < 3) {

                // Tops the local picks up to 3 with same-category videos in global rank order, but
                // only when more than 3 such videos exist. For example, with 1 pick and 5
                // candidates, 2 are added. Repeats are removed below.
                val mGlobalPriotrityData = getWatchedDurationGlobal(mLanguageName)
                val mPopularFilter = mGlobalPriotrityData!!.filter { mFilteredCatVideos.contains(it) }
                if (mPopularFilter.size > 3) {
                    val mRankFinalListTemp3 = getWatchedDurationGlobal(mLanguageName)
                    val mFiltertest = mRankFinalListTemp3!!.filter { mFilteredCatVideos.contains(it) }

                    mUnWatchedLocalList.addAll(mFiltertest.take(3 - mUnWatchedLocalList.size))

                }


            }



            // put one of the unmatched category popular
            if (mMatchedId.size < 3) {

                val mRankFinalListTemp3 = getWatchedDurationGlobal(mLanguageName)
                val mFiltertest = mRankFinalListTemp3!!.filter { mFinalLanguageList.contains(it) }
                mMatchedId.addAll(mFiltertest.take(3 - mMatchedId.size))

            }


        }

        val mGoodListLocal = ArrayList<String>()
        if (mUnWatchedLocalList.isNotEmpty()) {
            // At most 3 local picks are kept.
            if (mUnWatchedLocalList.size > 3) {
                mGoodListLocal.addAll(mUnWatchedLocalList.take(3))
            } else {

                mGoodListLocal.addAll(mUnWatchedLocalList)
            }

        }

        // Deduplicates in place, keeping each id's first position; the list itself is the result.
        removeDuplicate(mGoodListLocal)

        // Candidates for the second position
        val mSecondVideoList = ArrayList<String>()
        mSecondVideoList.addAll(mGoodListLocal)

        val mStableSize = dynamicSize


        // Popular candidates are used only when there are more than 12. The first 12 that are in
        // the same category and not yet shown at second position go into a pool that is shuffled,
        // and up to 2 new ones are added.
        if (mOptionalPopular.size > mStableSize) {
            val takevall = mStableSize


            val mPopularList = ArrayList<String>()
            mPopularList.addAll(mOptionalPopular.filter {
                !VideoCache.getInstance().mSecondPosShowedList.contains(it) && mFilteredCatVideos.contains(it)
            }.take(takevall))


            val mRandomFrq2List = ArrayList<String>()
            mRandomFrq2List.addAll(mPopularList)

            if (mRandomFrq2List.size > 1) {

                mRandomFrq2List.shuffle()
                val mRandomFrq2 = mRandomFrq2List.filter { !mSecondVideoList.contains(it) }
                mSecondVideoList.addAll(mRandomFrq2.take(2))

            }

        }

        //Custom- Case
        val mTrendingAll = ArrayList<String>()

        // Trending videos of the language in the same category and not yet shown at second
        // position. When more than 2 qualify, they are shuffled and up to 2 new ones are added.
        val mTrendingLang = LanguageVideoUtils.getTrendingVideos(mLanguageName)
        val trndingVideos = mTrendingLang!!.filter {
            !VideoCache.getInstance().mSecondPosShowedList.contains(it) && mFilteredCatVideos.contains(it)


        }

        mTrendingAll.addAll(trndingVideos)
        if (mTrendingAll.size > 2) {

            mTrendingAll.shuffle()
            val mExceptAddeditem5 = mTrendingAll.filter { !mSecondVideoList.contains(it) }
            mSecondVideoList.addAll(mExceptAddeditem5.take(2))


        }

        //Custom- Case
        val mWather = getWatchedDeviceList(mLanguageName)
        // Device-watched videos go through the same filter and the same more-than-2 rule as the
        // trending ones.
        val mWatherFilerred = mWather.filter {
            !VideoCache.getInstance().mSecondPosShowedList.contains(it) && mFilteredCatVideos.contains(it)

        }
        val mTrendingAll2 = ArrayList<String>()
        mTrendingAll2.addAll(mWatherFilerred)

        if (mTrendingAll2.size > 2) {
            mTrendingAll2.shuffle()

            val mExceptAddeditem6 = mTrendingAll2.filter { !mSecondVideoList.contains(it) }
            mSecondVideoList.addAll(mExceptAddeditem6.take(2))

        }

        // The pools above were already filtered against the shown list, but the local picks were
        // not, so this removes any of them already shown.
        if (VideoCache.getInstance().mSecondPosShowedList.size > 0) {
            val mShowedListEnd = mSecondVideoList.filter { VideoCache.getInstance().mSecondPosShowedList.contains(it) }
            mSecondVideoList.removeAll(mShowedListEnd)
        }

        val selectSecondVideo: String
        if (mSecondVideoList.isNotEmpty()) {

            // The candidate order decides the pick: local matches, then popular, then trending,
            // then watched.
            selectSecondVideo = mSecondVideoList.distinct().first()

        } else {
            Log2.debug("RECOMENDED", " >CategoryVO.getInstance()size before " + VideoCache.getInstance().mSecondPosShowedList.size + " , " + mFilteredCatVideos.size)
            // Fallback: the first same-category video not yet shown at second position.
            val unwanchVideo = ArrayList<String>()
            val unFilteted = mFilteredCatVideos.filter {
                !VideoCache.getInstance().mSecondPosShowedList.contains(it)

            }
            unwanchVideo.addAll(unFilteted)

            if (unwanchVideo.isNotEmpty()) {

                Log2.debug("RECOMENDED", " >CategoryVO.getInstance()unWatchVideoFromCategory " + unwanchVideo.size)
                selectSecondVideo = unwanchVideo[0]

            } else {

                selectSecondVideo = ""
            }


        }
        var mIdentifiedEndPositionSelected = false
        // When a pick exists, it is removed from the pools so it does not come back as a
        // suggestion, and it becomes index 1 of the queue.
        if (selectSecondVideo.isNotEmpty()) {
            mIdentifiedEndPositionSelected = true
            Log2.debug("RECOMENDED", " >Second Video Added By Default - " + VideoCache.getInstance().getVideoPropertyList(selectSecondVideo)!!.getmDisplayName())

            if (mOptionalPopular.contains(selectSecondVideo)) {

                mOptionalPopular.remove(selectSecondVideo)
            }
            if (mGoodListLocal.contains(selectSecondVideo)) {

                mGoodListLocal.remove(selectSecondVideo)

            }
            if (mFinalLanguageList.contains(selectSecondVideo)) {

                mFinalLanguageList.remove(selectSecondVideo)
            }


            // Means its a second positon
            mPlayStackVideo.add(selectSecondVideo)


        }
        // With mStableSize 12, up to 6 local picks go into the suggestions.
        val mTempPostion = mStableSize / 2
        val mSuggestionArray = ArrayList<String>()
        val mFinalRemainingTemp: ArrayList<String>
        val remainingVal: Int

        val mGoodVal = ArrayList<String>()
        if (mGoodListLocal.size > (mTempPostion)) {
            mGoodVal.addAll(mGoodListLocal.take(mTempPostion))


        } else {
            mGoodVal.addAll(mGoodListLocal)

        }
        if (mGoodVal.size > 0) {


            mSuggestionArray.addAll(mGoodVal)


            // The remaining slots are filled with popular videos. For example, 2 local picks leave
            // 10 random draws; with no local picks there are 11.
            remainingVal = mStableSize - mGoodVal.size
            mFinalRemainingTemp = ArrayList<String>()
            mFinalRemainingTemp.addAll(mOptionalPopular.filter { !mSuggestionArray.contains(it) })




        } else {
            remainingVal = mStableSize - 1
            // Here mFinalRemainingTemp is mOptionalPopular itself, so the removals below also
            // shorten mOptionalPopular.
            mFinalRemainingTemp = mOptionalPopular

        }
        if (mFinalRemainingTemp.size > 0) {

            val mRandomArray = ArrayList<String>()


            // Draws come only from the first 20 remaining popular videos.
            val mTempLimitVal = dynamicSize20
            if (mFinalRemainingTemp.size > mTempLimitVal) {

                mRandomArray.addAll(mFinalRemainingTemp.take(mTempLimitVal))


            } else {

                mRandomArray.addAll(mFinalRemainingTemp)
            }

            val mRandomCount = mRandomArray.size

            // Each draw picks from the fixed mRandomArray; removal from mFinalRemainingTemp does
            // not shrink that array. The same id can therefore be drawn more than once, and a pool
            // of 5 gives at most 5 distinct ids. Repeats are removed at the end.
            repeat(remainingVal) {
                val rand = Random().nextInt(mRandomCount)
                val mIdRandom = mRandomArray[rand]

                mSuggestionArray.add(mIdRandom)

                mFinalRemainingTemp.remove(mIdRandom)

            }
        }

        val mFinalRecom = ArrayList<String>()
        mFinalRecom.addAll(mPlayStackVideo)

        mFinalRecom.addAll(mSuggestionArray)

        //Custom- Case
        val mTrendingAll3 = ArrayList<String>()

        var latestNewVideo: ArrayList<String>
        // For the current language, AppConfig's latest list is used when it is non-empty, and the
        // stored JSON list otherwise. Other languages always use the stored list.
        if (mLanguageName == LanguageUtils.getLanguage()) {
            val instances = AppConfig.getInstance()
            if (instances.latest_Video.size > 0) {
                val temoValue = AppConfig.getInstance().latest_Video

                mTrendingAll3.addAll(temoValue)
            } else {


                // Get latest Video from Offline Data
                val mOfflineVideo = GetCurrentLatestVideos(mLanguageName)
                mTrendingAll3.addAll(mOfflineVideo)


            }

        } else {
            // Must for differnt language data
            // Get latest Video from Offline Data
            val mOfflineVideo = GetCurrentLatestVideos(mLanguageName)
            mTrendingAll3.addAll(mOfflineVideo)


        }


        // Now load from videos notation
        if (mTrendingAll3.size > 0) {


            // Keeps the latest videos from the selected video's category.
            latestNewVideo = GetLatestVideosFromSelectedCategory(mTrendingAll3, mCurrentVideoObj.getVideoCategoryName())


        } else {

            // if no new Videos Found
            latestNewVideo = ArrayList()

        }


        // Element should not be same exist in watch History
        val mRankFinalListTemp7: ArrayList<String>
        // Latest videos already in the queue are left out.
        if (latestNewVideo.size > 0) {

            val mLatestVidExc = latestNewVideo.filter { !mFinalRecom.contains(it) }
            mRankFinalListTemp7 = ArrayList<String>()
            mRankFinalListTemp7.addAll(mLatestVidExc)


        } else {
            mRankFinalListTemp7 = latestNewVideo


        }
        //Now if there is no Latest VIdeo Found From Selected Category
        if (mRankFinalListTemp7.size == 0) {


            // When no latest video fits the category, any latest video not yet in the queue is
            // used instead.
            if (mTrendingAll3.size > 0) {
                // Cached Latest Videos
                mRankFinalListTemp7.addAll(mTrendingAll3)

                // Now Remove Already Addded To Final Recommeded List
                if (mRankFinalListTemp7.size > 0) {

                    val mExcept = mRankFinalListTemp7.filter { !mFinalRecom.contains(it) }
                    mRankFinalListTemp7.clear()
                    mRankFinalListTemp7.addAll(mExcept)

                }

            }
        }

        //Now Shuffle for differnet result for the caching one
        if (mRankFinalListTemp7.size > 1) {
            // Shuffled so that repeated calls add a different latest video.
            mRankFinalListTemp7.shuffle()
        }
        // At most one latest video is added to the suggestions.
        if (mRankFinalListTemp7.size > 0) {


            for (mId in mRankFinalListTemp7) {
                // Find the id that is not exist in final Recommend list added
                mRankFinalListTemp7.remove(mId)

                if (!mSuggestionArray.contains(mId)) {
                    // put one Latest item
                    mSuggestionArray.add(mId)
                    break

                }

            }


        }

        // Adds one random same-category video that is not both watched and already suggested. For
        // example, with category [a, b, c], watched [a] and suggested [a], the pick comes from [b,
        // c].
        val mAcctualRecommenededList = getWatchedCategoryList(mFilteredCatVideos, mLanguageName)
        val mWatchFilteredList = ArrayList<String>()

        val mFiltered = mFilteredCatVideos.filter { mAcctualRecommenededList.contains(it) && mSuggestionArray.contains(it) }

        // Now Check on Fail case
        val recommennedListexcept = mFilteredCatVideos.filter { !mFiltered.contains(it) }
        mWatchFilteredList.addAll(recommennedListexcept)



        if (mWatchFilteredList.size > 0) {

            mWatchFilteredList.shuffle()

            mSuggestionArray.add(mWatchFilteredList[0])
            mWatchFilteredList.removeAt(0)

        }


        // Shuffled before the second-position search below, so the first unshown suggestion is a
        // random one.
        mSuggestionArray.shuffle()
        val mSecondPosition = ArrayList<String>()
        // When no second pick exists yet, up to three sources are tried in order: unshown
        // suggestions, unshown same-category videos, then unshown language videos by rank. The
        // first one found is moved to index 1.
        if (!mIdentifiedEndPositionSelected) {
            if (VideoCache.getInstance().mSecondPosShowedList.size > 0) {

                val allPositionToFirst = mSuggestionArray.filter { !VideoCache.getInstance().mSecondPosShowedList.contains(it) }
                mSecondPosition.addAll(allPositionToFirst)



                if (mSecondPosition.size > 0) {


                    val selectSecond = mSecondPosition[0]

                    Log2.debug("RECOMENDED", "Second Video Added from SecondCollection - " + VideoCache.getInstance().getVideoPropertyList(selectSecond)!!.getmDisplayName())

                    // Now remove it from final List and Add To Second Position
                    if (mSuggestionArray.contains(selectSecond)) {


                        mSuggestionArray.remove(selectSecond)

                    }

                    mPlayStackVideo.add(selectSecond)

                    mIdentifiedEndPositionSelected = true

                }

            }

        }
        if (!mIdentifiedEndPositionSelected) {

            val allPositionToFirst = mFilteredCatVideos.filter { !VideoCache.getInstance().mSecondPosShowedList.contains(it) }
            mSecondPosition.addAll(allPositionToFirst)


            if (mSecondPosition.size > 0) {


                val selectSecond = mSecondPosition[0]

                Log2.debug("RECOMENDED", " Second Video Added from categoryVideos - " + VideoCache.getInstance().getVideoPropertyList(selectSecond)!!.getmDisplayName())

                // Now remove it from final List and Add To Second Position
                if (mSuggestionArray.contains(selectSecond)) {
                    mSuggestionArray.remove(selectSecond)
                }
                mPlayStackVideo.add(selectSecond)

                mIdentifiedEndPositionSelected = true

            }

        }
        if (!mIdentifiedEndPositionSelected) {

            // FIND BY RANK
            val mPposssdition = ArrayList<String>()
            // The rank order needs a VideoCache score for every id whenever any score is loaded.
            val allPositionToFirst = getRankMatchedVideoLanguage(mLanguageName)
            mPposssdition.addAll(allPositionToFirst.filter { !VideoCache.getInstance().mSecondPosShowedList.contains(it) })


            if (mPposssdition.isNotEmpty()) {


                val selectSecond = mPposssdition[0]
                Log2.debug("RECOMENDED", " >Second Video Added from video Ratings Collection - " + VideoCache.getInstance().getVideoPropertyList(selectSecond)!!.getmDisplayName())

                // Now remove it from final List and Add To Second Position
                if (mSuggestionArray.contains(selectSecond)) {
                    mSuggestionArray.remove(selectSecond)
                }
                mPlayStackVideo.add(selectSecond)

                mIdentifiedEndPositionSelected = true

            }


        }
        // When nothing unshown is left, the shown history is cleared so the next call can pick
        // from every video again.
        if (!mIdentifiedEndPositionSelected) {

            Log2.debug("RECOMENDED", " ------selected Video Collection Cleared-----")
            VideoCache.getInstance().mSecondPosShowedList.clear()
        }
        mPlayStackVideo.addAll(mSuggestionArray)

        // Every language video not yet queued is appended in rank order, so the queue covers the
        // whole language.
        val allRankedVideo44 = getRankMatchedVideoLanguage(mLanguageName)

        val allRank = allRankedVideo44.filter { !mPlayStackVideo.contains(it) }
        mPlayStackVideo.addAll(allRank)

        // Removing duplicates keeps first positions, so the selected video stays at index 0 unless
        // it is locked.
        return LockedVideoFilter.removeLockedVideos(removeDuplicate(mPlayStackVideo))

    }

    /**
     * Matches the word only with regex word boundaries on both sides: "love" is found in "i love
     * you" but not in "lovely". A pattern error returns false.
     */
    fun isContain(source: String, subItem: String): Boolean {

        try {
            // The search word is matched literally as a whole word
            val pattern = "\\b" + Pattern.quote(subItem) + "\\b"
            val p = Pattern.compile(pattern)
            val m = p.matcher(source)
            return m.find()
        } catch (ex: Exception) {
            return false
        }
    }

    //Rank
    private fun assignGlobalStockToDataObj() {
        // Loads only while mGlobalViewData is empty. The saved file named by mGlobalRankList is
        // preferred over the bundled global_rank resource. Invalid JSON loads nothing, so the map
        // stays empty and the next call tries again.
        var mJSONdata = ""
        if (mGlobalViewData.size == 0) {

            if (FileManager.getInstance().checkPlistIsAvailable(AppController.getInstance().applicationContext, FileManager.getInstance().mGlobalRankList)) {

                mJSONdata = FileManager.getInstance().readPlistDataFromFile(AppController.getInstance().applicationContext, FileManager.getInstance().mGlobalRankList)


            } else {


                mJSONdata = LanguageData.loadJSONFromRaw(AppController.getInstance()!!, R.raw.global_rank) ?: ""

            }
            if (CommonUtils.isJSONValid(mJSONdata)) {

                val mJobjMaster = JSONObject(mJSONdata)
                // Set to 0 when videoTotalCnt is missing.
                RecommendedVideo.mGlobalViewDataCount = mJobjMaster.optInt("videoTotalCnt")
                val videoWatchDetails = mJobjMaster.optJSONObject("videoWatchDetails")
                // Only the app's current language is read from videoWatchDetails. A caller asking
                // for another language still filters against this language's table.
                val mVAryMain : JSONArray? = videoWatchDetails.optJSONArray(LanguageUtils.getLanguage())
                val mAllGlobalVideo = LanguageVideoUtils.getVideosId(LanguageUtils.getLanguage())

                var totalLenth = mVAryMain?.length() ?: 0

                if (totalLenth > 0) {
                    var j = 0
                    // After a removal, j is stepped back so that j++ stays on the same index,
                    // which now holds the shifted item. For example, with [x, y] both inactive, x
                    // is removed at j=0, j returns to 0, and y is removed next.
                    while (j < totalLenth) {
                        val vid = mVAryMain?.optJSONObject(j)?.optString("videoId")
                        if (!mAllGlobalVideo!!.contains(vid)) {
                            // It remove all the inactive Videos
                            mVAryMain?.remove(j)
                            totalLenth -= 1
                            j -= 1
                        }
                        j++
                    }
                }
                if (mVAryMain != null && mVAryMain.length() > 0) {
                    // Entries are stored in file order. A later entry with the same id replaces
                    // the value but keeps the first one's position in the LinkedHashMap.
                    val mRankAll1 = Gson().fromJson(mVAryMain.toString(), Array<GlobalRankData>::class.java)
                    if (mRankAll1 != null) {
                        for (rankItem in mRankAll1) {
                            mGlobalViewData[rankItem.videoId] = rankItem
                        }
                    }
                }

            }

        }
    }

    /**
     * Deduplicates the list in place, keeping each id's first position, and returns the same list
     * object. An empty list is returned unchanged.
     */
    fun removeDuplicate(mVideoList: ArrayList<String>): ArrayList<String> {
        if (mVideoList.size == 0) {

            return mVideoList
        }
        val mList = LinkedHashSet(mVideoList)
        mVideoList.clear()
        mVideoList.addAll(mList)
        return mVideoList
    }

}
