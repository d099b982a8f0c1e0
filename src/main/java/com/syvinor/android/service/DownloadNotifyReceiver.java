/*
 * Turns a download-finished broadcast into a user-facing message and hands it to a registered
 * listener. The owner registers the listener with SetReceiverListener before broadcasts arrive and
 * removes it with UnregisterListener. onReceive reads the count and name in AppState to choose the
 * single or multiple wording.
 */
package com.syvinor.android.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.Log2;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;

public class DownloadNotifyReceiver extends BroadcastReceiver {

     private RequestListener mRequestReceiverListener;

    public interface RequestListener  {
        void OnRequestReceiver(String msg);
    }

    public void  SetReceiverListener(RequestListener  mReceiverListener){
        this.mRequestReceiverListener = mReceiverListener;
    }

    public void  UnregisterListener(){
        if (this.mRequestReceiverListener != null) {
            this.mRequestReceiverListener = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String newStrMsg="";
        String videoLocalName = intent.getStringExtra("downloaded_video_name");
        Activity activityObj=null;

        // Prefer the foreground activity as context when there is one
        if (AppController.getInstance().getCurrentActivity() != null) {
            activityObj = AppController.getInstance().getCurrentActivity();
            // String lookups then use the foreground activity's resources; the original context is
            // kept only when no activity is current.
            context = activityObj;
        }
        if (context == null) {
            return;
        }


        // With a count of 3, the multiple-video text shows the stored name plus 2 others; a count
        // of 1 or less uses the name from the intent.
        if (AppState.mDownloadedVideoCount>1) {
            newStrMsg = String.format(context.getString(R.string.multiple_video_downloaded_notify), AppState.DownloadedVideoName, (AppState.mDownloadedVideoCount - 1));
        } else {
            newStrMsg = String.format(context.getString(R.string.single_video_downloaded_notify), videoLocalName);
        }

        Log2.debug("DownloadNotifyReceiver", "newStrMsg " + newStrMsg+", "+AppState.mDownloadedVideoCount);
        // onReceive calls the listener directly, so a listener must be set before any broadcast
        // reaches this receiver.
        mRequestReceiverListener.OnRequestReceiver(newStrMsg);
    }

}
