/*
 * Mirrors the free-download and in-progress video ID lists held in VideoCache into files through
 * FileManager, and reads those files back. For a new single video ID, it adds the ID to the cache,
 * gets a device ID, and posts both through VolleyRequestManager. A supplied list instead replaces
 * the cached download list with the result of RecommendedVideo.removeDuplicate. After each update,
 * the file is rewritten from the list's toString text, or deleted when the list is empty.
 */
package app.touch

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import app.baseurl.VolleyRequestManager
import app.log.Log2
import com.syvinor.android.manager.FileManager
import com.syvinor.android.model.VideoCache
import com.syvinor.android.utility.PreferenceData
import com.syvinor.android.utility.RecommendedVideo
import java.io.IOException

object VideoStatusUpdater {
    const val logTag = "UpdateVideosStatus"

  @SuppressLint("HardwareIds")
  fun updateAnyDownloadVideoList(context: Context,
                                 videoID : String,
                                 videoList: ArrayList<String>) {
    val videoId = videoID
    // An ID already in the cached list returns here, so no request is repeated and any videoList
    // passed with it is ignored.
    if ((videoId.isNotEmpty() && VideoCache.getInstance().freeDownloadVideoList.contains(
        videoId))) {
      Log2.debug(logTag, "updateAnyDownloadVideoList Already added $videoId")
      return
    }

    if ((videoId.isNotEmpty())) {
      Log2.debug(logTag, "updateAnyDownloadVideoList individual videoId $videoId")
      VideoCache.getInstance().addFreeDownloadVideoList(videoId)
      val deviceId: String
      // Settings.Secure is queried only when no "androidId" preference exists; later calls reuse
      // the stored value.
      if (PreferenceData.getInstance().IsKeyContains("androidId")) {
        deviceId = PreferenceData.getInstance().getStringData("androidId")
      } else {
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        PreferenceData.getInstance().setStringData("androidId", deviceId)
      }
        VolleyRequestManager.getInstance()
            .DownloadListDeviceBasedPostRequest(
                "http://api.example/service/request.php?", deviceId, videoId
            )
    }

    // This assignment replaces the whole cached list, so an ID added above is kept only if
    // videoList also contains it.
    if (videoList.isNotEmpty() && videoList.isNotEmpty()){
      Log2.debug(logTag, "updateAnyDownloadVideoList videoList $videoList")
      Log2.debug(logTag, "updateAnyDownloadVideoList videoList $videoList")
      VideoCache.getInstance().freeDownloadVideoList =
          RecommendedVideo.removeDuplicate(videoList)
    }

    Log2.debug(logTag, "setFreeDownloadVideos ---> freeDownloadVideoList " + VideoCache.getInstance().freeDownloadVideoList.toString())
    // An empty list deletes the file rather than writing empty-list text.
    if (VideoCache.getInstance().freeDownloadVideoList.size > 0) {
      FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().freeDownloadVideoList.toString(),
          FileManager.getInstance().mAnyDownloadVideoIdList)
    } else {
      FileManager.getInstance().DeleteVideoIdArrayFile(FileManager.getInstance().mAnyDownloadVideoIdList)
    }
  }

  /**
   * May be null and may throw IOException from the file read.
   */
  val anyDownloadVideoListFromFile: ArrayList<String>?
    @Throws(IOException::class)
    get() = FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mAnyDownloadVideoIdList)

  /**
   * Persists whatever inProgressVideoList holds at call time, so callers change the cache before
   * calling.
   */
  fun updateInProgressVideoList() {
    if (VideoCache.getInstance().inProgressVideoList.size > 0) {
      Log2.debug(logTag,
          "updateInProgressVideoList " + VideoCache.getInstance().inProgressVideoList.toString())
      FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().inProgressVideoList.toString(),
          FileManager.getInstance().mInProgressVideoIdList)
    } else {
      FileManager.getInstance().DeleteVideoIdArrayFile(FileManager.getInstance().mInProgressVideoIdList)
    }
  }

  val inProgressVideoListFromFile: ArrayList<String>?
    @Throws(IOException::class)
    get() = FileManager.getInstance().readVideoIdArrayFile(FileManager.getInstance().mInProgressVideoIdList)
}
