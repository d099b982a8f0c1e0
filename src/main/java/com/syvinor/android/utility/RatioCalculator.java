/*
 * Integer arithmetic helpers behind a lazily created shared instance, including scaling a value by
 * the ratios held in DeviceDisplayInfo.
 */
package com.syvinor.android.utility;

public class RatioCalculator {

    private static RatioCalculator mInstance;

    public static RatioCalculator getInstance() {
        if (mInstance == null)
            mInstance = new RatioCalculator();

        return mInstance;
    }

    public int add2Value(int x, int y) {
        return x + y;
    }

    public int subtract2Value(int x, int y) {
        return x - y;
    }

    /**
     * Truncates toward zero: 7 / 2 gives 3.
     */
    public int dividedValue(float x, float y) {
        return (int) (x / y);
    }

    public int getRatio(int y) {

        return (int) ((y / DeviceDisplayInfo.mDefaultRatio) * DeviceDisplayInfo.DeviceRatio);
    }

}
