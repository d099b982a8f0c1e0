/*
 * Handles a video picked from a local notification and routes it to the player.
 * LocalVideoNotifyPlayVideo rejects locked IDs with an oops dialog. Otherwise it builds a
 * playlist: the notified ID first, then the rest of its category in
 * AppState.LocalNotificationVideoLanguage, optionally with a random entry moved to the front.
 * navigatePlayerScreen either starts a RecommendedTask, when the player is already showing, or
 * opens the player with a Bundle. The task's result returns through RecommendedValues, which
 * reuses the category name kept in the companion object. Dialog button callbacks arrive through
 * DialogButtonListener.
 */
package app.touch

import android.os.Bundle
import app.download.task.RecommendedTask
import app.download.task.RecommendedTask.RecommendedListener
import app.listener.DialogButtonListener
import app.log.Log2
import com.syvinor.android.R
import com.syvinor.android.activity.CategoryActivity
import com.syvinor.android.activity.VideoPlayerActivity
import com.syvinor.android.application.AppController
import com.syvinor.android.constant.AppState
import com.syvinor.android.manager.ActivityNavigator
import com.syvinor.android.manager.ComponentProvider
import com.syvinor.android.model.VideoCache
import com.syvinor.android.model.VideoPropertyVO
import com.syvinor.android.utility.CommonUtils
import com.syvinor.android.utility.LanguageVideoUtils
import java.util.Random

class LocalNotificationManager : DialogButtonListener, RecommendedListener {

    /**
     * The RecommendedTask callback; a null or empty list is ignored. If the player is no longer
     * current, it navigates using the category name stored by the last LocalVideoNotifyPlayVideo
     * call.
     */
    override fun RecommendedValues(recommendedVideoList: ArrayList<String>?) {
        if (recommendedVideoList != null && recommendedVideoList.size > 0) {
            if (AppController.getInstance().currentActivity is VideoPlayerActivity) {
                (AppController.getInstance().currentActivity as VideoPlayerActivity).refreshLocalNotifyVideoList(recommendedVideoList, true)
            } else {
                navigatePlayerScreen(recommendedVideoList, mCategoryName)
            }
        }
    }

