/*
 * Maps video names to reference ids using a JSON table bundled as a raw resource, and marks each
 * matched video as fully present. For each match it renames a local <videoUrl>.mp4 file to
 * <referenceId>.mp4. It then records AppState.PERCENTAGE_VALUE as that id's progress in both the
 * in-memory map and preferences, and drops the id from the pending download list.
 */
package com.syvinor.android.kotlinFilterUtility

import com.syvinor.android.R
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.AppState
import com.syvinor.android.manager.FileManager
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.PreferenceData
import app.log.Log2
import com.google.gson.Gson
import java.io.IOException

object VideoIdConverter {
    @Throws(IOException::class)
    private fun readReferenceData(): VideosDetail {
        // The table is parsed again with Gson on every call; `use` closes the reader, and an
        // IOException from reading goes to the caller.
        return Gson().fromJson(
                AppController.getInstance()
                        .applicationContext.resources.openRawResource(R.raw.data_reference)
                        .bufferedReader()
                        .use { it.readText() }, VideosDetail::class.java) as VideosDetail
    }

    @Throws(IOException::class)
    fun convertVideoNameIntoVideoId(mVideoNameList: List<String>): List<String> {
        val mReferenceData = readReferenceData()
        val resultData: MutableList<String> = ArrayList<String>()

        // Output follows the order of the input names. Names with no entry are dropped, and a name
        // matching several entries yields each of their ids.
        for (mVideoName: String in mVideoNameList) {
            for (freeVideo: VideosDetail.FreeVideo in mReferenceData.VideosList) {
                if (freeVideo.videoName == mVideoName) {
                    resultData.add(freeVideo.referenceId)
                    if (FileManager.getInstance().IsLiteAppFileExist(freeVideo.videoUrl + ".mp4")) {
                        Log2.debug("convertVideoNameIntoVideoIdVideoName1 ", "fileName.isFileExist " + freeVideo.videoUrl + ".mp4")
                        FileManager.getInstance().RenameTo(freeVideo.videoUrl + ".mp4", freeVideo.referenceId + ".mp4")
                    }

                    Log2.debug("convertVideoNameIntoVideoIdVideoName1 ", "resultData $resultData")

                    AppState.mVideoDownloadProgressMap.put("${freeVideo.referenceId}-%-original", AppState.PERCENTAGE_VALUE)
                    PreferenceData.getInstance().setData(freeVideo.referenceId + "-%-original", AppState.PERCENTAGE_VALUE)
                    VideoCache.getInstance().removePendingDownloadlist(freeVideo.referenceId)
                }
            }
        }
        Log2.debug("convertVideoNameIntoVideoIdVideoName ", "resultData $resultData")
        return resultData
    }
}
