/*
 * Reports free and total bytes of the data directory and of external storage through StatFs, turns
 * byte counts into readable strings, and decides whether space is low. The volume checked depends
 * on where the app's package sits: a sourceDir under /data/ means internal storage, one under
 * /mnt/ or /sdcard/ means external, and any other path counts as zero free bytes. External figures
 * are 0 whenever external storage is not mounted.
 */
package com.syvinor.android.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.StatFs;

import com.syvinor.android.application.AppController;
import com.syvinor.android.constant.AppState;

import java.io.File;
import java.text.DecimalFormat;

public class StorageHelper {

	static StorageHelper mInastance;

	/**
	 * Divides by 1024 up to three times, choosing KB, MB or GB: 3,145,728 bytes gives 3072 KB,
	 * then "3.00 MB". The first division is done on longs, so any fraction of a KB is dropped.
	 */
	public static String formatSize(long size) {
		String suffix = null;
		float fileSizeInKB = 0;

		if (size >= 1024) {
			suffix = " KB";
			fileSizeInKB = size / 1024;
			if (fileSizeInKB >= 1024) {
				suffix = " MB";
				fileSizeInKB = fileSizeInKB / 1024;
				if (fileSizeInKB >= 1024) {
					suffix = " GB";
					fileSizeInKB = fileSizeInKB / 1024;
				}
			}
		}

		DecimalFormat df = new DecimalFormat("0.00");
		StringBuilder resultBuffer = new StringBuilder(df.format(fileSizeInKB));

		if (suffix != null)
			resultBuffer.append(suffix);

		return resultBuffer.toString();
	}

	/**
	 * digitGroups is the whole part of log base 1024 of bytes. For 1536 bytes the log is about
	 * 1.06, giving group 1; 1536 / 1024 = 1.5, so the result is "1.5 KB".
	 */
	public static String getFileSize(long bytes) {
		if (bytes <= 0)
			return "0";
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
		return new DecimalFormat("#,##0.#")
				.format(bytes / Math.pow(1024, digitGroups))
				+ " "
				+ units[digitGroups];
	}

	public static synchronized StorageHelper getInstance() {

		if (mInastance == null) {
			mInastance = new StorageHelper();
		}

		return mInastance;
	}

	/**
	 * Total bytes are the data directory's block count times its block size.
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();

		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	@SuppressLint("SdCardPath")
    public boolean checkForStorageLocation(Context context) {

		ApplicationInfo appInfo = context.getApplicationContext().getApplicationInfo();

		long freeStorageSize = 0;

		if (appInfo.sourceDir.startsWith("/data/")) {
			freeStorageSize = getAvailableInternalMemorySize();
		} else if (appInfo.sourceDir.startsWith("/mnt/")
				|| appInfo.sourceDir.startsWith("/sdcard/")) {
			freeStorageSize = getAvailableExternalMemorySize();
		}

		if (freeStorageSize < AppState.HALFGBSize) {
			return true;
		}

		return false;
	}

	public boolean externalMemoryAvailable() {

		return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
	}

	public long getAvailableExternalMemorySize() {

		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();

			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return 0;
		}
	}

	public long getAvailableInternalMemorySize() {

		File path = Environment.getDataDirectory();

		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();

		long availableBlocks = stat.getAvailableBlocks();

		return availableBlocks * blockSize;
	}

	@SuppressLint("SdCardPath")
    public long getAvailableMemory() {

		ApplicationInfo appInfo = AppController.getInstance()
				.getApplicationInfo();

		if (appInfo.sourceDir.startsWith("/data/")) {
			return getAvailableInternalMemorySize();
		} else if (appInfo.sourceDir.startsWith("/mnt/")
				|| appInfo.sourceDir.startsWith("/sdcard/")) {
			return getAvailableExternalMemorySize();
		}

		return 0;
	}

	public long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();

			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			return 0;
		}
	}

}
