/*
 * Builds and posts status-bar notifications for push messages and locally scheduled video alerts.
 * The public methods choose the Intent a tap should open and pass it, with title, body and time,
 * to setNotificationManager, which creates the channel on Android 8 and later, wraps the Intent in
 * a PendingIntent and posts through a lazily fetched NotificationManager. Push messages open a
 * video deeplink, a web page or SplashActivity; local alerts open SplashActivity with the video's
 * ID, type and language as extras.
 */
package com.syvinor.android.utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.activity.ConfigDataActivity;
import com.syvinor.android.activity.SplashActivity;
import com.syvinor.android.constant.AppState;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHelper extends ContextWrapper {
    /**
     * Categories passed as `from`; only the subscription category gets a fixed notification ID.
     */
    private final int SUBSCRIPTION_EXPIRED_CATEGORY = 1;
    private final int LOCAL_VIDEO_CATEGORY = 2;
    private final int PINPOINT_NEW_VIDEO_CATEGORY = 0;

    private static final String VIDEOS_NOTIFY_CHANNEL_ID = "notify.id";
    private static final String LOCAL_VIDEO_CHANNEL_NAME = "Notification";

    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
    }

    /**
     * Fetched on first use and reused for every later call on this helper.
     */
    private NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * nextInt(8999) yields 0 to 8998, so results run from 1000 to 9998.
     */
    private int getRandom() {
        Random random = new Random();
        return random.nextInt(8999) + 1000;
    }


    /**
     * Subscription notifications use ID 1, so each replaces the previous one; the others get a
     * random ID and stack, though two drawing the same number replace each other. An empty title
     * falls back to the app-name string.
     */
    private void setNotificationManager(Context context, Intent intent, long sentTime, String body, String title, int from) {
        int notify_id = 0;
        if (from == SUBSCRIPTION_EXPIRED_CATEGORY) {
            notify_id = 1;
        } else {
            notify_id = getRandom();
        }

        if (CommonUtils.isNullOrEmpty(title)) {
            title = getString(R.string.txt_syvinor_free);
        }
        // A separate random request code keeps this PendingIntent apart from others built from an
        // equal Intent; PendingIntent matching ignores extras, so with FLAG_UPDATE_CURRENT a
        // shared code would overwrite the extras of an earlier notification.
        int requestID = getRandom();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android 8; creating one again with an existing ID does not
        // change its settings, so repeating this on every notification keeps the first settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(VIDEOS_NOTIFY_CHANNEL_ID, LOCAL_VIDEO_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(4);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            getManager().createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, VIDEOS_NOTIFY_CHANNEL_ID);

        builder.setAutoCancel(true);
        // -1 is DEFAULT_ALL, but the later setDefaults(5) replaces it with sound and lights only
        // (1 | 4).
        builder.setDefaults(-1);
        builder.setWhen(sentTime);
        builder.setSubText(getString(R.string.txt_syvinor_free));
        builder.setContentTitle(title);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(body);
        builder.setStyle(style);

        builder.setContentText(body);
        builder.setDefaults(5);
        builder.setContentIntent(pendingIntent);
        // 2 is PRIORITY_MAX; it takes effect only before Android 8, where the channel importance
        // decides instead.
        builder.setPriority(2);
        builder.setTicker(getString(R.string.txt_syvinor_free));
        // From Android 5 the small icon is drawn as a white silhouette, tinted with the given
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.mipmap.ic_notify_white);
            builder.setColor(ContextCompat.getColor(context, R.color.notify_icon_bg_color));
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);
        getManager().notify(notify_id, builder.build());
    }

    //Pin point Notification Message to open App or Web page
    public void generatePinPointNotification(Context context, Bundle notification) {
        // Bundle.getString returns null for missing keys, and every later check goes through
        // isNullOrEmpty.
        String msgBody = notification.getString("pinpoint.notification.body");
        String msgTitle = notification.getString("pinpoint.notification.title");
        String msgUrl = notification.getString("pinpoint.url");
        String imageUrl = notification.getString("pinpoint.notification.imageUrl");
        // getLong returns 0 when the key is missing, and that value becomes the notification time.
        long send_time = notification.getLong("google.sent_time");
        String pinPointDeeplink = null;
        if (notification.containsKey("pinpoint.deeplink")) {
            pinPointDeeplink = notification.getString("pinpoint.deeplink");
            // Decoded before the prefix check so the prefix can be matched and the rest parsed as
            // JSON.
            pinPointDeeplink = Uri.decode(pinPointDeeplink);
        }
        Log2.debug("Notify Util ", "generatePinPointNotification msgBody |  msgTittle " + msgTitle + ", " + msgBody + ", " + pinPointDeeplink + ", " + notification.toString());

        Intent intent = null;
        // Without a deeplink, msgUrl wins over imageUrl; with neither the app opens at
        // SplashActivity.
        if (CommonUtils.isNullOrEmpty(pinPointDeeplink)) {
            if (CommonUtils.isNullOrEmpty(msgUrl) && CommonUtils.isNullOrEmpty(imageUrl)) {
                intent = new Intent(context, SplashActivity.class);
            } else {
                if (!CommonUtils.isNullOrEmpty(msgUrl)) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msgUrl));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrl));
                }
            }
        } else {
            try {
                Log2.debug("Notify Util ", "generatePinPointNotification msgBody |  msgTittle pinpoint.deeplink " + msgTitle + ", " + msgBody + ", " + pinPointDeeplink + ", " + notification.toString());
                String videoId = "";
                String lang_key = "";
                // The text after the prefix is parsed as JSON and only the first newvideodetails
                // entry supplies the video ID and language. A deeplink without this prefix still
                // opens SplashActivity, with empty ID and language extras.
                if (pinPointDeeplink.contains("newvideonotify://videoapp.example/")) {
                    pinPointDeeplink = pinPointDeeplink.replace("newvideonotify://videoapp.example/", "");
                    JSONObject newVideoJObj = new JSONObject(pinPointDeeplink);
                    JSONArray newVideoJArr = newVideoJObj.optJSONArray("newvideodetails");
                    JSONObject firstVideo = newVideoJArr == null ? null : newVideoJArr.optJSONObject(0);
                    if (firstVideo != null) {
                        videoId = firstVideo.optString("YoutubeId");
                        lang_key = firstVideo.optString("VideoLanguage");
                    }
                }
                intent = new Intent(context, SplashActivity.class);
                intent.putExtra("local_notify_video_id", videoId);
                intent.putExtra("local_notify_video_type", "1");
                intent.putExtra("Local_notify_lang_key", lang_key);
            } catch (JSONException e) {
                e.printStackTrace();
                intent = new Intent(context, SplashActivity.class);
            }
        }
        setNotificationManager(context, intent, send_time, msgBody, msgTitle, PINPOINT_NEW_VIDEO_CATEGORY);
    }


    public void generateSubsNotification(Context context, String body, long send_time) {
        Log2.debug("Notify Util ", "generateSubsNotification " + ConfigDataActivity.isSessionStarted + ", " + AppState.IsAppInForeground);
    }

    /**
     * Uses the same extra keys as the deeplink path, plus notify_from_local set to true; the video
     * name becomes the body text.
     */
    public void setLocalVideoNotifyManager(Context context, String videoId, long sentTime, String videoName, String title, String videoType, String languageKey) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("local_notify_video_id", videoId);
        intent.putExtra("local_notify_video_type", videoType);
        intent.putExtra("Local_notify_lang_key", languageKey);
        intent.putExtra("notify_from_local", true);
        setNotificationManager(context, intent, sentTime, videoName, title, LOCAL_VIDEO_CATEGORY);
    }
}
