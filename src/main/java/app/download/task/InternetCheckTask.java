package app.download.task;

import android.os.AsyncTask;

import app.baseurl.BackendUrl;
import app.log.Log2;

import com.syvinor.android.activity.AppBaseActivity;
import com.syvinor.android.constant.ConstantConfigData;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks on a worker thread that the internet is really reachable (a connected network may still
 * have no access), then records the answer in AppBaseActivity.appLastInternetState and reports it
 * to the listener on the main thread.
 */
public class InternetCheckTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "InternetCheckTask";
    private static final int TIMEOUT_MS = 3000;

    public interface InternetStateListener {
        void OnNetworkChanged(boolean isNetworkActive);
    }

    private final InternetStateListener mListener;

    public InternetCheckTask(InternetStateListener listener) {
        this.mListener = listener;
    }

    /**
     * Any answer from the server counts as reachable; a failure to connect or read does not.
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(BackendUrl.rewrite(ConstantConfigData.mCheckGoogleURL)).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            return connection.getResponseCode() > 0;
        } catch (Exception e) {
            Log2.debug(TAG, "not reachable " + e);
            return false;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Boolean isNetworkActive) {
        AppBaseActivity.appLastInternetState = isNetworkActive
                ? AppBaseActivity.INTERNET_STATE_ACTIVE : AppBaseActivity.INTERNET_STATE_INACTIVE;
        if (mListener != null)
            mListener.OnNetworkChanged(isNetworkActive);
    }
}
