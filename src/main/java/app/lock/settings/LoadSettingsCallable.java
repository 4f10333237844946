/*
 * Runs the settings SELECT held in a RoomSQLiteQuery against the database owned by a
 * GlobalSettingsDaoImpl, and maps the first result row back into a LockSettings using the same
 * column names that InsertSettingsAdapter writes. The caller builds the query and passes it in.
 * Each run of call opens and closes its own cursor, so call may run more than once. The query
 * object is released only in finalize, so it stays usable for every call until the callable is
 * collected.
 */
package app.lock.settings;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Reads the settings row; returns null when the table is empty.
 */
public final class LoadSettingsCallable implements Callable<LockSettings> {
    /**
     * Only its __db field is used, as the database the query runs on.
     */
    public final GlobalSettingsDaoImpl database;
    /**
     * This callable owns the query: it is reused on every call and released in finalize.
     */
    public final RoomSQLiteQuery statement;


    public LoadSettingsCallable(GlobalSettingsDaoImpl database, RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        // Returns the query to Room's shared pool; after this the statement must not run again.
        this.statement.release();
    }

    @Override
    public final LockSettings call() {
        // DBUtil.query with false runs the query without copying the result into memory and with
        // no cancellation signal. The cursor stays open against the database until the finally
        // block closes it.
        Cursor cursor = DBUtil.query(this.database.__db, this.statement, false, null);
        try {
            // Indexes are looked up by column name rather than position, so the SELECT may return
            // columns in any order. A missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException before any row is read.
            int indexRowId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int indexPin = CursorUtil.getColumnIndexOrThrow(cursor, "_pin");
            int indexPattern = CursorUtil.getColumnIndexOrThrow(cursor, "_pattern");
            int indexTimeout = CursorUtil.getColumnIndexOrThrow(cursor, "_timeout");
            int indexPrimary = CursorUtil.getColumnIndexOrThrow(cursor, "_primary");
            int indexSecondary = CursorUtil.getColumnIndexOrThrow(cursor, "_secondary");
            int indexIdIsOn = CursorUtil.getColumnIndexOrThrow(cursor, "_id_isOn");
            int indexUserFingerprint = CursorUtil.getColumnIndexOrThrow(cursor, "_use_fingerprint");
            int indexUseFingerprintActivity = CursorUtil.getColumnIndexOrThrow(cursor, "_should_use_fingerprint_activity");
            int indexOnlyFingerprint = CursorUtil.getColumnIndexOrThrow(cursor, "_only_fingerprint");
            int indexHidePattern = CursorUtil.getColumnIndexOrThrow(cursor, "_hide_pattern");
            int indexShufflePinPad = CursorUtil.getColumnIndexOrThrow(cursor, "_shuffle_pin_pad");
            int indexTakeIntruderPictures = CursorUtil.getColumnIndexOrThrow(cursor, "_capture_intruder");
            int indexWrongTries = CursorUtil.getColumnIndexOrThrow(cursor, "_wrong_tries");
            int indexNotifications = CursorUtil.getColumnIndexOrThrow(cursor, "_lock_notifications");
            int autoLockNewApps = CursorUtil.getColumnIndexOrThrow(cursor, "_auto_lock_new_apps");
            int indexIsPro = CursorUtil.getColumnIndexOrThrow(cursor, "_is_pro");
            int indexIsAppRunningFirstTime = CursorUtil.getColumnIndexOrThrow(cursor, "_is_app_running_first_time");
            int indexUserEmail = CursorUtil.getColumnIndexOrThrow(cursor, "_user_email");
            int indexEmailTime = CursorUtil.getColumnIndexOrThrow(cursor, "_email_time");
            int indexTempPassword = CursorUtil.getColumnIndexOrThrow(cursor, "_temp_password");
            int indexLockScreenBackgroundImageColor = CursorUtil.getColumnIndexOrThrow(cursor, "_lock_screen_background_image_color");
            int indexLockScreenPinPatternColor = CursorUtil.getColumnIndexOrThrow(cursor, "_lock_screen_pin_pattern_color");
            int indexIsLockScreenBackgroundImageRemoved = CursorUtil.getColumnIndexOrThrow(cursor, "_is_lock_screen_background_image_removed");

            LockSettings lockSettings = null;
            // Only the first row is mapped; any further rows the query returns are ignored.
            if (cursor.moveToFirst()) {
                // A fresh object starts with LockSettings' defaults, but all 24 fields are
                // overwritten below. A NULL column therefore yields a null field, not the default
                // value.
                LockSettings lockSettings1 = new LockSettings();
                // Numeric columns are checked with isNull first because getInt has no way to
                // return null, so a NULL would otherwise be indistinguishable from a stored 0.
                lockSettings1.rowId = cursor.isNull(indexRowId) ? null : cursor.getInt(indexRowId);
                lockSettings1.pin = cursor.getString(indexPin);
                lockSettings1.pattern = cursor.getString(indexPattern);
                lockSettings1.timeout = cursor.isNull(indexTimeout) ? null : cursor.getInt(indexTimeout);
                lockSettings1.primary = cursor.isNull(indexPrimary) ? null : cursor.getInt(indexPrimary);
                lockSettings1.secondary = cursor.isNull(indexSecondary) ? null : cursor.getInt(indexSecondary);
                Integer idIsOn = cursor.isNull(indexIdIsOn) ? null : cursor.getInt(indexIdIsOn);
                // Integer 0/1 flags turn back into Boolean: NULL gives null, 0 gives false, and
                // any other value, for example 2, gives true.
                lockSettings1.idIsOn = idIsOn == null ? null : Boolean.valueOf(idIsOn != 0);
                Integer fp = cursor.isNull(indexUserFingerprint) ? null : cursor.getInt(indexUserFingerprint);
                lockSettings1.useFingerprint = fp == null ? null : Boolean.valueOf(fp != 0);

                Integer useFingerprintActivity = cursor.isNull(indexUseFingerprintActivity) ? null : cursor.getInt(indexUseFingerprintActivity);

                lockSettings1.shouldUseFingerprintActivity = useFingerprintActivity == null ? null : Boolean.valueOf(useFingerprintActivity != 0);

                Integer onlyFingerprint = cursor.isNull(indexOnlyFingerprint) ? null : cursor.getInt(indexOnlyFingerprint);
                lockSettings1.onlyFingerprint = onlyFingerprint == null ? null : Boolean.valueOf(onlyFingerprint != 0);
                // hidePattern and the other Integer flags keep their raw numbers, so a stored 2
                // reads back as 2 rather than as true.
                lockSettings1.hidePattern = cursor.isNull(indexHidePattern) ? null : cursor.getInt(indexHidePattern);

                lockSettings1.shufflePinPad = cursor.isNull(indexShufflePinPad) ? null : cursor.getInt(indexShufflePinPad);

                lockSettings1.captureIntruder = cursor.isNull(indexTakeIntruderPictures) ? null : cursor.getInt(indexTakeIntruderPictures);

                lockSettings1.wrongTries = cursor.isNull(indexWrongTries) ? null : cursor.getInt(indexWrongTries);
                lockSettings1.lockNotifications = cursor.isNull(indexNotifications) ? null : cursor.getInt(indexNotifications);
                lockSettings1.autoLockNewApps = cursor.isNull(autoLockNewApps) ? null : cursor.getInt(autoLockNewApps);
                Integer isPro = cursor.isNull(indexIsPro) ? null : cursor.getInt(indexIsPro);

                lockSettings1.isPro = isPro == null ? null : Boolean.valueOf(isPro != 0);

                lockSettings1.isAppRunningFirstTime = cursor.isNull(indexIsAppRunningFirstTime) ? null : cursor.getInt(indexIsAppRunningFirstTime);

                lockSettings1.userEmail = cursor.isNull(indexUserEmail) ? null : cursor.getString(indexUserEmail);

                // getLong is used rather than getInt, so the 64-bit emailTime written with
                // bindLong is not truncated.
                lockSettings1.emailTime = cursor.isNull(indexEmailTime) ? null : cursor.getLong(indexEmailTime);

                lockSettings1.tempPassword = cursor.isNull(indexTempPassword) ? null : cursor.getString(indexTempPassword);

                lockSettings1.lockScreenBackgroundImageColor = cursor.isNull(indexLockScreenBackgroundImageColor) ? null : cursor.getInt(indexLockScreenBackgroundImageColor);

                lockSettings1.lockScreenPinPatternColor = cursor.isNull(indexLockScreenPinPatternColor) ? null : cursor.getInt(indexLockScreenPinPatternColor);

                lockSettings1.isLockScreenBackgroundImageRemoved = cursor.isNull(indexIsLockScreenBackgroundImageRemoved) ? null : cursor.getInt(indexIsLockScreenBackgroundImageRemoved);

                lockSettings = lockSettings1;
            }
            return lockSettings;
        } finally {
            // The cursor is closed here even when a column lookup or a read throws.
            cursor.close();
        }
    }
}
