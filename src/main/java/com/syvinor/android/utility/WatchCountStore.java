/*
 * Keeps watch-count records keyed by string, in a map that preserves insertion order.
 */
package com.syvinor.android.utility;

import com.syvinor.android.RoomDb.WatchCountDb.WatchCountObject;

import java.util.LinkedHashMap;

public class WatchCountStore {
	public LinkedHashMap<String, WatchCountObject> dataObjects;

	public WatchCountStore() {
		dataObjects = new LinkedHashMap<String, WatchCountObject>();
	}
}
