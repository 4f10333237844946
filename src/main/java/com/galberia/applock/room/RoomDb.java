/*
 * A Room database holds locked-app records and a global settings table, and it is opened lazily
 * once per process. getDatabase builds it on the application context with main-thread queries
 * allowed. It registers five migrations that upgrade an existing file from schema 6 one step at a
 * time. Room applies them in sequence, so a version 8 file brought to 11 runs 8To9, then 9To10,
 * then 10To11.
 */
package com.galberia.applock.room;

import app.lock.settings.AppDao;
import app.lock.settings.SettingsStore;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class RoomDb extends RoomDatabase {

    /**
     * Shared singleton, assigned here only inside the synchronized getDatabase.
     */
    public static RoomDb instance;


    public static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // ADD COLUMN with a DEFAULT fills rows that already exist, so current global rows read
            // 0 rather than NULL.
            database.execSQL("ALTER TABLE global ADD COLUMN _is_pro INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE global ADD COLUMN _is_app_running_first_time INTEGER DEFAULT 0");
        }
    };

    public static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE global ADD COLUMN _user_email TEXT default null");
            database.execSQL("ALTER TABLE global ADD COLUMN _email_time INTEGER DEFAULT 0");
            database.execSQL("ALTER TABLE global ADD COLUMN _temp_password TEXT default null");
        }
    };

    public static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // The colour default is computed when the migration runs and spliced in as an integer
            // literal. parseColor returns opaque ARGB, so #F5F5F5 becomes 0xFFF5F5F5, which is the
            // negative Java int -657931 in the SQL.
            database.execSQL("ALTER TABLE global ADD COLUMN " +
                    "_lock_screen_background_image_color" + " INTEGER DEFAULT " + Color.parseColor("#F5F5F5"));
            database.execSQL("ALTER TABLE global ADD COLUMN " +
                    "_lock_screen_pin_pattern_color" + " INTEGER DEFAULT " + Color.parseColor("#3c4043"));
            database.execSQL("ALTER TABLE global ADD COLUMN " +
                    "_is_lock_screen_background_image_removed" + " INTEGER DEFAULT 0");
        }
    };

    public static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // The default is 1, so rows that exist before the upgrade have this flag switched on.
            database.execSQL("ALTER TABLE global ADD COLUMN " +
                    "_should_use_fingerprint_activity" + " INTEGER DEFAULT 1");
        }
    };


    public static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            ContentValues values = new ContentValues();
            values.put("_only_fingerprint", 0);
            // Adds no column; it only sets _only_fingerprint to 0 in the row whose _id is 0.
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE.
            database.update("global", 5, values, "_id=?", new Integer[]{0});
        }
    };


    /**
     * Synchronized so that first callers on different threads, such as the receiver on the main
     * thread and the watchdog's worker thread, build only one instance. The application context is
     * used so the singleton does not hold a caller's activity or service.
     */
    public static synchronized RoomDb getDatabase(final Context context) {

        if (instance == null) {
            final Context mContext = context.getApplicationContext();

            instance = Room.databaseBuilder(mContext, RoomDb.class, "LockedApps")
                    .allowMainThreadQueries()
                    .addMigrations(migration6To7)
                    .addMigrations(migration7To8)
                    .addMigrations(migration8To9)
                    .addMigrations(migration9To10)
                    .addMigrations(migration10To11)
                    .build()
            ;
        }
        return instance;
    }


    public abstract AppDao getAppDao();

    public abstract SettingsStore getGlobalDao();


}
