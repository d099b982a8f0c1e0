/*
 * Runs local notifications end to end against StandInBackend. A raised notification version makes
 * the app fetch a notice file, the category screen turns the notice times into weekly alarms for
 * LocalNotifyReceiver, and a fired alarm posts a notification whose tap goes through
 * SplashActivity to the video player. Other tests check that the receiver's subscription-expiry
 * action clears the paid state, and that DownloadNotifyReceiver passes a local broadcast on to its
 * listener. The AppState notification fields are static, so they are cleared after each test to
 * keep one test's notification video from steering another test's launch.
 */
package com.syvinor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.google.android.exoplayer2.Player;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import app.baseurl.StandInBackend;

import com.syvinor.android.AppHost;
import com.syvinor.android.activity.CategoryActivityTest;
import com.syvinor.android.activity.ConfigDataActivity;
import com.syvinor.android.activity.SplashActivity;
import com.syvinor.android.activity.VideoPlayerActivity;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.constant.ConstantKey;
import com.syvinor.android.constant.SubscriptionState;
import com.syvinor.android.manager.ActivityNavigator;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.utility.PreferenceData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocalNotifyReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetAppState() {
        AppState.LocalNotificationVideoId = null;
        AppState.LocalNotificationVideoType = null;
        AppState.LocalNotificationVideoLanguage = null;
    }

    /** Day of week, hour and minute of an alarm, as "2 18:10". */
    private static String slot(long time) {
        // Uses the default time zone. DAY_OF_WEEK runs from 1 (Sunday) to 7, and minutes are not
        // zero-padded, so an alarm at 18:10 on a Monday gives "2 18:10".
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.DAY_OF_WEEK) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    /** The notice file the config's notification version fetched, as the app reads it. */
    private String notices() {
        // String.valueOf turns a null read into "null", so the contains checks just fail instead
        // of throwing before the file is written.
        return String.valueOf(FileManager.getInstance().readPlistDataFromFile(context, FileManager.getInstance().mLocalNotifyFileName));
    }

    /** Waits for the AsyncTasks started so far (the file mode of LocalNotifyTask schedules on its own thread). */
    private static void tasksDone() throws Exception {
        // The serial executor runs its tasks one at a time in order. When this empty task
        // completes, every AsyncTask queued before it has finished. After 20 seconds, get throws a
        // TimeoutException.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void configNoticesAreScheduledWeeklyAndOneOpensThePlayerWithItsVideo() throws Exception {
        try (StandInBackend backend = new StandInBackend()) {
            // two videos of our own are the newest; notice times this hour and the next, so one is due while the test runs
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            Path props = backend.data.resolve("backend.properties"), catalog = backend.data.resolve("catalog.json");
            // Each replace only acts if the default text is present exactly; otherwise the file is
            // left unchanged and the later assertions fail.
            Files.writeString(props, Files.readString(props).replace("latest_count=3", "latest_count=2").replace("notification_version=1", "notification_version=7")
                    .replace("notify_time=18:00", "notify_time=" + hour + ":10," + (hour + 1) % 24 + ":40"));
            // The two %s fill in the id and the display name. The trailing comma lets the entry go
            // in front of the catalog's existing ones.
            String mine = "{\"YoutubeId\": \"%s\", \"DisplayName\": \"%s\", \"ThumbnailName\": \"stand1.png\", \"VideoCategoryId\": \"NurseryRhymes\","
                    + " \"CategoriesId\": \"Popular\", \"SearchTags\": \"moon\", \"VideoSizes\": \"1,1,1\", \"VideoLength\": \"2\"},";
            // The bracket is escaped for the regex, and "$0" writes the matched key back, so both
            // new entries are placed at the start of the English video listing.
            Files.writeString(catalog, Files.readString(catalog).replaceFirst("\"VideoListing-english-us\": \\[",
                    "$0" + String.format(mine, "USMOON1_20990101", "Hello Moon") + String.format(mine, "USMOON2_20990102", "Goodbye Moon")));
            // (the preferences may hold an earlier test's values: the zip is made due, no notices were set yet)
            PreferenceData.getInstance().setVersionData("version_new", 1.0f);
            PreferenceData.getInstance().removeKey("local_notify_video_updated_time");
            AppHost host = new AppHost(a -> { });
            host.launch();
            host.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(30));
            // Waits until the notice file holds the second notice. The assertion that follows
            // prints the whole file if either notice is missing.
            StandInBackend.idleUntil(() -> notices().contains("New: Goodbye Moon"));
            assertTrue(notices(), notices().contains("New: Hello Moon") && notices().contains("New: Goodbye Moon"));

            // the category screen schedules one weekly alarm per day and time
            CategoryActivityTest.start();
            // The alarms are set on an AsyncTask thread, so the shadow AlarmManager has to be read
            // only after those tasks finish.
            tasksDone();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
            Set<String> slots = new HashSet<>(), expected = new HashSet<>();
            for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
                // Every alarm must target LocalNotifyReceiver and repeat every seven days.
                assertEquals(LocalNotifyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
                assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
                slots.add(slot(alarm.getTriggerAtMs()));
            }
            // Seven days times two times gives 14 slots. The size check together with the set
            // equality shows that none is missing or duplicated.
            for (int day = 1; day <= 7; day++) {
                expected.add(day + " " + hour + ":10");
                expected.add(day + " " + (hour + 1) % 24 + ":40");
            }
            assertEquals(14, scheduled.size());
            assertEquals(expected, slots);

            // the alarm of this day and hour posts its notice, whose tap goes through SplashActivity to the player
            String hourNow = slot(System.currentTimeMillis()).replaceAll(":.*", ":");
            // get() throws if no alarm falls in the current day and hour.
            Intent fired = shadowOf(scheduled.stream().filter(a -> slot(a.getTriggerAtMs()).startsWith(hourNow)).findFirst().get().operation).getSavedIntent();
            new LocalNotifyReceiver().onReceive(context, fired);
            // Index 0 assumes this receiver call posted the only notification.
            Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            String video = fired.getStringExtra("Videoid");
            // The expected text follows from the alarm's "Videoid" extra: if it is
            // USMOON2_20990102, the text must be "New: Goodbye Moon".
            assertEquals("USMOON1_20990101".equals(video) ? "New: Hello Moon" : "New: Goodbye Moon", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
            // the tap launches the app: once the home screen is built after the intro video, the player streams the notice's video
            Files.copy(backend.data.resolve("videos/USSTAND1_20250301.mp4"), backend.data.resolve("videos/" + video + ".mp4"));
            List<String> screens = new ArrayList<>();
            // Records the simple class name of each activity in the order it appears.
            AppHost tap = new AppHost(a -> screens.add(a.getClass().getSimpleName()));
            tap.launch(open);
            // Stops at the home menu or at a player whose ExoPlayer is ready, whichever comes
            // first. The screens assertion then shows which of the two was reached.
            Activity player = tap.runUntil(a -> AppHost.homeMenuShown(a) || a instanceof VideoPlayerActivity && ((VideoPlayerActivity) a).mVideoPlayerFragment.exoPlayer != null
                    && ((VideoPlayerActivity) a).mVideoPlayerFragment.exoPlayer.getPlaybackState() == Player.STATE_READY, Duration.ofSeconds(30));
            assertEquals(Arrays.asList("SplashActivity", "HomeActivity", "ConfigDataActivity", "HomeActivity",
                    "SplashVideoActivity", "HomeActivity", "VideoPlayerActivity"), screens);
            assertEquals(video, player.getIntent().getBundleExtra("player_property").getString("videoId"));
            assertTrue(((VideoPlayerActivity) player).mVideoPlayerFragment.isPlaying());
            // closing the player leaves the home menu
            player.onBackPressed();
            assertTrue(AppHost.homeMenuShown(tap.runUntil(AppHost::homeMenuShown, Duration.ofSeconds(5))));

            // a second opening within the week schedules nothing new
            CategoryActivityTest.start();
            tasksDone();
            // Comparing the whole list shows that no alarm was added, removed or replaced.
            assertEquals(scheduled, alarms.getScheduledAlarms());

            // a new notification version fetches the notices again
            Files.writeString(props, Files.readString(props).replace("notification_version=7", "notification_version=8").replaceFirst("notify_time=.*", "notify_time=6:20"));
            // Building ConfigDataActivity makes the app read the config again and notice the new
            // version.
            Robolectric.buildActivity(ConfigDataActivity.class).setup();
            StandInBackend.idleUntil(() -> notices().contains("\"6:20\""));
            assertTrue(notices(), notices().contains("\"6:20\""));
        }
    }

    @Test
    public void subscriptionExpiryClearsThePaidStateEvenWithTheAppAway() {
        SubscriptionState.PaidSubscriptionIsAvailable = true;
        PreferenceData.getInstance().setStringData("SubscriptionCurrentPlan", "monthly");
        AppState.IsAppInForeground = false;
        // The expiry time is now, and the plan matches the stored "monthly".
        Intent expired = new Intent(context, LocalNotifyReceiver.class).setAction(LocalNotifyReceiver.ACTION_SUBSCRIPTION_EXPIRED)
                .putExtra("SubsExpTimeStamp", System.currentTimeMillis()).putExtra("SubsCurrentPlanStr", "monthly");

        new LocalNotifyReceiver().onReceive(context, expired);

        // All three parts of the paid state must be cleared even though the app is marked as in
        // the background.
        assertFalse(SubscriptionState.PaidSubscriptionIsAvailable);
        assertFalse(PreferenceData.getInstance().IsKeyContains("SubscriptionCurrentPlan"));
        assertFalse(PreferenceData.getInstance().getBooleanData("PreviousSessionPaid"));
    }

    @Test
    public void downloadFinishedBroadcastReachesTheScreenAsAMessage() {
        // A one-element array lets the listener lambda write the message it receives.
        String[] shown = {null};
        DownloadNotifyReceiver receiver = new DownloadNotifyReceiver();
        receiver.SetReceiverListener(msg -> shown[0] = msg);
        // The receiver hears only this action, and only through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ConstantKey.BROAD_CAST_RECEIVER_ACTION_CODE));
        AppState.mDownloadedVideoCount = 1;

        ActivityNavigator.getInstance().setBroadcastDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "Twinkle");
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the looper has
        // to run before the listener is called.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotNull(shown[0]);
        assertTrue(shown[0].contains("Twinkle"));
    }
}
