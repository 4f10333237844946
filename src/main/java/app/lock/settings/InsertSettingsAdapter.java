/*
 * Turns a LockSettings object into one row of the `global` table for Room's insertion machinery.
 * Room takes the SQL from createQuery and calls bind once per entity, so the 24 placeholders must
 * match the column list in both count and order. With the OR REPLACE clause, a clash on a key or
 * unique constraint makes SQLite drop the clashing row and write the new one, so the insert
 * overwrites instead of failing with a constraint error.
 */
package app.lock.settings;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

public final class InsertSettingsAdapter extends EntityInsertionAdapter<LockSettings> {

    /**
     * The database is handed to Room's base adapter, which compiles and reuses the statement; this
     * class keeps no fields of its own.
     */
    public InsertSettingsAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // The column order fixes the 1-based indexes used in bind: _id is 1, _pin 2,
        // _use_fingerprint 8, _is_pro 17, and so on up to _is_lock_screen_background_image_removed
        // at 24. Adding or moving a column means renumbering every later bind call.
        return "INSERT OR REPLACE INTO `global` (`_id`,`_pin`,`_pattern`,`_timeout`,`_primary`,`_secondary`,`_id_isOn`,`_use_fingerprint`,`_should_use_fingerprint_activity`,`_only_fingerprint`,`_hide_pattern`,`_shuffle_pin_pad`,`_capture_intruder`,`_wrong_tries`,`_lock_notifications`,`_auto_lock_new_apps`,`_is_pro`,`_is_app_running_first_time`,`_user_email`,`_email_time`,`_temp_password`,`_lock_screen_background_image_color`,`_lock_screen_pin_pattern_color`,`_is_lock_screen_background_image_removed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /** Binds every column of the settings row; booleans are stored as 0/1. */
    @Override
    public final void bind(SupportSQLiteStatement statement, LockSettings o) {
        LockSettings lockSettings = (LockSettings) o;
        // Every field is bound behind a null check. A null wrapper becomes SQL NULL, while passing
        // it straight to bindLong would unbox it and throw a NullPointerException.
        if (lockSettings.rowId == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, lockSettings.rowId);
        }

        if (lockSettings.pin == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, lockSettings.pin);
        }

        if (lockSettings.pattern == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, lockSettings.pattern);
        }

        if (lockSettings.timeout == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, lockSettings.timeout);
        }

        if (lockSettings.primary == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, lockSettings.primary);
        }

        if (lockSettings.secondary == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, lockSettings.secondary);
        }

        // Boolean fields go through an Integer first so that all three states survive: null stays
        // NULL, true becomes 1 and false becomes 0. LoadSettingsCallable reads any non-zero value
        // back as true.
        Integer intValLockIdIsOn = null;
        if (lockSettings.idIsOn != null) {
            intValLockIdIsOn = lockSettings.idIsOn ? 1 : 0;
        }

        if (intValLockIdIsOn == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, intValLockIdIsOn);
        }

        Integer intValFingerprint = null;
        if (lockSettings.useFingerprint != null) {
            intValFingerprint = lockSettings.useFingerprint ? 1 : 0;
        }

        if (intValFingerprint == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, intValFingerprint);
        }

        Integer intValUseFingerprintActivity = null;
        if (lockSettings.shouldUseFingerprintActivity != null) {
            intValUseFingerprintActivity = lockSettings.shouldUseFingerprintActivity ? 1 : 0;
        }

        if (intValUseFingerprintActivity == null) {
            statement.bindNull(9);
        } else {
            statement.bindLong(9, intValUseFingerprintActivity);
        }


        Integer intValOnlyFingerprint = null;
        if (lockSettings.onlyFingerprint != null) {
            intValOnlyFingerprint = lockSettings.onlyFingerprint ? 1 : 0;
        }

        if (intValOnlyFingerprint == null) {
            statement.bindNull(10);
        } else {
            statement.bindLong(10, intValOnlyFingerprint);
        }

        // hidePattern through autoLockNewApps, like isAppRunningFirstTime and
        // isLockScreenBackgroundImageRemoved, are Integers bound as the number they hold. They are
        // not reduced to 0 or 1, so a 2 is stored as 2.
        if (lockSettings.hidePattern == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, lockSettings.hidePattern);
        }

        if (lockSettings.shufflePinPad == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, lockSettings.shufflePinPad);
        }

        if (lockSettings.captureIntruder == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, lockSettings.captureIntruder);
        }

        if (lockSettings.wrongTries == null) {
            statement.bindNull(14);
        } else {
            statement.bindLong(14, lockSettings.wrongTries);
        }

        if (lockSettings.lockNotifications == null) {
            statement.bindNull(15);
        } else {
            statement.bindLong(15, lockSettings.lockNotifications);
        }

        if (lockSettings.autoLockNewApps == null) {
            statement.bindNull(16);
        } else {
            statement.bindLong(16, lockSettings.autoLockNewApps);
        }

        // isPro is the last of the five Boolean fields and gets the same null, 1 or 0 mapping.
        Integer intValisPro = null;
        if (lockSettings.isPro != null) {
            intValisPro = lockSettings.isPro ? 1 : 0;
        }

        if (intValisPro == null) {
            statement.bindNull(17);
        } else {
            statement.bindLong(17, intValisPro);
        }

        if (lockSettings.isAppRunningFirstTime == null) {
            statement.bindNull(18);
        } else {
            statement.bindLong(18, lockSettings.isAppRunningFirstTime);
        }

        // pin, pattern, userEmail and tempPassword are the only fields bound with bindString; all
        // the others go through bindLong.
        if (lockSettings.userEmail == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, lockSettings.userEmail);
        }

        if (lockSettings.emailTime == null) {
            statement.bindNull(20);
        } else {
            statement.bindLong(20, lockSettings.emailTime);
        }

        if (lockSettings.tempPassword == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, lockSettings.tempPassword);
        }

        // Colours are packed ARGB ints, and bindLong widens them with their sign. An opaque colour
        // such as 0xFFF5F5F5 has its top bit set, so it is stored as a negative number.
        if (lockSettings.lockScreenBackgroundImageColor == null) {
            statement.bindNull(22);
        } else {
            statement.bindLong(22, lockSettings.lockScreenBackgroundImageColor);
        }

        if (lockSettings.lockScreenPinPatternColor == null) {
            statement.bindNull(23);
        } else {
            statement.bindLong(23, lockSettings.lockScreenPinPatternColor);
        }

        if (lockSettings.isLockScreenBackgroundImageRemoved == null) {
            statement.bindNull(24);
        } else {
            statement.bindLong(24, lockSettings.isLockScreenBackgroundImageRemoved);
        }
    }
}
