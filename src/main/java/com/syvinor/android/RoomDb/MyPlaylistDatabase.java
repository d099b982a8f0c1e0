/*
 * Declares the Room database holding only the MyListModel table at schema version 1 and hands out
 * one shared instance.
 */
package com.syvinor.android.RoomDb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {MyListModel.class}, version = 1,exportSchema = false)
public abstract class MyPlaylistDatabase extends RoomDatabase {
        public abstract MyListDao myPlayListModel();
        private static MyPlaylistDatabase INSTANCE;
        // Synchronized so concurrent first calls build one instance; the application context keeps
        // the database from holding a shorter-lived context.
        public static synchronized MyPlaylistDatabase getDatabase(final Context context) {
                if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MyPlaylistDatabase.class,   "myplaylist_db")
                               .build();
                }
                return INSTANCE;
        }

        // Only clears the reference; the next getDatabase call builds a new instance.
        public static void destroyInstance() {
                INSTANCE = null;
        }
}
