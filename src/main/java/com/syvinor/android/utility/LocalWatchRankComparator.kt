/*
 * Sorts video id strings by their score in VideoCache.mRankAndLocalWatchCount, highest first; ids
 * with no score sort last.
 */
package com.syvinor.android.utility

import com.syvinor.android.model.VideoCache

class LocalWatchRankComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            VideoCache.getInstance().mRankAndLocalWatchCount[o1 as String],
            VideoCache.getInstance().mRankAndLocalWatchCount[o as String]
        )
    }
}
