/*
 * Downloads one video over HTTP on a background thread, resuming a partial file with a Range
 * request. It then moves the finished file into a temp directory and writes an AES/CTR encrypted
 * copy back at the original path. Callers set the URL, directory, file name, video id, view holder
 * and listener before execute. onPreExecute loads saved progress, doInBackground downloads and
 * publishes progress, onProgressUpdate stores it, and onPostExecute reports success. Progress
 * lives in AppState.mVideoDownloadProgressMap and PreferenceData under the video id plus a fixed
 * suffix. mTimeoutFlag lets at most one failure reach the listener and blocks the success
 * callback.
 */
package app.download.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.syvinor.android.R;
import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;
import com.syvinor.android.manager.FileManager;
import com.syvinor.android.model.VideoCache;
import com.syvinor.android.utility.PreferenceData;
import com.syvinor.android.utility.StorageHelper;

import app.category.CategoryAdapter;
import app.listener.DownloadStatusListener;
import app.log.Log2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLException;

/**
 * Takes String parameters it never reads, publishes three strings per progress step (percent,
 * display text, whole megabytes) and always yields a null result.
 */
public class VideoDownloadTask extends AsyncTask<String, String, String> {

    private static final String LOG = "DownloadVideoTask";
    private String mBaseUrl;
    private String mFileName;
    /**
     * Expected size shown with the megabyte label. Zero means unknown, and the progress text is
     * then built from byte counts instead.
     */
    private float mDownloadVideoFileSize;
    private DownloadStatusListener mListener = null;
    private File mVideoDir = null;
    private File mVideoFile = null;
    private static final int TIME_OUT_ML_SECONDS = 8000;
    /**
     * Set on the first reported failure. Later failures skip their callbacks, and onPostExecute
     * skips onDownloaded.
     */
    private boolean mTimeoutFlag = false;
    private static final String CONNECTION_METHOD_GET = "GET";
    private static final String CONNECTION_HEAD = "HEAD";
    private String mVideoId;
    private String mVideoDisplayName;
    private CategoryAdapter.CategoryViewHolder viewHolder;
    /**
     * Whole megabytes saved by earlier runs under the downloading-mb-int key. This run's count is
     * added to it so the figure covers the full file.
     */
    private int mAlreadyDownloadedMB;
    /**
     * Bytes already on disk when this run starts, used as the Range offset. It is zero for a fresh
     * download and is reset to zero when the server ignores the range.
     */
    private long downloaded;
    /**
     * Bytes read in this run only, starting from zero.
     */
    private long total;
    /**
     * Percent saved from an earlier run; this run's percent is added on top of it.
     */
    private int preProgressRange;
    /**
     * Set only when encryption finishes; doInBackground treats its absence as an incomplete
     * download.
     */
    private boolean mDownloadCompleted = false;

    public String getmVideoId() {
        return this.mVideoId;
    }

    public CategoryAdapter.CategoryViewHolder getViewHolder() {
        return this.viewHolder;
    }

    public String getVideoId() {
        return this.mVideoId;
    }

    public String getVideoDisplayName() {
        return this.mVideoDisplayName;
    }

    public float getDownloadVideoFileSize() {
        return this.mDownloadVideoFileSize;
    }

    public String getBaseUrl() {
        return this.mBaseUrl;
    }

    public String getFileName() {
        return this.mFileName;
    }

    public DownloadStatusListener getListener() {
        return this.mListener;
    }

    public void setListener(DownloadStatusListener listener) {
        this.mListener = listener;
    }

    public File getVideoDir() {
        return this.mVideoDir;
    }

