/*
 * Rescales one video's score in VideoCache.mRankAndLocalWatchCount after a further local view,
 * running as an Anko async block. The stored score is treated as viewCount / total * 100, the
 * total is solved from it, and the score is then rebuilt with viewCount + 1. Videos with no stored
 * score are left unchanged.
 */
package com.syvinor.android.utility

import app.log.Log2
import org.jetbrains.anko.AnkoAsyncContext
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject
import com.syvinor.android.model.VideoCache
import kotlin.math.abs

internal class UpdateLocalRankAction(private val watchCountObject: WatchCountObject) :
    (AnkoAsyncContext<RecommendedVideo>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<RecommendedVideo>) {
        if (VideoCache.getInstance().mRankAndLocalWatchCount.containsKey(watchCountObject.videoId)) {
            Log2.debug(
                "tttcount",
                "updateLocalRank>>before> " + abs(
                    VideoCache.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId]!!
                )
            )
            Log2.debug(
                "tttcount",
                "updateLocalRank>>watchCountObject.viewCount> " + watchCountObject.viewCount
            )

            // Example: a viewCount of 4 and a stored score of 20 give round(4 / 20 * 100) = 20,
            // and the new score becomes 5 / 20 * 100 = 25.
            val totalCount: Int = Math.round(
                watchCountObject.viewCount / abs(
                    VideoCache.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId]!!
                ) * 100f
            )

            Log2.debug("tttcount", "updateLocalRank>>totalCount bfr " + totalCount)

            // A zero total, as when viewCount is 0, leaves the score as it was and keeps the
            // division below away from zero.
            if (totalCount > 0) {
                VideoCache.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId] =
                    ((watchCountObject.viewCount + 1).toFloat() / totalCount * 100f) //+1 to increment current video count in rank, based on current db watch count
            }

            Log2.debug(
                "tttcount",
                "updateLocalRank>>after> " + abs(
                    VideoCache.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId]!!
                )
            )
        }
    }
}
