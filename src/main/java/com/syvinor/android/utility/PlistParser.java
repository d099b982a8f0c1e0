package com.syvinor.android.utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Turns the config "plist" (JSON text) into plain collections: objects become LinkedHashMap in
 * key order, arrays become ArrayList, and strings, numbers and booleans are kept as they are.
 * JSON null becomes null.
 */
public class PlistParser {

    public LinkedHashMap<String, Object> getData(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    private LinkedHashMap<String, Object> toMap(JSONObject object) throws JSONException {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private ArrayList<Object> toList(JSONArray array) throws JSONException {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject)
            return toMap((JSONObject) value);
        if (value instanceof JSONArray)
            return toList((JSONArray) value);
        if (value == JSONObject.NULL)
            return null;
        return value;
    }
}