    fun LocalVideoNotifyPlayVideo(
        mLocalNotifyVideoId: String,
        IsSubscribeScreenFromPlaylist: Boolean
    ) {
        try {
            // The pending notification ID is cleared first, so it is consumed even when this call
            // returns early or throws.
            AppState.LocalNotificationVideoId = null
            Log2.debug(tag, "mLocalNotifyVideoId $mLocalNotifyVideoId")
            // A locked ID never reaches the player; only the locked-video dialog is shown.
            if (VideoCache.getInstance().getmLockedIDList().contains(mLocalNotifyVideoId)) {
                Log2.debug(tag, "Notification videoId is locked video $mLocalNotifyVideoId")
                showOopsDialog(LOCKED_VIDEO_OOPS_MSG)
                return
            }
            val videoObject: VideoPropertyVO? = VideoCache.getInstance().getVideoPropertyList(mLocalNotifyVideoId)
            val mVideoList = ArrayList<String>()
            mVideoList.add(mLocalNotifyVideoId)
            // An unknown video, or one without a category, empties the list, so nothing navigates.
            // Otherwise the category's other IDs are appended after the notified one, skipping any
            // duplicate of it. For example, notified "b" with category [a, b, c] gives [b, a, c].
            if(videoObject != null && videoObject.videoCategoryName != null) {
                Log2.debug(
                        tag,
                        "mVideoList LocalNotificationVideoLanguage = " + AppState.LocalNotificationVideoLanguage + ",  = " + videoObject.videoCategoryName + " "
                )
                var categoryVideoList: ArrayList<String?> = ArrayList()
                // Both !! operators throw if the category list is null. The catch below then
                // swallows the exception and the notification is dropped.
                categoryVideoList.addAll(LanguageVideoUtils.getVideoWithCategory(AppState.LocalNotificationVideoLanguage, videoObject.videoCategoryName!!)!!)
                if (categoryVideoList.size > 0) {
                    for (mVideoID in categoryVideoList) {
                        if (mVideoID != mLocalNotifyVideoId) mVideoList.add(mVideoID!!)
                    }
                }
            }
            else mVideoList.clear()
            if (mVideoList.size > 0) {
                Log2.debug(
                    tag,
                    "LocalNotificationVideoType" + AppState.LocalNotificationVideoType + ", " + mVideoList.toString()
                )
                // Type "2" moves a random entry to the front. For example, [b, a, c] with index 2
                // becomes [c, b, a]. Any other type, or an empty type, keeps the notified video
                // first.
                if (!CommonUtils.isNullOrEmpty(AppState.LocalNotificationVideoType)) {
                    if (AppState.LocalNotificationVideoType.equals("2")) {
                        val r = Random()
                        val mIndex = r.nextInt(mVideoList.size)
                        val mVideoID = mVideoList[mIndex]
                        mVideoList.remove(mVideoID)
                        mVideoList.add(0, mVideoID)
                    }
                }
                Log2.debug(
                    tag,
                    "IsSubscribeScreenFromPlaylist $IsSubscribeScreenFromPlaylist"
                )
                // Stored in the companion object so that a later RecommendedValues call can
                // navigate with the same category.
                mCategoryName = if (videoObject != null && videoObject.videoCategoryName != null) videoObject.videoCategoryName!! else ""
                navigatePlayerScreen(mVideoList, mCategoryName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Expects a non-empty list, since index 0 is read unconditionally. Only that first ID is
     * passed on in either branch.
     */
    private fun navigatePlayerScreen(mVideoList: ArrayList<String>, mCategoryName: String) {
        Log2.debug(
            tag,
            "filterList[0] " + mVideoList.get(0)
        )
        Log2.debug(
                tag,
                "filterList[1] " + AppState.LocalNotificationVideoLanguage
        )
        // While the player is showing, the first ID and the language are handed to
        // RecommendedTask. Its result comes back through RecommendedValues to refresh the player's
        // list.
        if (AppController.getInstance().currentActivity is VideoPlayerActivity) {
            RecommendedTask(this).execute(mVideoList.get(0), AppState.LocalNotificationVideoLanguage)
        } else {
            // The playlist key is set to null, and the first ID is sent as videoId. The "playing
            // from" text is the category string formatted with the category name.
            val mBundle = Bundle()
            mBundle.putStringArrayList("myPlaylist", null)
            mBundle.putString("videoId", mVideoList[0])
            mBundle.putString(
                    "playingFromKey",
                    java.lang.String.format(
                            AppController.getInstance().getString(R.string.txt_certain_category),
                            mCategoryName
                    )
            )
            mBundle.putBoolean("isRecommendedList", true)
            mBundle.putString("player_language", AppState.LocalNotificationVideoLanguage)
            ActivityNavigator.getInstance().setVideoPlayerActivity(
                    AppController.getInstance().currentActivity, mBundle, false
            )
        }
    }

    private fun showOopsDialog(msgStatus: Int) {
        Log2.debug(
            tag,
            "showOopsDialog type $msgStatus"
        )
        // No dialog is shown while the app is in the background.
        if (!AppState.IsAppInForeground) return
        // Each message type passes its own fixed request code and this object as the button
        // listener.
        when (msgStatus) {
            FREE_VIDEO_OOPS_MSG -> ComponentProvider.getInstance().subscriptionValidation
                .setActiveInternetView(
                    AppController.getInstance().currentActivity,
                    AppController.getInstance().getString(
                        R.string.al_oops_title
                    ), "",
                    AppController.getInstance().getString(
                        R.string.al_notify_video_subs_oops_msg
                    ),
                    AppController.getInstance().getString(
                        R.string.al_subscribe_now_btn
                    ), "", this, 29012018
                )
            LOCKED_VIDEO_OOPS_MSG -> ComponentProvider.getInstance().subscriptionValidation
                .setActiveInternetView(
                    AppController.getInstance().currentActivity,
                    AppController.getInstance().getString(
                        R.string.al_oops_title
                    ), "",
                    AppController.getInstance().getString(
                        R.string.al_locked_video_oops_msg
                    ),
                    AppController.getInstance().getString(
                        R.string.al_ok_btn
                    ), "", this, 30012018
                )
        }
    }

    /**
     * Only logs the click; no further action is taken.
     */
    override fun OnDialogDownloadBtnClickListener(msgStatus: Int) {
        Log2.debug(
            tag,
            "showOopsDialog OnDialogDownloadBtnClickListener $msgStatus"
        )
    }

    override fun OnCancelBtnClickListener(msgStatus: Int) {
        Log2.debug(
            tag,
            "showOopsDialog OnCancelBtnClickListener $msgStatus"
        )
        // Acts only when CategoryActivity is current and its fragment and adapter exist. It
        // dismisses any parental-control fragment, resets the pending delete ID, calls
        // scheduleNext, and redraws the list.
        if (AppController.getInstance().currentActivity is CategoryActivity) {
            val mCategoryScreen = AppController.getInstance().currentActivity as CategoryActivity
            if (mCategoryScreen.categoryFragment != null && mCategoryScreen.categoryFragment.mAdapter != null) {
                if (mCategoryScreen.categoryFragment.mParentalControlFragment != null) mCategoryScreen.categoryFragment.mParentalControlFragment.dismiss()
                mCategoryScreen.categoryFragment.mMyDownloadDeleteVideoId = ""
                mCategoryScreen.categoryFragment.scheduleNext()
                mCategoryScreen.categoryFragment.mAdapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val FREE_VIDEO_OOPS_MSG = 1
        const val LOCKED_VIDEO_OOPS_MSG = 2
        /**
         * Created on the first getInstance call and reused after that.
         */
        private var mInstance: LocalNotificationManager? = null
        /**
         * Shared between LocalVideoNotifyPlayVideo and RecommendedValues; it holds the last
         * category navigated to.
         */
        private var mCategoryName = ""
        fun getInstance(): LocalNotificationManager {
            if (mInstance == null) mInstance = LocalNotificationManager()
            return mInstance!!
        }

        const val tag =
            "CheckLocalNotification"
    }
}
