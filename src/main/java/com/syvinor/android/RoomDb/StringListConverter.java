package com.syvinor.android.RoomDb;

import androidx.room.TypeConverter;

import b.d.b.z.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverter {

    /**
     * The anonymous subclass keeps the ArrayList<String> type argument available at runtime, where
     * a plain class literal would lose it.
     */
    @TypeConverter
    public static ArrayList<String> fromString(String value) {

        Type listType = new a_2<ArrayList<String>>() {}.getType();
        return new b.d.b.f().a(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {

        return new b.d.b.f().a(list);
    }
}
