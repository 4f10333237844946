package app.lock.settings;

import android.database.Cursor;

import java.util.concurrent.Callable;

import w0.q_2;
import y0.a_2;
import y0.b_2;

/**
 * Reads the settings row; returns null when the table is empty.
 */
public final class LoadSettingsCallable implements Callable<LockSettings> {
    /**
     * Owns the statement: it is released in finalize, so one instance must not share it.
     */
    public final SettingsDao database;
    public final q_2 statement;


    public LoadSettingsCallable(SettingsDao database, q_2 statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public final void finalize() {
        this.statement.release();
    }

    @Override
    public final LockSettings call() {
        // The cursor is closed in the finally block even when reading a column throws.
        Cursor cursor = b_2.b(this.database.roomDatabase, this.statement);
        try {
            // Column indexes are looked up by name, so the reader does not depend on the table's
            // column order.
            int indexRowId = a_2.a(cursor, "_id");
            int indexPin = a_2.a(cursor, "_pin");
            int indexPattern = a_2.a(cursor, "_pattern");
            int indexTimeout = a_2.a(cursor, "_timeout");
            int indexPrimary = a_2.a(cursor, "_primary");
            int indexSecondary = a_2.a(cursor, "_secondary");
            int indexIdIsOn = a_2.a(cursor, "_id_isOn");
            int indexUserFingerprint = a_2.a(cursor, "_use_fingerprint");
            int indexUseFingerprintActivity = a_2.a(cursor, "_should_use_fingerprint_activity");
            int indexOnlyFingerprint = a_2.a(cursor, "_only_fingerprint");
            int indexHidePattern = a_2.a(cursor, "_hide_pattern");
            int indexShufflePinPad = a_2.a(cursor, "_shuffle_pin_pad");
            int indexTakeIntruderPictures = a_2.a(cursor, "_capture_intruder");
            int indexWrongTries = a_2.a(cursor, "_wrong_tries");
            int indexNotifications = a_2.a(cursor, "_lock_notifications");
            int autoLockNewApps = a_2.a(cursor, "_auto_lock_new_apps");
            int indexIsPro = a_2.a(cursor, "_is_pro");
            int indexIsAppRunningFirstTime = a_2.a(cursor, "_is_app_running_first_time");
            int indexUserEmail = a_2.a(cursor, "_user_email");
            int indexEmailTime = a_2.a(cursor, "_email_time");
            int indexTempPassword = a_2.a(cursor, "_temp_password");
            int indexLockScreenBackgroundImageColor = a_2.a(cursor, "_lock_screen_background_image_color");
            int indexLockScreenPinPatternColor = a_2.a(cursor, "_lock_screen_pin_pattern_color");
            int indexIsLockScreenBackgroundImageRemoved = a_2.a(cursor, "_is_lock_screen_background_image_removed");

            LockSettings lockSettings = null;
            // Only the first row is read; an empty table yields null and any further rows are
            // ignored.
            if (cursor.moveToFirst()) {
                LockSettings lockSettings1 = new LockSettings();
                // Each nullable column is checked with isNull first, because getInt on NULL
                // returns 0 and would hide a missing value.
                lockSettings1.rowId = cursor.isNull(indexRowId) ? null : cursor.getInt(indexRowId);
                // pin and pattern are read without an isNull check, unlike the other text columns.
                lockSettings1.pin = cursor.getString(indexPin);
                lockSettings1.pattern = cursor.getString(indexPattern);
                lockSettings1.timeout = cursor.isNull(indexTimeout) ? null : cursor.getInt(indexTimeout);
                lockSettings1.primary = cursor.isNull(indexPrimary) ? null : cursor.getInt(indexPrimary);
                lockSettings1.secondary = cursor.isNull(indexSecondary) ? null : cursor.getInt(indexSecondary);
                Integer idIsOn = cursor.isNull(indexIdIsOn) ? null : cursor.getInt(indexIdIsOn);
                // Any nonzero stored integer maps to true, so 1, 2 or -1 all read as true; NULL
                // stays null.
                lockSettings1.idIsOn = idIsOn == null ? null : Boolean.valueOf(idIsOn != 0);
                Integer fp = cursor.isNull(indexUserFingerprint) ? null : cursor.getInt(indexUserFingerprint);
                lockSettings1.useFingerprint = fp == null ? null : Boolean.valueOf(fp != 0);

                Integer useFingerprintActivity = cursor.isNull(indexUseFingerprintActivity) ? null : cursor.getInt(indexUseFingerprintActivity);

                lockSettings1.shouldUseFingerprintActivity = useFingerprintActivity == null ? null : Boolean.valueOf(useFingerprintActivity != 0);

                Integer onlyFingerprint = cursor.isNull(indexOnlyFingerprint) ? null : cursor.getInt(indexOnlyFingerprint);
                lockSettings1.onlyFingerprint = onlyFingerprint == null ? null : Boolean.valueOf(onlyFingerprint != 0);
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

                // getLong keeps the full 64-bit value written for emailTime.
                lockSettings1.emailTime = cursor.isNull(indexEmailTime) ? null : cursor.getLong(indexEmailTime);

                lockSettings1.tempPassword = cursor.isNull(indexTempPassword) ? null : cursor.getString(indexTempPassword);

                // Colors come back as the same signed int that was bound.
                lockSettings1.lockScreenBackgroundImageColor = cursor.isNull(indexLockScreenBackgroundImageColor) ? null : cursor.getInt(indexLockScreenBackgroundImageColor);

                lockSettings1.lockScreenPinPatternColor = cursor.isNull(indexLockScreenPinPatternColor) ? null : cursor.getInt(indexLockScreenPinPatternColor);

                lockSettings1.isLockScreenBackgroundImageRemoved = cursor.isNull(indexIsLockScreenBackgroundImageRemoved) ? null : cursor.getInt(indexIsLockScreenBackgroundImageRemoved);

                lockSettings = lockSettings1;
            }
            // Returns null when the cursor had no rows; callers must handle that case.
            return lockSettings;
        } finally {
            cursor.close();
        }
    }
}
