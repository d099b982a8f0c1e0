/*
 * Process-wide mutable subscription and timestamp flags; booleans start false and timestamps 0
 * until code sets them.
 */
package com.syvinor.android.constant;

public class SubscriptionState {

    public static boolean PaidSubscriptionIsAvailable = false;
    public static boolean mDeviceTimeIsInvalid = false;
    public static boolean isNetworkTimeStamp = false;
    public static boolean isInternetConnectionStatus = false;
    public static long mAppLastActiveTimeStamp = 0;
    public static long mCurrentTimeStamp = 0;
}
