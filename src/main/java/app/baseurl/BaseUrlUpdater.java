package app.baseurl;

import android.content.Context;

import app.log.Log2;
import app.crypto.EncryptDecrypt;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the config response, stores its fields in AppConfig, decrypts the image, thumbnail
 * and video base URLs into VideoCache and then calls OnBaseAPIUpdated. The callback fires only
 * when every step succeeds. Errors and timeouts never reach it.
 */
public class BaseUrlUpdater implements VolleyRequestManager.ResponseCallback {

    private static final String mVersion = "version";
    private static final String mThumbnail = "BaseUrl";
    private static final String mInformation = "information";
    private static final String mStatusCode = "status_code";
    private static final String mSecretData = "data";

    private final String mYT_thumb_url = "yt_thumb_url";

    private Callback callbackListener;
    private static final String Log_Tag = "UpdateBaseUrl";

    /**
     * Request type passed to VolleyRequestManager. OnSuccessResponse ignores any response carrying
     * a different type.
     */
    private final int CHECK_PLIST_UPDATED = 1;

    public BaseUrlUpdater(Context context, Callback callbackListener) {
        this.callbackListener = callbackListener;
        String mConfigApiUrl = "https://content.example/kidsong/liteytapirequest.php?";
        Log2.debug(Log_Tag, "configPlistAPI net on ");
        final String finalConfigApiUrl = mConfigApiUrl;
        Runnable runnable = new Runnable() {
            public void run() {
                getServerUrl(finalConfigApiUrl);
            }
        };
        // The request is handed to TaskRunner, so it is not sent from inside the constructor.
        TaskRunner.invokeOnUiThread(runnable, 1L);
    }

    /**
     * Only status_code 200 changes state. A missing status_code reads as 0 and is logged like any
     * other non-200 value. The AppConfig setters run before the version is parsed as a float, so a
     * non-numeric version leaves them updated but skips decryption and the callback.
     */
    private void ConfigAPIJSON(String JSONVal) throws JSONException {
        {
            {
                JSONObject jsonObject = new JSONObject(JSONVal);
                if (jsonObject.optInt(mStatusCode) == 200) {
                    AppConfig.getInstance().setData(jsonObject.optString(mSecretData));
                    JSONObject jsonObject1 = jsonObject.optJSONObject(mInformation);
                    String tempS = jsonObject1.optString(mVersion);
                    AppConfig.getInstance().setVersion(tempS);
                    AppConfig.getInstance().setThumbnail(jsonObject1.optString(mThumbnail));
                    AppConfig.getInstance().setYt_thumb_url(jsonObject1.optString(mYT_thumb_url));
                    AppConfig.getInstance().setVideoUrls(jsonObject1);
                    PreferenceData.getInstance().setVersionData("version_new", Float.parseFloat(tempS));
                    // Must run after the setters above, because it reads data and the URLs back
                    // from AppConfig.
                    SetEncryptedUrlFromJsonResponse();
                } else {
                    Log2.debug(Log_Tag, "ParsePlistData ConfigAPIJSON not 200");
                }
            }
        }
    }

    /**
     * The key is the server's data field with a fixed suffix appended. If any decrypt throws,
     * the exception is caught and VideoCache may be only partly updated. The callback is not
     * called in that case.
     */
    private void SetEncryptedUrlFromJsonResponse() {
        try {
            EncryptDecrypt encryptDecrypt = new EncryptDecrypt();
            encryptDecrypt.SetSecretKey(AppConfig.getInstance().getData() + "YOUR_KEY_SUFFIX");
            String tempString = new String(encryptDecrypt.decrypt(AppConfig.getInstance().getThumbnail()));
            String tempString2 = new String(encryptDecrypt.decrypt(AppConfig.getInstance().getYt_thumb_url()));
            VideoCache.getInstance().setmBaseThumbnailUrl(tempString);
            VideoCache.getInstance().setmBaseYT_thumb_url(tempString2);
            AppConfig.getInstance().decryptVideoUrls(encryptDecrypt);
            callbackListener.OnBaseAPIUpdated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored config and video versions. Any value of zero or below is sent as "1.0", for
     * example when nothing has been stored yet.
     */
    private void getServerUrl(String mConfigApiUrl) {
        try {
            float mVersion;
            Log2.debug(Log_Tag, "getServerUrl Case III");
            mVersion = PreferenceData.getInstance().getVersionData("version_new");
            if (mVersion <= 0) {
                mVersion = (float) 1.0;
                Log2.debug(Log_Tag, "mVersion " + mVersion);
            }

            float tempMVideoVersion = PreferenceData.getInstance().getVersionData("new_video_version");
            //Failsafe Portion [If Version API not given any Version from server]
            if (tempMVideoVersion <= 0)
                tempMVideoVersion = (float) 1.0;

            VolleyRequestManager.getInstance().StringRequest(mConfigApiUrl, String.valueOf(mVersion), String.valueOf(tempMVideoVersion), this, CHECK_PLIST_UPDATED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnSuccessResponse(String response, int RequestType) {
        if (RequestType == CHECK_PLIST_UPDATED) {
            try {

                ConfigAPIJSON(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are ignored, so the callback is never called and no retry happens here.
     */
    @Override
    public void OnErrorResponse(int RequestType) {

    }

    @Override
    public int OnTimeOutResponse() {
        return 0;
    }

    public interface Callback {
        void OnBaseAPIUpdated();
    }
}
