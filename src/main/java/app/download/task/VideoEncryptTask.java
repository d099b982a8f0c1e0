/*
 * Encrypts with FileManager.fileEncrypt on a background thread, passing the target file, the video
 * file and true, then notifies an optional listener on the main thread when it finishes.
 * setCallBackListener has to be called before the task completes for the listener to be told.
 */
package app.download.task;

import android.os.AsyncTask;

import com.syvinor.android.manager.FileManager;

import java.io.File;

public class VideoEncryptTask extends AsyncTask<Void, Void, Void> {
    private File mTargetLocation, VideoLocation;
    private EncryptionListener encryptionCallback;

    public interface EncryptionListener {
        void onEncryptionCompleted();
    }

    public VideoEncryptTask(File targetLocation, File videoLocation) {
        this.mTargetLocation = targetLocation;
        this.VideoLocation = videoLocation;
    }

    public void setCallBackListener(EncryptionListener encryptionCallback) {
        this.encryptionCallback = encryptionCallback;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        FileManager.getInstance().fileEncrypt(mTargetLocation, VideoLocation, true);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // With no listener set, completion goes unreported.
        if (encryptionCallback != null)
            encryptionCallback.onEncryptionCompleted();
    }
}
