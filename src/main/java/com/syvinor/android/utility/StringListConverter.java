/*
 * Converts between slash-separated strings, JSON array text and string lists through one lazily
 * created shared instance. The plain pair drops duplicate items in both directions, while the
 * "Game" pair keeps every item in order. The JSON methods print a parse error and return an empty
 * list or null.
 */
package com.syvinor.android.utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.log.Log2;

public class StringListConverter {

    public static StringListConverter mInstance;

    /**
     * Creates the instance on the first call and hands back the same one afterwards.
     */
    public static StringListConverter getInstance() {
        if (mInstance == null) {
            mInstance = new StringListConverter();
        }
        return mInstance;
    }

    public ArrayList<String> String2List(String stringRepresentation) {
        ArrayList<String> arrArrayList = new ArrayList<String>();
        // split drops trailing empty parts, so "a/b/" gives [a, b]; an empty input gives one empty
        // string.
        String[] convertedStringList = stringRepresentation.split("/");
        for (String convertedString : convertedStringList) {
            // Keeps the first occurrence only, so "a/b/a/" becomes [a, b].
            if (!arrArrayList.contains(convertedString)) {
                arrArrayList.add(convertedString);
                Log2.debug("", "getPlaylist0 " + convertedString);
            }
        }
        return arrArrayList;
    }

    public ArrayList<String> String2ListGame(String stringRepresentation) {
        ArrayList<String> arrArrayList = new ArrayList<String>();
        String[] convertedStringList = stringRepresentation.split("/");
        for (String convertedString : convertedStringList) {
            arrArrayList.add(convertedString);
            Log2.debug("", "getPlaylist0 " + convertedString);
        }
        return arrArrayList;
    }

    public ArrayList<String> JSONArray2List(String stringRepresentation) {
        ArrayList<String> arrArrayList = new ArrayList<String>();
        JSONArray arr;
        try {
            arr = new JSONArray(stringRepresentation);

            for (int i = 0; i < arr.length(); i++) {
                arrArrayList.add(arr.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrArrayList;
    }

    public String list2String(List<String> myList) {
        String stringRepresentation = "";
        for (String s : myList) {
            // Wrapping both sides in slashes matches whole items only: with "a/" built, "a" tests
            // "/a/" and is skipped, but "ab" is added. Each kept item gets a trailing slash, e.g.
            // [a, b, a] gives "a/b/".
            if (!("/" + stringRepresentation).contains("/" + s + "/"))
                stringRepresentation += s + "/";
        }

        return stringRepresentation;
    }

    public String list2StringGame(List<String> myList) {
        String stringRepresentation = "";
        for (String s : myList) {
            // Every item is followed by a slash, duplicates included; an empty list gives "".
            stringRepresentation += s + "/";

        }

        return stringRepresentation;
    }

    public JSONArray String2JSONArray(String stringRepresentation) {
        JSONArray arr = null;
        try {
            arr = new JSONArray(stringRepresentation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when the text is not a valid JSON array.
        return arr;
    }
}
