/*
 * Handles scheduled local notifications and subscription expiry, and does nothing while
 * notifications are disabled for the app. A video action posts a notification only when its
 * scheduled day of week and hour equal the current ones. A subscription-expired action clears the
 * stored plan and the timer flags. It then either pauses playback and shows a dialog in the
 * foreground, or posts a system notification in the background. The receiver also serves as the
 * dialog's button listener, and request code 1045 links the expiry dialog to the cancel handler
 * that resumes playback.
 */
package com.syvinor.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import app.config.LanguageUtils;
import app.listener.DialogButtonListener;
import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.ConfigDataActivity;
import com.syvinor.android.activity.SplashVideoActivity;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.SubscriptionState;
import com.syvinor.android.manager.ComponentProvider;
import com.syvinor.android.manager.NotificationScheduler;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.NotificationHelper;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TimeStampManager;

import java.util.Calendar;
import java.util.TimeZone;

public class LocalNotifyReceiver extends BroadcastReceiver implements
		DialogButtonListener {

	private static final String TAG = "LocalNotifyReceiver";
	public static final String ACTION_VIDEO = "com.syvinor.android.service.video";
	public static final String ACTION_SUBSCRIPTION_EXPIRED = "com.syvinor.android.service.subs.expired";
    /**
     * Equals the platform's boot-completed action string, so this case matches the system
     * broadcast sent after startup.
     */
    public static final String ACTION_SYSTEM_BOOT = "android.intent.action.BOOT_COMPLETED";

    @Override
	public void onReceive(Context context, Intent intent) {
		Log2.debug(TAG, "onReceive");
        // Nothing is handled while notifications are disabled
        if (!NotificationManagerCompat.from(context)
                .areNotificationsEnabled()) {
            return;
        }

        if (intent==null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        switch (action) {
            case ACTION_SYSTEM_BOOT:

                if (LanguageUtils.IS_MULTIPLE_LANGUAGE) {
                }
                break;

            case ACTION_VIDEO:
                // The scheduled time travels in the "SubsExpTimeStamp" extra and defaults to 0
                // when absent.
                callLocalVideoNotify(context, intent.getLongExtra("SubsExpTimeStamp", 0), intent);
                break;

            case ACTION_SUBSCRIPTION_EXPIRED:
                String mSubsCurrentPlanStr = intent
                        .getStringExtra("SubsCurrentPlanStr");

                long SubsExpTimeStamp = intent.getLongExtra("SubsExpTimeStamp", 0);
                int mBootFlag = 1;
                callSubsNotification(context, mSubsCurrentPlanStr,
                        SubsExpTimeStamp, mBootFlag);
                break;
        }
    }

	private void callLocalVideoNotify(Context context, long notifyTime, Intent intent) {

		String VideoType = intent.getStringExtra("Type");
		String videoid = intent.getStringExtra("Videoid");
		String notifmsg_title = intent.getStringExtra("Title");
		String message = intent.getStringExtra("Message");
		String language = intent.getStringExtra("language");

		Calendar mCurrentCalendar;
		long mCurrentTimeStamp = 0;
		TimeZone mDefault = TimeZone.getDefault();

		mCurrentCalendar = Calendar.getInstance(mDefault);
		// This calendar holds the scheduled time despite its name; cal below holds the current
		// time.
		mCurrentCalendar.setTimeInMillis(notifyTime);
		Calendar cal = Calendar.getInstance(mDefault);
		cal.setTimeInMillis(System.currentTimeMillis());
		mCurrentTimeStamp = cal.getTimeInMillis();

		// Notify only when the scheduled day and hour match the current ones
		if (mCurrentCalendar.get(Calendar.DAY_OF_WEEK) == cal.get(Calendar.DAY_OF_WEEK)
				&& mCurrentCalendar.get(Calendar.HOUR_OF_DAY) == cal.get(Calendar.HOUR_OF_DAY)) {
			NotificationHelper notificationHelper = new NotificationHelper(context);
			notificationHelper.setLocalVideoNotifyManager(context,videoid,mCurrentTimeStamp,
					message, notifmsg_title, VideoType,language);
			Log2.debug(TAG, "LocalNotificationPlayVideoTask LocalVideoNotifyRegistration intendedTime message send notify------ ");

		}

	}

	private void callSubsNotification(Context context,
                                      String SubsCurrentPlanStr, long SubsExpTimeStamp, int mBootFlag) {

		try {
			Log2.debug(TAG, "mNotifyMillis mSubsExpTimeStamp SubsCurrentPlanStr "+SubsCurrentPlanStr);
			Log2.debug(TAG, "mNotifyMillis SubsExpTimeStamp "+SubsExpTimeStamp+", "+TimeStampManager.getInstance().convertTimeStampToDate(SubsExpTimeStamp, 2));

			Log2.debug(TAG, "mNotifyMillis mCurrentTimeStamp "+System.currentTimeMillis()+", "+TimeStampManager.getInstance().convertTimeStampToDate(System.currentTimeMillis(), 2));

			// With no plan string, expiry is registered again through NotificationScheduler and
			// none of the subscription state below is cleared.
			if(CommonUtils.isNullOrEmpty(SubsCurrentPlanStr)) {

				NotificationScheduler.getInstance().SubscriptionExpNotifyRegistration(context);
				return;
			}

			Calendar mSubsExpirCalendar, mCurrentCalendar;
			TimeZone mDefault = TimeZone.getDefault();

			mSubsExpirCalendar = Calendar.getInstance(mDefault);
			mSubsExpirCalendar.setTimeInMillis(SubsExpTimeStamp);
			mCurrentCalendar = Calendar.getInstance(mDefault);
			mCurrentCalendar.setTimeInMillis(System.currentTimeMillis());
			Log2.debug(TAG, "mNotifyMillis mSubsExpTimeStamp SubsCurrentPlanStr2 "+SubsCurrentPlanStr);
			// Clears the paid flag, the stored expiry and plan keys, and the timer flags before
			// any UI work, so the session counts as unpaid even if the dialog or notification
			// below fails.
			SubscriptionState.PaidSubscriptionIsAvailable=false;
			PreferenceData.getInstance().removeKey(
					"SubscriptionExpiryTimestamp");
			PreferenceData.getInstance().removeKey(
					"SubscriptionCurrentPlan");
			PreferenceData.getInstance().setBooleanData(
					"PreviousSessionPaid", false);
			AppState.Timer_started = false;
			AppState.WaitingForTimesUp = false;
			if (AppState.IsAppInForeground) {

				if (AppController.getInstance().getCurrentActivity() instanceof VideoPlayerActivity) {
					VideoPlayerActivity videoPlayerActivity=(VideoPlayerActivity)AppController.getInstance().getCurrentActivity();
					// Playback is paused so the video does not run past expiry;
					// OnCancelBtnClickListener resumes it if the user dismisses the dialog.
					if(videoPlayerActivity!=null&&videoPlayerActivity.mVideoPlayerFragment!=null&&videoPlayerActivity.mVideoPlayerFragment.exoPlayer!=null){
						videoPlayerActivity.mVideoPlayerFragment.exoPlayer.setPlayWhenReady(false);
					}
				}
				// The dialog is withheld on configuration and splash screens, though the
				// subscription state above is already cleared.
				if (AppController.getInstance().getCurrentActivity() instanceof ConfigDataActivity || AppController.getInstance().getCurrentActivity() instanceof SplashVideoActivity) {
					Log2.debug(TAG, "mSubsExpTimeStamp not shown subs exp dialog here");

				} else {
					String message = context.getString(R.string.al_sub_exp_notify_msg);

					ComponentProvider.getInstance().getSubscriptionValidation().setActiveInternetView(
							AppController.getInstance().getCurrentActivity(),
							context.getString(R.string.al_sub_exp_notify_title), "", message,
							context.getString(R.string.al_cancel_btn),
							context.getString(R.string.al_subscribe_btn),
							LocalNotifyReceiver.this,
							1045);
				}
				Log2.debug(TAG, "mSubsExpTimeStamp not subs screen ");
			} else{
				String newStrMsg = context.getString(R.string.al_sub_exp_notify_info_msg);
				NotificationHelper notificationHelper = new NotificationHelper(context);
				notificationHelper.generateSubsNotification(context, newStrMsg, System.currentTimeMillis());
				Log2.debug(TAG, "mSubsExpTimeStamp IsAppInForeground false "+AppState.IsAppInForeground);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void OnCancelBtnClickListener(int mRequestCode) {
		Log2.debug(TAG, "mSubsExpTimeStamp OnCancelBtnClickListener " + mRequestCode);
		switch (mRequestCode) {
			// Resumes the player paused in callSubsNotification, but only if the video player is
			// still the current activity.
			case 1045:
				if ( AppController.getInstance().getCurrentActivity() instanceof VideoPlayerActivity) {
					VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) AppController.getInstance().getCurrentActivity();

					if (videoPlayerActivity != null && videoPlayerActivity.mVideoPlayerFragment != null && videoPlayerActivity.mVideoPlayerFragment.exoPlayer != null) {
						videoPlayerActivity.mVideoPlayerFragment.exoPlayer.setPlayWhenReady(true);
						videoPlayerActivity.mVideoPlayerFragment.onPlayerStateUsingPlayModeFlag();
					}
				}
				break;

		}

	}

	@Override
	public void OnDialogDownloadBtnClickListener(int mRequestCode) {
		Log2.debug(TAG, "mSubsExpTimeStamp OnDialogDownloadBtnClickListener " + mRequestCode+", "+AppController.getInstance().getCurrentActivity().getLocalClassName());
		Log2.debug(TAG, "mSubsExpTimeStamp OnDialogDownloadBtnClickListener " + mRequestCode+", "+AppController.getInstance().getCurrentActivity().getClass().getName());

	}


}
