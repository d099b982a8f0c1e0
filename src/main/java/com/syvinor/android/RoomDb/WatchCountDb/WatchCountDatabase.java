/*
 * Declares the watch-count Room database at schema version 2 and exposes one shared instance that
 * upgrades version-1 files through MIGRATION_1_2.
 */
package com.syvinor.android.RoomDb.WatchCountDb;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.syvinor.android.application.AppController;

@Database(entities = WatchCountObject.class, version = 2, exportSchema = false)
public abstract class WatchCountDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "local_watchcount_db";
    private static WatchCountDatabase INSTANCE;

    public abstract WatchCountDao daoWatchCount();

    /**
     * Builds the instance on first call with AppController's instance as context; synchronized so
     * concurrent first calls cannot create two.
     */
    public static synchronized WatchCountDatabase getINSTANCE() {
        if (INSTANCE == null) {
            RoomDatabase.Builder<WatchCountDatabase> builder = Room.databaseBuilder(AppController.getInstance(),
                    WatchCountDatabase.class,
                    DATABASE_NAME
            );

            builder.addMigrations(MIGRATION_1_2);

            INSTANCE = builder.build();
        }

        return INSTANCE;
    }

    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Version 1 lacked this column; existing rows receive 1, which satisfies the INTEGER
            // NOT NULL column that version 2 validates.
            database.execSQL("ALTER TABLE WatchCountObject "
                    + " ADD COLUMN optimizedVideoWatchCount INTEGER NOT NULL DEFAULT 1");
        }
    };
}
