/*
 * Lifts all StrictMode thread checks on the calling thread by installing a permit-all policy.
 */
package com.syvinor.android.utility;

import android.os.StrictMode;

public class StrictModeHelper {

	public static void setStrictModeThreadPolicy() {
		// Disabling StrictMode
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
}
