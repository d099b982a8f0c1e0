package com.syvinor.android.utility

import com.syvinor.android.model.CategoryVO

/**
 * Highest score first; ids with no score sort last; elements must be Strings.
 */
class LocalWatchRankComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues(
            CategoryVO.getInstance().mRankAndLocalWatchCount[o1 as String],
            CategoryVO.getInstance().mRankAndLocalWatchCount[o as String]
        )
    }
}
