package com.syvinor.android.kotlinFilterUtility

import com.syvinor.android.model.CategoryVO

object LockedVideoFilter {

    /**
     * Locked Videos List
     */
    fun getLockedVideosFromArray(mList: ArrayList<String>): ArrayList<String> {
        var lockedVideoList: ArrayList<String> = ArrayList<String>()
        if (CategoryVO.getInstance().getmLockedIDList() != null && CategoryVO.getInstance().getmLockedIDList().isNotEmpty()) {
            // Result follows the order of the locked ID list, not mList.
            lockedVideoList = (CategoryVO.getInstance().getmLockedIDList() as List<String>).filterTo(ArrayList<String>()) { mList.contains(it) }
        }
        return lockedVideoList
    }


    /**
     * Mutates and returns the same list, removing every occurrence of each locked id.
     */
    fun removeLockedVideos(mPlayList: ArrayList<String>): ArrayList<String> {
        if (CategoryVO.getInstance().getmLockedIDList() != null && CategoryVO.getInstance().getmLockedIDList().isNotEmpty()) {
            if (mPlayList.size > 0) {
                mPlayList.removeAll(CategoryVO.getInstance().getmLockedIDList())
            }
        }
        return mPlayList
    }
}