    public void setViewHolder(CategoryAdapter.CategoryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void setVideoId(String name) {
        this.mVideoId = name;
    }

    public void setVideoDisplayName(String name) {
        this.mVideoDisplayName = name;
    }

    public void setVideoSize(float videoSize) {
        this.mDownloadVideoFileSize = videoSize;
    }

    public void setUrl(String path) {
        this.mBaseUrl = path;
    }

    public void setFileDir(File videoDir) {
        this.mVideoDir = videoDir;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    /**
     * Runs on the UI thread before doInBackground, so mVideoId and mListener must already be set;
     * the listener is called here without a null check.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Resume from a saved percent if one exists; otherwise seed zero so later reads of this
        // key find an entry.
        if (AppState.mVideoDownloadProgressMap
                .containsKey(mVideoId + "-%-original")) {
            preProgressRange = AppState.mVideoDownloadProgressMap
                    .get(mVideoId + "-%-original");
        } else {
            AppState.mVideoDownloadProgressMap
                    .put(mVideoId + "-%-original", 0);
        }
        mAlreadyDownloadedMB = PreferenceData.getInstance().
                getData(mVideoId + "-%-downloading-mb-int");
        mListener.onDownloadingStart(mVideoId, viewHolder);
    }

    /**
     * Returns a new task on each call, since an AsyncTask can be executed only once.
     */
    public static VideoDownloadTask getInstance() {
        return new VideoDownloadTask();
    }

    /**
     * Results go to the listener and to shared state rather than through the return value.
     */
    @Override
    protected String doInBackground(String... strings) {
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            // Lowers this worker thread's priority so the download competes less with other work.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            // Marks this video as the current download; onPostExecute clears the mark only if it
            // still names this id.
            AppState.OriginalVideoCurrentlyDownloading = mVideoId;

            // Only spaces are percent-encoded; other characters in the URL are used as given.
            URL baseUrl = new URL(mBaseUrl.replace(" ", "%20"));

            Log2.debug(LOG, "Base url " + baseUrl.toString());

            conn = (HttpURLConnection) baseUrl.openConnection();
            // Eight seconds each for connecting and for every read. Expiry surfaces as
            // SocketTimeoutException, which is handled below.
            conn.setConnectTimeout(TIME_OUT_ML_SECONDS);
            conn.setReadTimeout(TIME_OUT_ML_SECONDS);
            conn.setRequestMethod(CONNECTION_HEAD);

            conn.setRequestMethod(CONNECTION_METHOD_GET);


            mVideoFile = new File(mVideoDir, mFileName);

            // Resume from the existing file's length; for example, 5000000 bytes on disk sends
            // Range: bytes=5000000-.
            if (mVideoFile.exists()) {
                Log2.debug(LOG, "mVideoFile is exist");
                downloaded = mVideoFile.length();
                Log2.debug(LOG, "mVideoFile is exist downloaded " + downloaded);
                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
            } else {
                Log2.debug(LOG, "mVideoFile is not exist");
                // There is no partial file but a percent was saved, so both percent and megabytes
                // are reset and progress starts again from zero.
                if (preProgressRange > 0) {
                    preProgressRange = 0;
                    AppState.mVideoDownloadProgressMap.put(mVideoId +
                            "-%-original", preProgressRange);
                    mAlreadyDownloadedMB = 0;
                    PreferenceData.getInstance().setData(mVideoId +
                            "-%-downloading-mb-int", mAlreadyDownloadedMB);
                }
            }

            conn.connect();

            Log2.debug(LOG, "ConnectException3 %isAlreadyDownload getResponseCode 1 " + conn.getResponseCode());
            // Cancelling only sets a flag, so the steps below still run; because mTimeoutFlag is
            // now set, any later failure path stays silent.
            if (conn.getResponseCode() == 403) {
                Log2.debug(LOG, "DownloadingFileSize: onNoSpaceException");
                AppState.isDownloadVideoEncryption = false;
                if (!mTimeoutFlag) {
                    if (null != mListener) {
                        mTimeoutFlag = true;
                        cancel(true);
                        mListener.onFileNotFound(mVideoId);
                    }
                }
            } else if (conn.getResponseCode() == 416) {
                Log2.debug(LOG, "DownloadingFileSize: onNoSpaceException");
                AppState.isDownloadVideoEncryption = false;
                if (!mTimeoutFlag) {
                    if (null != mListener) {
                        mTimeoutFlag = true;
                        mListener.onNumberFormatException(mVideoId);
                    }
                }
            }

            // A 200 reply to a Range request carries the whole body, so offsets reset and the file
            // is rewritten from the start instead of appended.
            if (downloaded > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
                preProgressRange = 0;
                mAlreadyDownloadedMB = 0;
            }

            // A missing Content-Length makes parseLong throw NumberFormatException, which the
            // generic catch reports through onNumberFormatException.
            long mRemainingLength = Long.parseLong(conn.getHeaderField("Content-Length"));
            Log2.debug(LOG, "ConnectException3 %isAlreadyDownload mRemainingLength 1 " + mRemainingLength);
            Log2.debug(LOG, "ConnectException3 %isAlreadyDownload1 " + downloaded + ", " + mRemainingLength);
            // Full size is offset plus remaining, e.g. 5000000 + 3000000 = 8000000 bytes.
            long lengthOfFile = downloaded + mRemainingLength;
            Log2.debug(LOG, "ConnectException3 %isAlreadyDownload lengthOfFile2 mVideoFile is exist downloaded " + lengthOfFile);
            long remainingMemory = StorageHelper.getInstance().getAvailableMemory();
            // Only the bytes still to come are checked against StorageHelper's available-memory
            // figure.
            if (mRemainingLength > remainingMemory) {
                Log2.debug(LOG, "DownloadingFileSize: onNoSpaceException");
                AppState.isDownloadVideoEncryption = false;
                if (!mTimeoutFlag) {
                    if (null != mListener) {
                        mTimeoutFlag = true;
                        cancel(true);
                        mListener.onNoSpaceException(mVideoId, remainingMemory);
                    }
                }
            }


            boolean isAlreadyDownload = ((mRemainingLength > 0) && (lengthOfFile > 0 && (downloaded == lengthOfFile ||
                    downloaded > lengthOfFile)));
            Log2.debug(LOG, "ConnectException3 %isAlreadyDownload " + downloaded + ", " + lengthOfFile + ", " + isAlreadyDownload);

            output = null;
            input = null;

            int count = 0;
            int mTotal = 0;

            if (!isAlreadyDownload) {
                // Append when resuming from an offset, truncate when starting at zero.
                output = new FileOutputStream(mVideoFile, downloaded > 0);
                input = conn.getInputStream();

                byte[] data = new byte[1024 * 8];
                // Reads until end of stream. The cancellation check comes after each read, so a
                // chunk read after cancel is dropped; the 1 ms sleep paces the loop.
                while ((count = input.read(data)) >= 0) {
                    SystemClock.sleep(1);
                    if (isCancelled()) {
                        break;
                    }
                    output.write(data, 0, count);
                    total += count;

                    // Integer megabytes, truncated: 3 saved plus 2500000 bytes this run gives 3 +
                    // 2 = 5.
                    mTotal = mAlreadyDownloadedMB + (int) (total / (1024 * 1024));

                    // Integer percent: with preProgressRange 40, total 1000000 and lengthOfFile
                    // 8000000, this is 40 + 100000000 / 8000000 = 40 + 12 = 52.
                    String currentProgress = "" + (preProgressRange + (total * 100) / lengthOfFile);
                    StringBuilder stringBuilder = new StringBuilder();

                    // Size unknown: show downloaded and total megabytes computed from byte counts,
                    // each with two decimals.
                    if (mDownloadVideoFileSize == 0) {
                        String downloadingName = String.format("%s", AppController.getInstance().getString(R.string.video_downloading));
                        stringBuilder.append(downloadingName);
                        float currentTotal = mAlreadyDownloadedMB + (float) total / (1024 * 1024);
                        String mCurrentTotal = String.format(Locale.ENGLISH, "%.2f%s ", currentTotal, AppController.getInstance().getString(R.string.txt_mega_bite));
                        stringBuilder.append(mCurrentTotal);
                        String upperBar = String.format("%s", " / ");
                        stringBuilder.append(upperBar);
                        float lengthOfFileValue = (float) lengthOfFile / (1024 * 1024);
                        String lengthOfFileValueStr = String.format(Locale.ENGLISH, "%.2f%s ", lengthOfFileValue, AppController.getInstance().getString(R.string.txt_mega_bite));
                        stringBuilder.append(lengthOfFileValueStr);
                    } else {
                        String downloadingName = String.format("%s", AppController.getInstance().getString(R.string.video_downloading));
                        stringBuilder.append(downloadingName);
                        float currentTotal = (Float.parseFloat(currentProgress) / 100) * mDownloadVideoFileSize;
                        String mCurrentTotal = String.format(Locale.ENGLISH, "%.2f%s", currentTotal, AppController.getInstance().getString(R.string.txt_mega_bite));
                        stringBuilder.append(mCurrentTotal);
                        String upperBar = String.format("%s", " / ");
                        stringBuilder.append(upperBar);
                        float lengthOfFileValueStr = mDownloadVideoFileSize;
                        @SuppressLint("DefaultLocale") String mlengthOfFileValueStr = String.format(Locale.ENGLISH, "%.2f%s", lengthOfFileValueStr, AppController.getInstance().getString(R.string.txt_mega_bite));
                        stringBuilder.append(mlengthOfFileValueStr);
                    }
                    String totalDownloaded = "" + mTotal;
                    String txtDownloadDetails = stringBuilder.toString();
                    // Order matters: onProgressUpdate reads the percent at index 0, the text at 1
                    // and the megabytes at 2.
                    publishProgress("" + currentProgress, txtDownloadDetails, totalDownloaded);
                }
            }

            // Complete once offset plus bytes read reach the full size; a short read leaves this
            // false and skips the move and encryption.
            if (lengthOfFile > 0 && (downloaded + total == lengthOfFile || downloaded + total > lengthOfFile)) {
                int progress = AppState.PERCENTAGE_VALUE;
                AppState.mVideoDownloadProgressMap.put(mVideoId + "-%-original", progress);
                PreferenceData.getInstance().setData(mVideoId
                        + "-%-original", progress);
                Log2.debug(LOG, "targetLocation mFileName " + mFileName);
                // The finished file moves into the original-video temp directory under the same
                // name, and the encrypted copy is then written back at mVideoFile.
                File targetDir = new File(FileManager.getInstance().getOriginalVideoTempDir(AppController.getInstance().getApplicationContext()) + "/" + mFileName);

                Log2.debug(LOG, "targetLocation " + targetDir.toString());
                // isDownloadVideoEncryption stays true while the encrypted copy is written;
                // fileEncrypt clears it on both success and failure.
                if (mVideoFile.renameTo(targetDir)) {
                    AppState.isDownloadVideoEncryption = true;
                    fileEncrypt(targetDir);
                } else {
                    AppState.isDownloadVideoEncryption = false;
                }
            }

            if (output != null) {
                output.flush();
                output.close();
            }

            if (input != null)
                input.close();

            // mDownloadCompleted is set only by a successful fileEncrypt. Any uncancelled run that
            // did not reach it, including one whose rename failed, is therefore routed to the
            // SocketException handler and onSocketException.
            if (!mDownloadCompleted && !isCancelled()) {
                throw new SocketException("Download incomplete");
            }

        } catch (ConnectException ex) {
            Log2.debug("ConnectException1", ex.toString());
            AppState.isDownloadVideoEncryption = false;
            if (!mTimeoutFlag) {
                if (null != mListener) {
                    mTimeoutFlag = true;
                    cancel(true);
                    mListener.onConnectionTimeOut(mVideoId);
                }
            }
        } catch (SocketTimeoutException ex) {
            Log2.debug("SocketTimeoutException2", ex.toString());
            AppState.isDownloadVideoEncryption = false;
            if (!mTimeoutFlag) {
                if (null != mListener) {
                    mTimeoutFlag = true;
                    cancel(true);
                    mListener.onConnectionTimeOut(mVideoId);
                }
            }
        } catch (FileNotFoundException ex) {
            Log2.debug(" FileNotFoundException3", ex.toString());
            AppState.isDownloadVideoEncryption = false;
            if (!mTimeoutFlag) {
                if (null != mListener) {
                    mTimeoutFlag = true;
                    cancel(true);
                    mListener.onFileNotFound(mVideoId);
                }
            }
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            Log2.debug("UnknownHostException4", ex.toString());
            AppState.isDownloadVideoEncryption = false;
            if (!mTimeoutFlag) {
                if (null != mListener) {
                    mTimeoutFlag = true;
                    cancel(true);
                    mListener.onUnknownHostException(mVideoId);
                }
            }
        } catch (SSLException ex) {
            Log2.debug("SSLException5", ex.toString());
            AppState.isDownloadVideoEncryption = false;
            if (!mTimeoutFlag) {
                if (null != mListener) {
                    mTimeoutFlag = true;
                    cancel(true);
                    mListener.onSSLException(mVideoId);
                }
            }
        } catch (SocketException ex) {
            Log2.debug("SocketException6", ex.toString());
            AppState.isDownloadVideoEncryption = false;
            if (!mTimeoutFlag) {
                if (null != mListener) {
                    mTimeoutFlag = true;
                    cancel(true);
                    mListener.onSocketException(mVideoId);
                }
            }
        } catch (Exception ex) {
            Log2.debug("Exception6", ex.toString());
            AppState.isDownloadVideoEncryption = false;
            if (!mTimeoutFlag) {
                mTimeoutFlag = true;
                cancel(true);
                if (null != mListener) {
                    mListener.onNumberFormatException(mVideoId);
                }
            }
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Reads the plain file at targetLocation and writes it to mVideoFile, encrypted with AES in
     * CTR mode using a key and IV built from string literals; CTR without padding keeps the plain
     * file's length. On success it records the video as downloaded and deletes the plain copy. On
     * any failure it deletes both files, so the next run finds no partial file and starts from
     * zero.
     */
    private void fileEncrypt(File targetLocation) {
        Log2.debug("fileEncrypt url ", "" + targetLocation);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {

            Cipher mCipher = Cipher.getInstance("AES/CTR/NoPadding");
            SecretKey mSecretKey = new SecretKeySpec("AES_KEY_16_CHARS".getBytes(), "AES");
            IvParameterSpec mIvParameterSpec = new IvParameterSpec("AES_IV_16_CHARS_".getBytes());
            mCipher.init(Cipher.ENCRYPT_MODE, mSecretKey, mIvParameterSpec);

            byte[] inBuf = new byte[1024 * 50];
            int bytesRead;
            inputStream = new FileInputStream(targetLocation);
            outputStream = new CipherOutputStream(new FileOutputStream(mVideoFile), mCipher);

            while ((bytesRead = inputStream.read(inBuf)) != -1) {
                outputStream.write(inBuf, 0, bytesRead);
            }
            // Closing the cipher stream writes its final output, so the encrypted file is complete
            // only after this and before the bookkeeping below.
            outputStream.close();
            inputStream.close();

            AppState.isDownloadVideoEncryption = false;
            VideoCache.getInstance().removePendingDownloadlist(mVideoId);
            // Keeps the same id from being added twice.
            if (!VideoCache.getInstance().getDownloadedVideoList().contains(mVideoId)) {
                VideoCache.getInstance().addDownloadedVideo(mVideoId);
            }
            if (VideoCache.getInstance().getDownloadedVideoList().size() > 0) {
                // Persists the downloaded-id list, in its toString form, to the id-list file.
                FileManager.getInstance().writeVideoIdArrayFile(VideoCache.getInstance().getDownloadedVideoList().toString(), FileManager.getInstance().mDownloadVideoIdList);
            }
            AppState.cicularProgressBarKeyMap.put(mVideoId, 2);
            // The plain copy is deleted only after the bookkeeping, and mDownloadCompleted is set
            // last, so doInBackground sees success only when every step ran.
            targetLocation.delete();
            mDownloadCompleted = true;
        } catch (Exception ex) {
            AppState.isDownloadVideoEncryption = false;
            Log2.debug("fileEncrypt exception ", "" + ex.getLocalizedMessage());
            mVideoFile.delete();
            targetLocation.delete();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Null-tolerant close that discards IOException, so a failed close does not replace the real
     * outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * AsyncTask runs this on the UI thread only when the task was not cancelled, so cancelled
     * failure paths never reach it. viewHolder must be non-null because the log line reads it
     * outside the try.
     */
    @Override
    protected void onPostExecute(String strings) {
        super.onPostExecute(strings);

        Log2.debug(LOG, "onDownloaded onPostExecute " + mVideoId + ", " + viewHolder.getVideoTittleTxt().getText().toString());

        try {
            AppState.isDownloadVideoEncryption = false;
            // Success path: store the final percent in both stores, and clear the current-download
            // mark only if it still belongs to this video, so a newer download's mark survives.
            if (!mTimeoutFlag) {
                if (null != mListener) {
                    int progress = AppState.PERCENTAGE_VALUE;
                    AppState.mVideoDownloadProgressMap.put(mVideoId
                            + "-%-original", progress);
                    PreferenceData.getInstance().setData(mVideoId
                            + "-%-original", progress);
                    if (null != AppState.OriginalVideoCurrentlyDownloading
                            && !AppState.OriginalVideoCurrentlyDownloading.equals("") && AppState
                            .OriginalVideoCurrentlyDownloading.equals(mVideoId)) {
                        AppState.OriginalVideoCurrentlyDownloading = "";
                    }
                    mListener.onDownloaded(this, mVideoId, mVideoDisplayName, viewHolder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread for each publishProgress call. The percent goes to the in-memory map
     * and the megabyte count to PreferenceData, so the next onPreExecute resumes from it; a parse
     * failure is logged and the update dropped.
     */
    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        try {
            int convertVal = Integer.parseInt(values[0]);
            AppState.mVideoDownloadProgressMap.put(mVideoId + "-%-original", convertVal);
            PreferenceData.getInstance().setData(mVideoId + "-%-downloading-mb-int", Integer.parseInt(values[2]));
            if (null != mListener) {
                mListener.OnUpdatingProgressBar(values[0], values[1], mVideoId, viewHolder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log2.debug(LOG, "onProgressUpdate Exception " + e.toString());
        }
    }

    /**
     * Failure callbacks to the listener are made in doInBackground, so nothing more is done here.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
