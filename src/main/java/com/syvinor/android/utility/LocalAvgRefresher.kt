/*
 * Runnable that refills the shared RecommendedVideo.mLocalAvgList in place with the watched-device
 * list for the given language name.
 */
package com.syvinor.android.utility

internal class LocalAvgRefresher(private val mLanguageName: String) : Runnable {
    override fun run() {
        if (RecommendedVideo.mLocalAvgList.size > 0) {
            RecommendedVideo.mLocalAvgList.clear()
        }
        RecommendedVideo.mLocalAvgList.addAll(RecommendedVideo.getWatchedDeviceList(mLanguageName))
    }
}
