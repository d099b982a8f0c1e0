/*
 * Holds search items keyed by string, iterated in insertion order.
 */
package com.syvinor.android.utility;

import java.util.LinkedHashMap;

public class SearchHolder {

    public LinkedHashMap<String, SearchItem> searchObjects;

    public SearchHolder() {
        searchObjects = new LinkedHashMap<>();
    }
}
