/*
 * Filters lists of video ids against the locked ids held in the VideoCache singleton. Both
 * functions leave their input as it is when that locked list is null or empty.
 */
package com.syvinor.android.kotlinFilterUtility

import com.syvinor.android.model.VideoCache

object LockedVideoFilter {

    /**
     * Locked Videos List
     */
    fun getLockedVideosFromArray(mList: ArrayList<String>): ArrayList<String> {
        var lockedVideoList: ArrayList<String> = ArrayList<String>()
        if (VideoCache.getInstance().getmLockedIDList() != null && VideoCache.getInstance().getmLockedIDList().isNotEmpty()) {
            // The result keeps the locked list's order, not mList's.
            lockedVideoList = (VideoCache.getInstance().getmLockedIDList() as List<String>).filterTo(ArrayList<String>()) { mList.contains(it) }
        }
        return lockedVideoList
    }


    fun removeLockedVideos(mPlayList: ArrayList<String>): ArrayList<String> {
        if (VideoCache.getInstance().getmLockedIDList() != null && VideoCache.getInstance().getmLockedIDList().isNotEmpty()) {
            if (mPlayList.size > 0) {
                // Removes in place, so the caller's list is changed and the same object is
                // returned.
                mPlayList.removeAll(VideoCache.getInstance().getmLockedIDList())
            }
        }
        return mPlayList
    }
}
