package com.syvinor.android.utility

import app.log.c_2
import c.a.a.a_2
import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject
import com.syvinor.android.model.CategoryVO
import kotlin.math.abs

internal class UpdateLocalRankAction(private val watchCountObject: WatchCountObject) :
    (a_2<RecommendedVideo>) -> Unit {
    override fun invoke(asyncContext: a_2<RecommendedVideo>) {
        // Only videos that already have a score are updated.
        if (CategoryVO.getInstance().mRankAndLocalWatchCount.containsKey(watchCountObject.videoId)) {
            c_2.c(
                "tttcount",
                "updateLocalRank>>before> " + abs(
                    CategoryVO.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId]!!
                )
            )
            c_2.c(
                "tttcount",
                "updateLocalRank>>watchCountObject.viewCount> " + watchCountObject.viewCount
            )

            // Treats the stored score as this video's share to back out a total: 5 views at score
            // 25 gives 20.
            val totalCount: Int = Math.round(
                watchCountObject.viewCount / abs(
                    CategoryVO.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId]!!
                ) * 100f
            )

            c_2.c("tttcount", "updateLocalRank>>totalCount bfr " + totalCount)

            // Adds the pending view: (5+1)/20*100 = 30.
            CategoryVO.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId] =
                ((watchCountObject.viewCount + 1).toFloat() / totalCount * 100f) //+1 to increment current video count in rank, based on current db watch count

            c_2.c(
                "tttcount",
                "updateLocalRank>>after> " + abs(
                    CategoryVO.getInstance().mRankAndLocalWatchCount[watchCountObject.videoId]!!
                )
            )
        }
    }
}
