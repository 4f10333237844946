/*
 * Turns an AppRecord into one INSERT OR REPLACE on the apps table. createQuery supplies the SQL
 * with twelve placeholders, and bind fills them in the same column order from the record's fields,
 * binding NULL for each null field except packageName. AppDaoImpl.insert runs it through the
 * EntityInsertionAdapter base class inside its own transaction.
 */
package app.lock.settings;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class AppInsertAdapter extends EntityInsertionAdapter<AppRecord> {
    @Override
    public final String createQuery() {
        // Placeholder positions follow this column list: _package is 1 and _lock_notifications is
        // 12, and bind must use the same numbering. OR REPLACE makes a conflicting row be replaced
        // rather than abort the insert.
        return "INSERT OR REPLACE INTO `apps` (`_package`,`_pin`,`_pattern`,`_unlocked_at`,`_timeout`,`_primary`,`_secondary`,`_crash`,`_custom`,`_use_fingerprint`,`_only_fingerprint`,`_lock_notifications`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, AppRecord entity) {
        AppRecord appRecord = (AppRecord) entity;
        // packageName goes to slot 1 with no null branch, so unlike a null pin or pattern, it is
        // not turned into SQL NULL.
        statement.bindString(1, appRecord.packageName);
        if (appRecord.pin == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, appRecord.pin);
        }
        if (appRecord.pattern == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, appRecord.pattern);
        }
        // Null Integers go through bindNull() instead of intValue(), which would throw
        // NullPointerException. Non-null values are widened to long before binding.
        if (appRecord.unlockedAt == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, (long) appRecord.unlockedAt.intValue());
        }
        if (appRecord.timeout == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, (long) appRecord.timeout.intValue());
        }
        if (appRecord.primary == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, (long) appRecord.primary.intValue());
        }
        if (appRecord.secondary == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, (long) appRecord.secondary.intValue());
        }
        if (appRecord.crash == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, (long) appRecord.crash.intValue());
        }
        if (appRecord.custom == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, (long) appRecord.custom.intValue());
        }
        if (appRecord.useFingerprint == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, (long) appRecord.useFingerprint.intValue());
        }
        if (appRecord.onlyFingerprint == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, (long) appRecord.onlyFingerprint.intValue());
        }
        if (appRecord.lockNotifications == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, (long) appRecord.lockNotifications.intValue());
        }
    }

    /**
     * The base class compiles the statement from createQuery against this database and reuses it
     * for later inserts.
     */
    public AppInsertAdapter(RoomDatabase database) {
        super(database);
    }
}
