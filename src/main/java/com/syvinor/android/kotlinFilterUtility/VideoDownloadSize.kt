/*
 * Works out a video's download size in megabytes and builds the progress text shown while it
 * downloads. getDownloadVideoSize picks a quality string from preferences and hands it to
 * checkDownloadVideoFileSize. That method reads the comma-separated size list cached in VideoCache
 * for the video and picks the entry that matches the quality. getDownloadTxtStr then turns a total
 * size and a percentage into "prefix | done / total" text.
 */
package com.syvinor.android.kotlinFilterUtility

import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.PreferenceData
import java.util.Locale

object VideoDownloadSize {
    const val log: String = "FilterDownloadVideoSize"

    /**
     * Returns 0 when the video has no valid cache entry, when its size string is blank, or when
     * the quality string names none of the three tiers.
     */
    private fun checkDownloadVideoFileSize(videoId: String, qualityUrl: String): Float {
        var videoTotFileSize = 0f
        if (VideoCache.getInstance().getVideoPropertyKeyValid(videoId)) {
            val videoPropertyVO = VideoCache.getInstance().getVideoPropertyList(videoId)
            val mfileSize: String = videoPropertyVO!!.videoSizes
            Log2.debug(log, "checkDownloadVideoFileSize1 $mfileSize, $videoId")
            if (!((mfileSize).isNullOrBlank()) && !mfileSize.isNullOrEmpty()){
                // sizes are stored as "LD,SD,HD"
                val fileSizeToArray = mfileSize.split(Regex(","))
                var fileSize = ""
                // HD is tested before SD and SD before LD, so a quality string containing more
                // than one tag resolves to the highest tier it contains.
                if (qualityUrl.contains("HD")) {
                    fileSize = fileSizeToArray[2]
                } else if (qualityUrl.contains("SD")) {
                    fileSize = fileSizeToArray[1]
                } else if (qualityUrl.contains("LD")) {
                    fileSize = fileSizeToArray[0]
                }
                Log2.debug(log, "checkDownloadVideoFileSize2 $mfileSize")
                if (fileSize.isEmpty()) {
                    videoTotFileSize = 0f
                } else {
                    Log2.debug(log, "checkDownloadVideoFileSize3 $mfileSize")
                    // A non-numeric entry makes toFloat throw a NumberFormatException.
                    videoTotFileSize = fileSize.toFloat()
                }
            }
        }
        return videoTotFileSize
    }

    fun getDownloadTxtStr(videoTotFileSize: Float, percentage: Int, prefixTxt: String): String {
        var downloadTitle = prefixTxt
        var downloadText: String
        Log2.debug(log, "getDownloadTxtStr " + videoTotFileSize + ", " + percentage + ", " + downloadTitle)
        val downloadedSize: Float
        downloadText = ""
        // A zero total returns an empty string, and the prefix is dropped as well.
        if(videoTotFileSize!=0f){
            // For example, 40 percent of 250f gives 100.00, so the text reads "100.00<mb> /
            // 250.0<mb>". The total is printed with Float.toString, not with two decimals.
            downloadedSize = percentage / 100f * videoTotFileSize
            val mDownloadedSize = String.format(Locale.ENGLISH, "%.2f", downloadedSize)
            downloadText = mDownloadedSize + AppController.getInstance().getString(R.string.txt_mega_bite) + " / " + videoTotFileSize + AppController.getInstance().getString(R.string.txt_mega_bite)
            downloadTitle = "$downloadTitle | $downloadText"
            downloadText = downloadTitle
        }
        return downloadText
    }

    fun getDownloadVideoSize(mVideoId: String): Float {
        var mDownloadVideoTotFileSize = 0f
        // The per-video key is the video id followed by "@selected_video_quality". The bare global
        // key is used only when that is absent, and the size stays 0 when neither key exists.
        if (PreferenceData.getInstance().IsKeyContains(mVideoId + "@selected_video_quality")) {
            val mDownloadQualityUrl = PreferenceData.getInstance().getStringData(mVideoId + "@selected_video_quality")
            Log2.debug(log, "mVideoId $mVideoId")
            Log2.debug(log, "mDownloadQualityUrl $mDownloadQualityUrl")
            mDownloadVideoTotFileSize = checkDownloadVideoFileSize(mVideoId, mDownloadQualityUrl)
            Log2.debug(log, "mDownloadVideoTotFileSize $mDownloadVideoTotFileSize")
        }else {
            if (PreferenceData.getInstance().IsKeyContains("@selected_video_quality")) {
                val mDownloadQualityUrl = PreferenceData.getInstance().getStringData("@selected_video_quality")
                mDownloadVideoTotFileSize = checkDownloadVideoFileSize(mVideoId, mDownloadQualityUrl)
            }
        }
        return mDownloadVideoTotFileSize
    }
}
