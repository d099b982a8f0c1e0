/*
 * Holds the stream quality levels 0 to 4 and stores the chosen level and the auto setting as ints
 * in PreferenceData under two keys. Each getter reads preferences on every call rather than
 * caching the value, so a value set here is seen on the next read.
 */
package com.syvinor.android.model;

import com.syvinor.android.utility.PreferenceData;

public class VideoQualityPrefs {
	public static String mGoogleURL = "https://www.google.com";
	public static final int VIDEO_QUALITY_AUTO = 0;
	public static final int VIDEO_QUALITY_EDGE = 1;
	public static final int VIDEO_QUALITY_LOW = 2;
	public static final int VIDEO_QUALITY_MEDIUM = 3;
	public static final int VIDEO_QUALITY_HIGH = 4;

	private static String VIDEO_QUALITY_KEY = "videoQualityKey";
	public static String VIDEO_QUALITYAutoKey = "videoQualityAuto";

	public static int VIDEO_QUALITY_CURRENT;

	public static boolean mIsAutoStreamQuality = true;

	/**
	 * Returns whatever PreferenceData holds under VIDEO_QUALITY_KEY, expected to be one of the
	 * VIDEO_QUALITY_ constants.
	 */
	public static int getVideoQualityCurrent() {
		int mVideoQuality = PreferenceData.getInstance().getData(
				VIDEO_QUALITY_KEY);
		return mVideoQuality;
	}

	public static void setVideoQualityCurrent(int mVideoQualityCurrent) {
		PreferenceData.getInstance().setData(
				VIDEO_QUALITY_KEY, mVideoQualityCurrent);
	}

	public static int getVideoQualityAuto() {
		return PreferenceData.getInstance().getData(VIDEO_QUALITYAutoKey);
	}

	public static void setVideoQualityAuto(int mVideoQualityAuto) {
		PreferenceData.getInstance().setData(VIDEO_QUALITYAutoKey,
				mVideoQualityAuto);
	}

}
