package app.bandwidth;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

/**
 * Measures the bytes this app receives while sampling is on: a reading when sampling starts, one
 * a second on its own thread and a last one when sampling stops, each handed to ConnectionClassManager. Calls nest:
 * only the stop matching the first start ends sampling.
 */
public class BandwidthSampler {

    private static final long SAMPLE_INTERVAL_MS = 1000;

    private static BandwidthSampler sInstance;

    private final ConnectionClassManager mConnectionClassManager;
    private final Handler mHandler;
    private int mSamplingCount;
    private long mPreviousBytes = -1;
    private long mLastTimeReading;

    private final Runnable mSampleTask = new Runnable() {
        @Override
        public void run() {
            synchronized (BandwidthSampler.this) {
                if (mSamplingCount == 0) {
                    return;
                }
                addSample();
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, SAMPLE_INTERVAL_MS);
            }
        }
    };

    private BandwidthSampler(ConnectionClassManager connectionClassManager) {
        mConnectionClassManager = connectionClassManager;
        HandlerThread thread = new HandlerThread("BandwidthSampler");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized BandwidthSampler getInstance() {
        if (sInstance == null) {
            sInstance = new BandwidthSampler(ConnectionClassManager.getInstance());
        }
        return sInstance;
    }

    public synchronized void startSampling() {
        if (mSamplingCount++ == 0) {
            addSample();
            mHandler.postDelayed(mSampleTask, SAMPLE_INTERVAL_MS);
        }
    }

    /**
     * The last sample is taken on the caller's thread, so a listener has heard of it before this
     * returns.
     */
    public synchronized void stopSampling() {
        if (mSamplingCount == 0 || --mSamplingCount > 0) {
            return;
        }
        mHandler.removeCallbacks(mSampleTask);
        addSample();
        mPreviousBytes = -1;
    }

    private synchronized void addSample() {
        long bytes = TrafficStats.getUidRxBytes(Process.myUid());
        if (bytes == TrafficStats.UNSUPPORTED) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (mPreviousBytes >= 0) {
            mConnectionClassManager.addBandwidth(bytes - mPreviousBytes, now - mLastTimeReading);
        }
        mPreviousBytes = bytes;
        mLastTimeReading = now;
    }
}
