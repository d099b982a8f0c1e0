/*
 * Sends a GET for a stored URL on a background thread, with this object as the callback, and
 * forwards results to a caller-supplied ResponseCallback. SetCallbackUrl must be called before
 * execute because doInBackground reads Url. clearCallbackListener drops that target, so any later
 * responses are ignored.
 */
package app.download.task;

import android.os.AsyncTask;

import app.baseurl.VolleyRequestManager;
import app.baseurl.VolleyRequestManager.ResponseCallback;

public class VolleyCallbackTask extends AsyncTask<Void, Void, Void> implements VolleyRequestManager.ResponseCallback {

    private ResponseCallback mVolleyCallback;
    private String Url;
    /**
     * Request code sent with the GET; successes carrying any other code are not forwarded.
     */
    private final int LOCAL_NOTIFY_UPDATED = 1;

    public VolleyCallbackTask() {
    }

    @Override
    public int OnTimeOutResponse() {
        // Timeouts are not forwarded and report 0.
        return 0;
    }

    @Override
    public void OnErrorResponse(int code) {
        // Errors are forwarded with their code unchanged, whatever request produced them.
        if (mVolleyCallback != null) {
            mVolleyCallback.OnErrorResponse(code);
        }
    }

    @Override
    public void OnSuccessResponse(String response, int requestCode) {
        if (mVolleyCallback != null) {
            if (requestCode == LOCAL_NOTIFY_UPDATED) {
                mVolleyCallback.OnSuccessResponse(response, requestCode);
            }
        }
    }

    public void SetCallbackUrl(String url, ResponseCallback mVolleyCallback) {
        this.Url = url;
        this.mVolleyCallback = mVolleyCallback;
    }

    public void clearCallbackListener() {
        if (mVolleyCallback != null)
            mVolleyCallback = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The request is only queued here, so the task finishes before any response arrives.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        // The request reports to this object, which forwards to mVolleyCallback.
        VolleyRequestManager.getInstance().VolleyGetMethod(Url, this, LOCAL_NOTIFY_UPDATED);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }
}
