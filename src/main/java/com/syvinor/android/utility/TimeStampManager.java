/*
 * Gets a current time from a network endpoint when online, or from the device clock otherwise, and
 * stores it in preferences. A network time goes under the network key and a device time under the
 * local key, with the other key zeroed. It also sets SubscriptionState.isNetworkTimeStamp and
 * passes the value to the registered callback. setCallbackMethod starts a lookup, a Volley success
 * or error response finishes it, and unregisterTimeStampCallback drops the callback and the shared
 * instance. Separate helpers compare timestamps by calendar day or elapsed days, format dates and
 * read calendar fields.
 */
package com.syvinor.android.utility;

import android.content.Context;
import android.os.AsyncTask;

import app.download.task.VolleyCallbackTask;
import app.baseurl.VolleyRequestManager.ResponseCallback;
import app.log.Log2;
import com.syvinor.android.constant.SubscriptionState;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeStampManager implements ResponseCallback {
	private static String log_Tag = "TimeStampCallback";
	private static TimeStampManager mInstance;
	/**
	 * Last timestamp determined, in milliseconds; 0 until a lookup has finished.
	 */
	private long CurrentTimeStamp = 0L;
	private TimeStampCallback timestampCallBack;
	/**
	 * Network task of the current lookup; set back to null once a response arrives or on
	 * unregister.
	 */
	public VolleyCallbackTask volleyGetAsyncTask;

	
	public interface TimeStampCallback {
		public void AppLastActiveTimeStamp(long timestamp);
	}
/**
 *get instance of class
 ***/	
	public static TimeStampManager getInstance() {
		if (mInstance == null) {
			mInstance = new TimeStampManager();
		}
		return mInstance;
	}

	/**
	 * check timeStamp from network or local
	 ***/
	private void checkTimeStamp(final Context con) {
		// The offline branch finishes synchronously, so the callback fires before
		// setCallbackMethod returns; online, it fires later from a response method.
		if (NetworkUtils.getInstance().checkInternetConnection(con)) {
			volleyGetAsyncTask = new VolleyCallbackTask();
			volleyGetAsyncTask.SetCallbackUrl("https://api.example/kidsong/date.php?type=2", this);
			volleyGetAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// Logs the previous value, before it is refreshed below.
			Log2.debug(log_Tag, "System timeStamp 1 : " + CurrentTimeStamp);
            CurrentTimeStamp = getDeviceTimestamp();
			PreferenceData.getInstance().setTimeStamp(
					"currentLocalTimeStamp", CurrentTimeStamp);
			PreferenceData.getInstance().setTimeStamp(
					"currentNetworkTimeStamp", 0L);
			// Tells other code that the stored time came from the device clock, not the server.
			SubscriptionState.isNetworkTimeStamp = false;
			if (timestampCallBack != null) {
				timestampCallBack.AppLastActiveTimeStamp(CurrentTimeStamp);
			}
		}
	}

	/**
	 * compare the dates of two time-stamps; return true if both
	 * fall on the same day else false
	 * 
	 ***/
	public static boolean compareToDate(long mTimestamp, long compareTimestamp) {
		// Both instants are formatted in the default time zone, so 23:59 and 00:01 of the next day
		// count as different dates although only two minutes apart.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);

		Date d1 = new Date(mTimestamp);
		Date d2 = new Date(compareTimestamp);

		Log2.debug(
						log_Tag,
						"compareToDate SimpleDateFormat 1 : "
								+ d1.after(d2)
								+ ", "
								+ d2.after(d1)
								+ ", "
								+ d1.equals(d2)
								+ ", "
								+ d1.toString()
								+ ", "
								+ d2.toString());
		Log2.debug(
						log_Tag,
						"compareToDate SimpleDateFormat 2 : "
								+ formatter.format(d1) + ", "
								+ formatter.format(d2) + ", "
								+ formatter.format(d1).equals(formatter.format(d2)));

		return formatter.format(d1).equals(formatter.format(d2));
	}

	/**
	 * on network error fall back to the device time-stamp
	 * 
	 ***/
	@Override
	public void OnErrorResponse(int errorcode) {
		// Detaches and drops the finished task so the next lookup builds a new one.
		if (volleyGetAsyncTask != null) {
			volleyGetAsyncTask.clearCallbackListener();
			volleyGetAsyncTask.cancel(true);
			volleyGetAsyncTask = null;
		}
		CurrentTimeStamp = getDeviceTimestamp();
		Log2.debug(log_Tag, "network error response timeStamp 4 : " + CurrentTimeStamp);
		PreferenceData.getInstance().setTimeStamp(
				"currentLocalTimeStamp", CurrentTimeStamp);
		PreferenceData.getInstance().setTimeStamp(
				"currentNetworkTimeStamp", 0L);
		SubscriptionState.isNetworkTimeStamp = false;
		if (timestampCallBack != null) {
			timestampCallBack.AppLastActiveTimeStamp(CurrentTimeStamp);
		}
	}

	/**
	 * check timeStamp null or valid timeStamp and set it.
	 *
	 ***/
	@Override
	public void OnSuccessResponse(String jsonobj, int method) {
		if (volleyGetAsyncTask != null) {
			volleyGetAsyncTask.clearCallbackListener();
			volleyGetAsyncTask.cancel(true);
			volleyGetAsyncTask = null;
		}
		// An empty body falls back to the device clock, just as a network error does.
		if (CommonUtils.isNullOrEmpty(jsonobj)) {
			CurrentTimeStamp = getDeviceTimestamp();
			PreferenceData.getInstance().setTimeStamp(
					"currentLocalTimeStamp", CurrentTimeStamp);
			PreferenceData.getInstance().setTimeStamp(
					"currentNetworkTimeStamp", 0L);
			SubscriptionState.isNetworkTimeStamp = false;
			Log2.debug(log_Tag, "network null timeStamp 3 : " + CurrentTimeStamp);
		} else {
			// parseLong accepts only a body made of a plain integer of milliseconds.
			CurrentTimeStamp = Long.parseLong(jsonobj);
			PreferenceData.getInstance().setTimeStamp(
					"currentLocalTimeStamp", 0L);
			PreferenceData.getInstance().setTimeStamp(
					"currentNetworkTimeStamp", CurrentTimeStamp);
			SubscriptionState.isNetworkTimeStamp = true;
			Log2.debug(log_Tag, "network timeStamp 2 : " + CurrentTimeStamp);
		}
		// Fires in both branches, with whichever time was chosen.
		if (timestampCallBack != null) {
			timestampCallBack.AppLastActiveTimeStamp(CurrentTimeStamp);
		}
	}

	@Override
	public int OnTimeOutResponse() {
		return 0;
	}

	/**
	 * return the current device time-stamp.
	 * 
	 ***/
	private Long getDeviceTimestamp() {
		return System.currentTimeMillis();
	}

	/**
	 * register callback to get timeStamp 
	 * 
	 ***/
	public void setCallbackMethod(Context context, TimeStampCallback impCall) {
		// The callback must be stored before the lookup starts, because the offline path calls it
		// immediately.
		timestampCallBack = impCall;
		checkTimeStamp(context);
	}

	/**
	 * unregister time-stamp callback
	 *
	 ***/
	public void unregisterTimeStampCallback() {
		if (timestampCallBack != null) {
			timestampCallBack = null;
			// The shared instance is reset only when a callback was registered; the next
			// getInstance then builds a fresh manager.
			mInstance = null;
		}
		if (volleyGetAsyncTask != null) {
			// These three states cover every AsyncTask status, so any existing task is detached
			// and cancelled.
			if (volleyGetAsyncTask.getStatus() == AsyncTask.Status.FINISHED
					|| volleyGetAsyncTask.getStatus() == AsyncTask.Status.RUNNING
					|| volleyGetAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
				volleyGetAsyncTask.clearCallbackListener();
				volleyGetAsyncTask.cancel(true);
				volleyGetAsyncTask = null;
			}
		}
	}

	/**
	 * compare two time-stamp. and check difference
	 * 
	 ***/
	public boolean compareTwoTimeStamps(long previousTimeStamp, int days) {
		Log2.debug(log_Tag,
				"compareTwoTimeStamps "
						+ (System.currentTimeMillis() - previousTimeStamp));

        // True only when strictly more than the given days have elapsed; 24L keeps the product
        // long, e.g. days = 1 gives a threshold of 86,400,000 ms.
        return (System.currentTimeMillis()
                - previousTimeStamp) > (days * 24L * 60 * 60 * 1000);
	}


    /**
     * Same test as compareTwoTimeStamps, with the multiplication grouped differently.
     */
    public boolean checkTwoTimeStamps(long previousTimeStamp, int days) {
        Log2.debug(log_Tag,
                "compareTwoTimeStamps "
                        + (System.currentTimeMillis() - previousTimeStamp));

        return (System.currentTimeMillis()
                - previousTimeStamp) > ((days * 24L * 60 * 60) * 1000);
    }

	/**
	 * convert time-stamp to String
	 * 
	 ***/
	public String convertTimeStampToDate(long timestamp, int whichDate) {
		String datetime = "";
		SimpleDateFormat formatter = null;
		switch (whichDate) {
		case 1:
			try {
				formatter = new SimpleDateFormat("dd MMMM yyyy, hh:mm a",
						Locale.ENGLISH);
				Date dateObj = new Date(timestamp);
				// Keeps the day, month-name and year part before the comma.
				datetime = formatter.format(dateObj).split(",")[0];
			} catch (Exception e) {
				e.printStackTrace();
				datetime = "";
			}
			break;
		case 2:
			try {
				formatter = new SimpleDateFormat("dd MMMM yyyy, hh:mm a",
						Locale.ENGLISH);
				Date dateObj = new Date(timestamp);
				String[] strArray = formatter.format(dateObj).split(",");
				// Joins the date with the time after the comma, upper-cased; the time keeps its
				// leading space, giving "dd MMMM yyyy at hh:mm AM".
				datetime = strArray[0] + " at" + strArray[1].toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
				datetime = "";
			}
			break;
		case 3:
			try {
				formatter = new SimpleDateFormat("yyyy MMMM dd", Locale.ENGLISH);
				Date dateObj = new Date(timestamp);
				datetime = formatter.format(dateObj);
			} catch (Exception e) {
				e.printStackTrace();
				datetime = "";
			}
			break;
		}

		// Any whichDate other than 1, 2 or 3 returns "".
		return datetime;
	}

	/**
	 * return true if the given time-stamp is at most the given number
	 * of days ahead of the current time-stamp
	 * 
	 ***/
	public boolean compareTwoTimestamp(long TimeStamp1, int days) {
		// A past timestamp gives a negative difference and so always returns true.
		return ((TimeStamp1 - System.currentTimeMillis())) <= (days * 24L * 60 * 60 * 1000);
	}

	public static int getDay(long TimeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(TimeStamp);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	private static Long dayToMilliseconds(int day) {
		// For example, 2 days gives 172,800,000 ms.
		return day * 24 * 60 * 60 * 1000L;
	}

	public static int getMonth(long TimeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(TimeStamp);
		// Calendar.MONTH counts from zero, so adding 1 gives 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getYear(long TimeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(TimeStamp);
		return calendar.get(Calendar.YEAR);
	}

	public static Timestamp addDays(int noOfDays, long TimeStamp)
			throws Exception {
		// Negative counts are rejected; zero returns the same instant.
		if (noOfDays < 0) {
			throw new Exception("Day in wrong format.");
		}
		Timestamp current = new Timestamp(TimeStamp);
		Long extraTime = dayToMilliseconds(noOfDays);
		return new Timestamp(current.getTime() + extraTime);

	}
	public long getCountExpireDate(long currentTime, int noOfHours) {
		Calendar mdate = Calendar.getInstance();
		mdate.setTimeInMillis(currentTime);
		// Moves to the given hour of the same day, keeping the milliseconds of currentTime;
		// Calendar is lenient by default, so 24 rolls over to midnight of the next day.
		mdate.set(Calendar.HOUR_OF_DAY, noOfHours);
		mdate.set(Calendar.MINUTE, 0);
		mdate.set(Calendar.SECOND, 0);

		long expireTimeStamp = mdate.getTimeInMillis();
		Log2.debug(log_Tag, "Current time:" + mdate.getTime());
		return expireTimeStamp;

	}

}
