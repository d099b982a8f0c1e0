/*
 * Converts an ArrayList of strings to JSON text with Gson and back, so the whole list fits in one
 * TEXT column.
 */
package com.syvinor.android.RoomDb;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverter {

    @TypeConverter
    public static ArrayList<String> fromString(String value) {

        // TypeToken keeps the generic element type that erasure would lose, so Gson builds an
        // ArrayList of String.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {

        return new Gson().toJson(list);
    }
}
