package com.syvinor.android.utility

import app.log.Log2
import org.jetbrains.anko.AnkoAsyncContext
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountDatabase
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.LanguageVO

/**
 * Rebuilds each video's score as the sum of global rank, local watch share, trending position and
 * popular position.
 */
internal object RecalculateRanksAction : (AnkoAsyncContext<RecommendedVideo>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<RecommendedVideo>) {
        var mLocalWatchCountTotal = 0

        val watchCountDatabase = WatchCountDatabase.getINSTANCE()
        val watchCountDao = watchCountDatabase.daoWatchCount()

        val videoList: List<WatchCountObject>? = watchCountDao?.fetchAllVideos()
        if (videoList != null && videoList.isNotEmpty()) {
            val groupedData = videoList.map { i -> i.viewCount }

            // sum of the local watch counts of all stored videos
            mLocalWatchCountTotal = groupedData.sum()
        }

        Log2.debug("tttcount", "mLocalWatchCountTotal>>> $mLocalWatchCountTotal")
        val globalTotal: Int = RecommendedVideo.mGlobalViewDataCount
        val cacheVideoData: VideoCache = VideoCache.getInstance()
        // Throws if the trending list is null; an empty list scores nothing.
        val trendingList = cacheVideoData.trendingList!!
        val totalTrending = trendingList.size
        val popularListWithUniqueValue = LanguageVideoUtils.getPopularListFromSrc(LanguageVideoUtils.PopularVideoList)
        val totalPopular = popularListWithUniqueValue!!.size

        val languagesIdList = LanguageVO.getInstance().languageIdsList!!
        // iterate over languages list and get ids of each language video list and then calculate ranks of each video by linearly comparing with each id in video id list
        //iterate over ids to calculate rank of each video
        for (langId in languagesIdList) {
            val idsListBase = LanguageVideoUtils.getVideosId(langId)
            idsListBase?.forEach { videoId: String ->
                var globalRecommendedRank = 0f
                var trendingRank = 0f
                var byPopularRank = 0f
                var byLocalWatchCountRank = 0f

                // [X] WATCH COUNT RECOMMENDED SORTING LOGIC W/o DATE
                if (RecommendedVideo.mGlobalViewData.containsKey(videoId)) {
                    // Integer subtraction, then float division: total 50, rank 10 gives
                    // (50-10)/50*100 = 80.
                    globalRecommendedRank =
                        ((globalTotal - RecommendedVideo.mGlobalViewData[videoId]!!.rank) / globalTotal.toFloat()) * 100
                }

                // [X] WATCH COUNT RECOMMENDED SORTING LOGIC W/O DATE

                // [X] LOGIC W/O DATE
                val videoObject: WatchCountObject? = watchCountDao.fetchVideoById(videoId)
                // A zero total skips the division; 5 of 20 local views gives 25.
                if (mLocalWatchCountTotal > 0 && videoObject != null && videoObject.videoId == videoId) {
                    byLocalWatchCountRank =
                        (videoObject.viewCount / mLocalWatchCountTotal.toFloat()) * 100
                }
                // [X] WATCH COUNT SORTING LOGIC W/O DATE

                // [X] TRENDING SORTING LOGIC W/O DATE
                if ((totalTrending > 1) && trendingList.contains(videoId)) {
                    // With 4 items the first scores 100 and the last 25; a single-item list scores
                    // nothing.
                    trendingRank =
                        ((totalTrending - trendingList.indexOf(videoId)) / totalTrending.toFloat()) * 100
                }
                // [X] TRENDING SORTING LOGIC W/O DATE

                // [X] POPULAR SORTING LOGIC W/O DATE
                if ((totalPopular > 1) && popularListWithUniqueValue.contains(videoId)) {
                    // Same position scoring as trending, using the de-duplicated popular list.
                    byPopularRank =
                        ((totalPopular - popularListWithUniqueValue.indexOf(videoId)) / totalPopular.toFloat()) * 100
                }
                // [X] POPULAR SORTING LOGIC W/O DATE

                VideoCache.getInstance().mRankAndLocalWatchCount[videoId] =
                    globalRecommendedRank + byLocalWatchCountRank + trendingRank + byPopularRank
            }
        }

        Log2.debug("tttcount", "sortttt>>before> " + VideoCache.getInstance().mRankAndLocalWatchCount.entries)
    }
}
