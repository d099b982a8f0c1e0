/*
 * Holds process-wide state as public static fields that any class reads and writes directly:
 * download tasks and progress, timer and parental flags, local-notification details, layout sizes
 * and per-session flags. Each value lives until the process ends or code resets it.
 */
package com.syvinor.android.constant;

import android.annotation.SuppressLint;

import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.category.CategoryAdapter;
import app.download.task.VideoDownloadTask;

public class AppState {
    public static boolean IsDownloading = false;
    public static int PERCENTAGE_VALUE = 100;
    public static boolean IsStartBgMusic = false;
    public static String OriginalVideoCurrentlyDownloading = "";
    public static int PARENTAL_RESULT = 1;
    public static int REMAIN_VALUE = 1;
    public static boolean Timer_started = false;
    public static boolean Times_up = false;
    public static boolean FIRST_TIME_CALL = false;
    public static boolean WaitingForTimesUp = false;
    /**
     * The binary literal is 1 followed by 29 zeros, so 2^29 = 536,870,912 bytes (512 MiB), an int
     * literal widened to long.
     */
    public static long HALFGBSize = 0b100000000000000000000000000000;
    public static int mLogoHeight = 0;

    public static boolean isPlayListEditTextAnimated = false;
    public static boolean isDownloadVideoEncryption = false;

    /**
     * These LinkedHashMaps iterate in insertion order, unlike the plain HashMap of progress values
     * below.
     */
    public static LinkedHashMap<String, Integer> cicularProgressBarKeyMap = new LinkedHashMap<String, Integer>();
    public static LinkedHashMap<String, String> downloadingDataSizeStrMap = new LinkedHashMap<String, String>();
    /**
     * The static field keeps the view holder and its views reachable until set back to null; the
     * annotation only silences the lint warning about that.
     */
    @SuppressLint("StaticFieldLeak")
    public static CategoryAdapter.CategoryViewHolder mSingletonViewHolder = null;
    public static LinkedHashMap<String, VideoDownloadTask> mDownloadVideoTaskAsync = new LinkedHashMap<>();

    public static int catSelectPos = 2;
    public static int dropDownItemPos = 0;

    public static boolean mInternetDialogIsShown = false;
    public static boolean mAppBgUnPause = false;
    public static boolean IsAppInForeground = false;
    public static String DownloadedVideoName = null;
    public static int mDownloadedVideoCount = 0;
    public static boolean PinPointBgRefresh = false;

    public static boolean isNetworkDialogOpened = false;

    //Local Notification State
    public static String LocalNotificationVideoId = null;
    public static String LocalNotificationVideoType = null;
    public static String LocalNotificationVideoLanguage = null;
    public static boolean isLocalNotificationLanguageModified = false;
    public static boolean isTimesUpScreenCalled = false;

    public static HashMap<String,Integer> mVideoDownloadProgressMap  = new HashMap<>();

    public static boolean IsHomeButtonPressed = false;
    /**
     * Computed once, when AppState is first initialized, so later changes to the header height are
     * not seen.
     */
    public static int mMenuHeaderHeight = ViewLayoutParams.INSTANCE.headerHeight();

    public static boolean mEverySessionWatchCountUpdated = false;
    public static boolean mCurrentSessionPlayerCalled = false;

}
