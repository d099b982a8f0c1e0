package app.bandwidth;

import java.util.ArrayList;

/**
 * Averages the download throughput samples taken by BandwidthSampler into a QualityLevel and tells
 * the registered listeners whenever that level changes. reset() forgets the samples and goes back to
 * UNKNOWN without telling anyone.
 */
public class ConnectionClassManager {

    /**
     * Upper bounds, in kilobits per second, of EDGE300, NORMAL270 and GOOD414; an average at or
     * above the last bound is BEST576.
     */
    static final double EDGE_MAX_KBPS = 150;
    static final double NORMAL_MAX_KBPS = 550;
    static final double GOOD_MAX_KBPS = 2000;

    /**
     * Samples slower than this are idle time rather than a download, and are left out of the average.
     */
    private static final double MIN_SAMPLE_KBPS = 10;

    private static ConnectionClassManager sInstance;

    private final ArrayList<BandwidthChangeListener> mListeners = new ArrayList<>();
    private double mTotalKbps;
    private int mSampleCount;
    private QualityLevel mCurrent = QualityLevel.UNKNOWN;

    public interface BandwidthChangeListener {
        void onBandwidthStateChange(QualityLevel bandwidthState);
    }

    public static synchronized ConnectionClassManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConnectionClassManager();
        }
        return sInstance;
    }

    public synchronized void register(BandwidthChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void remove(BandwidthChangeListener listener) {
        mListeners.remove(listener);
    }

    public synchronized void reset() {
        mTotalKbps = 0;
        mSampleCount = 0;
        mCurrent = QualityLevel.UNKNOWN;
    }

    /**
     * Adds one sample: bytes received in timeInMs milliseconds.
     */
    void addBandwidth(long bytes, long timeInMs) {
        ArrayList<BandwidthChangeListener> listeners;
        QualityLevel level;
        synchronized (this) {
            if (timeInMs <= 0) {
                return;
            }
            double kbps = bytes * 8.0 / timeInMs;
            if (kbps < MIN_SAMPLE_KBPS) {
                return;
            }
            mTotalKbps += kbps;
            mSampleCount++;
            level = classify(mTotalKbps / mSampleCount);
            if (level == mCurrent) {
                return;
            }
            mCurrent = level;
            listeners = new ArrayList<>(mListeners);
        }
        for (BandwidthChangeListener listener : listeners) {
            listener.onBandwidthStateChange(level);
        }
    }

    private static QualityLevel classify(double kbps) {
        if (kbps < EDGE_MAX_KBPS) {
            return QualityLevel.EDGE300;
        } else if (kbps < NORMAL_MAX_KBPS) {
            return QualityLevel.NORMAL270;
        } else if (kbps < GOOD_MAX_KBPS) {
            return QualityLevel.GOOD414;
        }
        return QualityLevel.BEST576;
    }
}
