/*
 * Converts between Date and epoch-millisecond Long values for Room, mapping null to null in both
 * directions so nullable date columns round-trip.
 */
package com.syvinor.android.RoomDb;

import androidx.room.TypeConverter;

import java.util.Date;

class DateConverter {
    @TypeConverter
    public static Date toDate(Long timestamp) {

        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {

        return date == null ? null : date.getTime();
    }
}
