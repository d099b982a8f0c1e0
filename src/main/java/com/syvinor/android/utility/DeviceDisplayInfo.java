/*
 * Holds screen size, ratio and size class as global static fields; the header height is read from
 * preferences when the class first loads.
 */
package com.syvinor.android.utility;

public class DeviceDisplayInfo {
	public static int Height;
	public static int Width;
	public static float DeviceRatio;

	public static int mTopHeaderHght = PreferenceData.getInstance().getData("category_top_h");
	public static String DeviceScreenSize = "small";
	public static float mDefaultRatio = 1.78f;

	public static double DeviceInch = 0;
}
