package com.syvinor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.syvinor.android.activity.HomeActivity;
import com.syvinor.android.activity.SplashActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.constant.SubscriptionState;
import com.syvinor.android.kotlinFilterUtility.Message;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.NotificationScheduler;
import com.syvinor.android.utility.PreferenceData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotifyReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetAppState() {
        AppState.LocalNotificationVideoId = null;
        AppState.LocalNotificationVideoType = null;
        AppState.LocalNotificationVideoLanguage = null;
    }

    @Test
    public void weeklyVideoAlarmNotifiesAndOpensSplashWithTheVideo() {
        NotificationScheduler.getInstance().LocalVideoNotifyRegistration(context, System.currentTimeMillis(),
                new Message("7", "USNR1_20240101", "1", "New song", "english-us", "Twinkle"), 1001);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        new LocalNotifyReceiver().onReceive(context, fired);

        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        assertEquals("USNR1_20240101", AppState.LocalNotificationVideoId);
        assertEquals("english-us", AppState.LocalNotificationVideoLanguage);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscriptionExpiryClearsThePaidStateEvenWithTheAppAway() {
        SubscriptionState.PaidSubscriptionIsAvailable = true;
        PreferenceData.getInstance().setStringData("SubscriptionCurrentPlan", "monthly");
        AppState.IsAppInForeground = false;
        Intent expired = new Intent(context, LocalNotifyReceiver.class).setAction(LocalNotifyReceiver.ACTION_SUBSCRIPTION_EXPIRED)
                .putExtra("SubsExpTimeStamp", System.currentTimeMillis()).putExtra("SubsCurrentPlanStr", "monthly");

        new LocalNotifyReceiver().onReceive(context, expired);

        assertFalse(SubscriptionState.PaidSubscriptionIsAvailable);
        assertFalse(PreferenceData.getInstance().IsKeyContains("SubscriptionCurrentPlan"));
        assertFalse(PreferenceData.getInstance().getBooleanData("PreviousSessionPaid"));
    }

    @Test
    public void downloadFinishedBroadcastReachesTheScreenAsAMessage() {
        String[] shown = {null};
        DownloadNotifyReceiver receiver = new DownloadNotifyReceiver();
        receiver.SetReceiverListener(msg -> shown[0] = msg);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ConstantKey.BROAD_CAST_RECEIVER_ACTION_CODE));
        AppState.mDownloadedVideoCount = 1;

        ActivityNavigator.getInstance().setBroadcastDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "Twinkle");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(shown[0]);
        assertTrue(shown[0].contains("Twinkle"));
    }
}
