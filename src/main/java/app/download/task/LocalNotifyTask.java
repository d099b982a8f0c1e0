/*
 * Schedules weekly local video notifications from a JSON list kept in a file. The server type
 * sends a GET whose response comes back through OnSuccessResponse to setLocalNotification, which
 * writes it to the file and returns. Any other type reads that file, parses its first object,
 * filters its messages by the saved language ids, and registers one notification per day and time
 * pair with a randomly picked message. A server sync therefore has to run before a file run has
 * anything to schedule.
 */
package app.download.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import app.baseurl.VolleyRequestManager;
import app.config.LanguageUtils;
import app.log.Log2;
import com.google.gson.Gson;

import com.syvinor.android.kotlinFilterUtility.LanguageMessageFilter;
import com.syvinor.android.kotlinFilterUtility.LocalNotification;
import com.syvinor.android.kotlinFilterUtility.Message;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.manager.NotificationScheduler;
import com.syvinor.android.model.LanguageVO;
import com.syvinor.android.utility.CommonUtils;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TimeStampManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class LocalNotifyTask extends AsyncTask<Void, Void, Void> implements VolleyRequestManager.ResponseCallback {

    private static final String TAG = "LocalNotifyTask";
    private Context mContext;
    /**
     * Request code sent with the GET and matched in OnSuccessResponse.
     */
    private final int LOCAL_NOTIFY_UPDATED = 1;
    public static final int TYPE_SYNC_SERVER = 1;
    public static final int TYPE_SYNC_FILE = 2;
    /**
     * Chooses the branch in doInBackground and whether setLocalNotification stops after saving.
     */
    private int type = 0;
    private ArrayList<String> mTempNotifyId = new ArrayList<>();

    public LocalNotifyTask(Context mContext, int type) {
        this.type = type;
        this.mContext = mContext;
    }


    @Override
    protected Void doInBackground(Void... params) {
        // The response arrives later through the callback, so doInBackground returns before
        // anything is saved. Any type other than TYPE_SYNC_SERVER, not just TYPE_SYNC_FILE, takes
        // the file path.
        if (type == TYPE_SYNC_SERVER) {
            String url;
            // Without multiple languages the current language is sent as a parameter; otherwise no
            // language is sent.
            if (!LanguageUtils.IS_MULTIPLE_LANGUAGE)
                url = "https://kidsapp.example/kidsong/liteytapirequest.php?reqId=5&appLanguage=" + LanguageUtils.getLanguage();
            else
                url = "https://kidsapp.example/kidsong/liteytapirequest.php?reqId=5";

            VolleyRequestManager.getInstance().VolleyGetMethod(url, this, LOCAL_NOTIFY_UPDATED);
        } else {
            // An empty response makes setLocalNotification skip saving and go straight to reading
            // the file.
            setLocalNotification("");
        }
        return null;
    }

    // Picks one random message index and remembers its id; runs a single pass only.
    private int getRandomMessage(List<Message> modifyMessage) {
        Random r = new Random();
        int rand = 0;
        boolean run = true;
        while (run) {
            // nextInt throws IllegalArgumentException on an empty list; the catch in
            // setLocalNotification ends scheduling at that point.
            rand = r.nextInt(modifyMessage.size());
            String id = modifyMessage.get(rand).getId();
            if (!mTempNotifyId.contains(id)) {
                mTempNotifyId.add(id);
            }
            run = false;
        }
        return rand;
    }

    private void setLocalNotification(String response) {
        try {
            if (CommonUtils.isNullOrEmpty(response)) {
                Log2.debug("testing ", "LocalNotificationPlayVideoTask from local file");
            } else {
                Log2.debug("testing ", "LocalNotificationPlayVideoTask from server");
                // Parsing as a JSONArray first means a response that is not an array throws and is
                // never written.
                JSONArray json = new JSONArray(response);
                FileManager.getInstance().writePlistFile(mContext,
                        json.toString(), FileManager.getInstance().mLocalNotifyFileName);
            }

            // A server sync stops here, so scheduling only happens in a later file-type run.
            if (type == TYPE_SYNC_SERVER)
                return;

            String firebaseContent = FileManager.getInstance().readPlistDataFromFile(mContext, FileManager.getInstance().mLocalNotifyFileName);
            Log2.debug("testing ", "LocalNotificationPlayVideoTask from local file");

            if (!CommonUtils.isNullOrEmpty(firebaseContent)) {
                Log2.debug("testing ", "LocalNotificationPlayVideoTask from local file");
                JSONArray firebaseContentArr = new JSONArray(firebaseContent);

                Log2.debug("testing ", "LocalNotificationPlayVideoTask from local file " + firebaseContentArr.toString());

                // optJSONObject returns null for an empty array or a non-object first element; the
                // toString below then throws and the catch ends the run.
                JSONObject firebaseContentDict = firebaseContentArr.optJSONObject(0);

                Log2.debug("testing ", "LocalNotificationPlayVideoTask from local file 11" + firebaseContentDict.toString());

                Gson mParser = new Gson();

                LocalNotification localNotification = mParser.fromJson(firebaseContentDict.toString(), LocalNotification.class);


                // Saved ids form a comma-separated string; for example "1,3" becomes ["1", "3"].
                // If nothing is saved, the first entry of languageIdsList is used.
                ArrayList<String> languageIdsList = new ArrayList<>(Arrays.asList(PreferenceData.getInstance().getStringData("local_video_notify_lang_saved_key",
                        LanguageVO.getInstance().languageIdsList[0]).split(",")));

                Log2.debug("testing ", "LocalNotificationPlayVideoTask from local file 123 " + languageIdsList.toString() + "\n" + localNotification.getMessages());

                List<Message> modifyMessage = LanguageMessageFilter.INSTANCE.getLanguagePreferredNotifyList(
                        localNotification.getMessages(), languageIdsList);
                PreferenceData.getInstance().setTimeStamp("local_notify_video_updated_time", System.currentTimeMillis());

                // One Calendar is reused for every pair. Each pass overwrites the day of week,
                // hour, minute and second within the current week, and milliseconds keep the
                // current value.
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                cal.setTimeInMillis(System.currentTimeMillis());

                // Ids start at 1001 and rise by one per pair; for example, 2 days and 3 times give
                // ids 1001 to 1006.
                int id = 1000;
                for (int i = 0; i < localNotification.getDays().size(); i++) {
                    for (int j = 0; j < localNotification.getTime().size(); j++) {
                        id++;
                        // A time such as " 08:30 " is trimmed and split into hour 8 and minute 30.
                        // Day values are used as Calendar.DAY_OF_WEEK numbers, where 1 is Sunday
                        // and 7 is Saturday.
                        String[] timeSplit = localNotification.getTime().get(j).trim().split(":");


                        cal.set(Calendar.DAY_OF_WEEK, Integer.parseInt(localNotification.getDays().get(i).toString()));
                        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeSplit[0]));
                        cal.set(Calendar.MINUTE, Integer.parseInt(timeSplit[1]));
                        cal.set(Calendar.SECOND, 0);

                        int randomInt = getRandomMessage(modifyMessage);
                        Log2.debug("testing ", "LocalNotificationPlayVideoTask > " + randomInt + ", " + modifyMessage.get(randomInt).getVideoid());
                        Log2.debug("testing ", "LocalNotificationPlayVideoTask > " + cal.getTimeInMillis() + ", " + cal.getTime() + ", " + TimeStampManager.getInstance().convertTimeStampToDate(cal.getTimeInMillis(), 2));

                        NotificationScheduler.getInstance().LocalVideoNotifyRegistration(mContext, cal.getTimeInMillis(), modifyMessage.get(randomInt), id);
                    }
                }

            } else {
                Log2.debug("testing ", "LocalNotificationPlayVideoTask not set");
            }

        } catch (Exception e) {
            // Any parse or scheduling failure stops the remaining pairs; notifications already
            // registered stay.
            e.printStackTrace();
        }
    }

    @Override
    public int OnTimeOutResponse() {
        return 0;
    }

    @Override
    public void OnErrorResponse(int code) {
        // On error the shared request manager instance is cleared and nothing is saved or
        // scheduled.
        VolleyRequestManager.getInstance().setClearInstance();
    }

    @Override
    public void OnSuccessResponse(String response, int requestCode) {
        Log2.debug(TAG, "OnSuccessResponse\t" + response);
        switch (requestCode) {
            case LOCAL_NOTIFY_UPDATED:
                try {
                    // The manager instance is cleared before the response is processed.
                    VolleyRequestManager.getInstance().setClearInstance();
                    setLocalNotification(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
