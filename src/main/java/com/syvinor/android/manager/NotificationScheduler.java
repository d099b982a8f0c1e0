/*
 * Schedules local notifications as AlarmManager broadcasts to LocalNotifyReceiver: a one-shot
 * alarm at the stored subscription expiry time, and weekly repeating alarms that carry video
 * message fields. The single lazily created instance keeps the subscription alarm and its
 * PendingIntent in fields, so a later registration can cancel the earlier alarm before scheduling
 * a new one. Expiry data comes from PreferenceData and is deleted when the expiry lies before both
 * the device clock and SubscriptionState.mCurrentTimeStamp.
 */
package com.syvinor.android.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.log.Log2;
import com.syvinor.android.constant.SubscriptionState;
import com.syvinor.android.kotlinFilterUtility.Message;
import com.syvinor.android.service.LocalNotifyReceiver;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TimeStampManager;

import java.util.Calendar;
import java.util.TimeZone;

public class NotificationScheduler {

    private static NotificationScheduler mInstance = null;
    private final String logTag = "NotificationManager";
    /**
     * A null value means no subscription alarm is tracked; cancelSubsExpAlarm sets it back to null
     * but leaves SubsPendingIntent holding the cancelled intent.
     */
    private AlarmManager SubsAlarmManager = null;
    private PendingIntent SubsPendingIntent = null;

    public NotificationScheduler() {
    }

    public static NotificationScheduler getInstance() {
        if (null == mInstance) {
            mInstance = new NotificationScheduler();
        }
        return mInstance;
    }

    /**
     * Schedules an alarm at the stored subscription expiry time. Removes the
     * stored subscription data instead when it has already expired.
     *
     * @param mContext
     */
    public void SubscriptionExpNotifyRegistration(Context mContext) {
        Log2.debug(logTag, "mSubsExpTimeStamp SubscriptionExpNotifyRegistration");

        // Cancelling first means this instance tracks at most one expiry alarm at a time.
        if (null != SubsAlarmManager) {
            cancelSubsExpAlarm();
        }

        if (PreferenceData.getInstance().IsKeyContains("SubscriptionExpiryTimestamp")) {
            long mSubsExpTimeStamp = PreferenceData.getInstance().getTimeStamp("SubscriptionExpiryTimestamp");
            Log2.debug(logTag, "mSubsExpTimeStamp " + mSubsExpTimeStamp);

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            long mCurrentTimeInMillis1 = calendar.getTimeInMillis();
            Log2.debug(logTag, "mCurrentTimeInMillis1 " + mCurrentTimeInMillis1 + ", " + System.currentTimeMillis());
            Log2.debug(logTag, "mCurrentTimeInMillis1 " + TimeStampManager.getInstance().convertTimeStampToDate(mCurrentTimeInMillis1, 2));
            calendar.setTimeInMillis(mSubsExpTimeStamp);
            Log2.debug(logTag, "mCurrentTimeInMillis2 subs exp " + calendar.getTimeInMillis());
            Log2.debug(logTag, "mCurrentTimeInMillis2 subs exp " + TimeStampManager.getInstance().convertTimeStampToDate(calendar.getTimeInMillis(), 2));

            // A positive difference means the expiry is still ahead. For example, an expiry 1,000
            // ms after now gives 1000 and goes straight to scheduling, while one 500 ms before now
            // gives -500 and reaches the second check.
            long diffMillis = calendar.getTimeInMillis() - mCurrentTimeInMillis1;

            Log2.debug(logTag, "diffMillis " + diffMillis);

            if (diffMillis < 0) {
                Log2.debug(logTag, "mCurrentTimeInMillis2 subs exp mCurrentTimeStamp " + System.currentTimeMillis());
                Log2.debug(logTag, "mCurrentTimeInMillis2 subs exp mCurrentTimeStamp " + TimeStampManager.getInstance().convertTimeStampToDate(SubscriptionState.mCurrentTimeStamp, 2));
                // This second comparison uses SubscriptionState.mCurrentTimeStamp instead of the
                // device clock. For example, with an expiry of 100, a clock of 200 and a stored
                // time of 50, diffMillis is -100 but diffMillis2 is 50. The data is kept and the
                // alarm is set at a time already past, which AlarmManager delivers right away.
                long diffMillis2 = calendar.getTimeInMillis() - SubscriptionState.mCurrentTimeStamp;
                Log2.debug(logTag, "diffMillis2 " + diffMillis2);

                if (diffMillis2 < 0) {
                    // Both keys go together, so the next call fails the IsKeyContains check and
                    // schedules nothing.
                    PreferenceData.getInstance().removeKey("SubscriptionExpiryTimestamp");
                    PreferenceData.getInstance().removeKey("SubscriptionCurrentPlan");
                    return;
                }
            }

            long mNotifyMillis = calendar.getTimeInMillis();

            String mSubsCurrentPlanStr = PreferenceData.getInstance().getStringData("SubscriptionCurrentPlan");
            Log2.debug(logTag, "mNotifyMillis " + mNotifyMillis + "\n" + TimeStampManager.getInstance().convertTimeStampToDate(mNotifyMillis, 2) + "\n" + mSubsCurrentPlanStr);

            Intent intent = new Intent(mContext, LocalNotifyReceiver.class);
            intent.setAction("com.syvinor.android.service.subs.expired");
            intent.putExtra("id", 1);
            intent.putExtra("SubsExpTimeStamp", mSubsExpTimeStamp);
            intent.putExtra("SubsCurrentPlanStr", mSubsCurrentPlanStr);
            // Request code 1 identifies the expiry broadcast. With FLAG_UPDATE_CURRENT, a matching
            // existing PendingIntent keeps its identity and takes the new expiry and plan extras.
            SubsPendingIntent = PendingIntent.getBroadcast(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            SubsAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            SubsAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), this.SubsPendingIntent);
        }
    }

    private void cancelSubsExpAlarm() {
        try {
            if (null != SubsAlarmManager) {
                Log2.debug(logTag, "mSubsExpTimeStamp cancelSubsExpAlarm");
                // The alarm is unregistered first, then the PendingIntent itself is cancelled so
                // it can no longer be sent.
                SubsAlarmManager.cancel(SubsPendingIntent);
                SubsPendingIntent.cancel();
                SubsAlarmManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Schedules a weekly repeating local video notification.
     *
     * @param mContext
     * @param mTimeStamp
     * @param mMessage
     * @param mRequestCode
     */
    public void LocalVideoNotifyRegistration(Context mContext, long mTimeStamp, Message mMessage, int mRequestCode) {
        Intent intent = new Intent(mContext, LocalNotifyReceiver.class);
        intent.setAction("com.syvinor.android.service.video");
        intent.putExtra("Type", mMessage.getType());
        intent.putExtra("SubsExpTimeStamp", mTimeStamp);
        intent.putExtra("SubsCurrentPlanStr", "localVideo");
        intent.putExtra("Videoid", mMessage.getVideoid());
        intent.putExtra("Title", mMessage.getTitle());
        intent.putExtra("Message", mMessage.getMessage());
        intent.putExtra("language", mMessage.getLanguage());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        if (null != alarmManager) {
            // Type 0 is the RTC_WAKEUP constant, and the interval is seven days. Because the
            // repeat is inexact, delivery can drift from mTimeStamp. Calls with different
            // mRequestCode values keep separate alarms, while a repeated code replaces the earlier
            // alarm's extras and schedule.
            alarmManager.setInexactRepeating(0, mTimeStamp, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
        }
    }

}
