package com.syvinor.android.utility

import com.syvinor.android.model.VideoCache

/**
 * Orders video ids by their score in VideoCache.mRankAndLocalWatchCount, highest first; equal
 * scores by mRankVideoLovedCount, highest first. Ids with no score follow in their given order.
 */
object RankUtility {

    fun arrangeRank(list: ArrayList<String>?, isCurrentLanguage: Boolean, cache: VideoCache): ArrayList<String> {
        val ranked = ArrayList<String>()
        val unranked = ArrayList<String>()
        list?.forEach { if (cache.mRankAndLocalWatchCount[it] != null) ranked.add(it) else unranked.add(it) }
        ranked.sortWith(compareByDescending<String> { cache.mRankAndLocalWatchCount[it] }
                .thenByDescending { cache.mRankVideoLovedCount[it] })
        ranked.addAll(unranked)
        return ranked
    }
}
