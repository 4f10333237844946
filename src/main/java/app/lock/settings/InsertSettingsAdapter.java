package app.lock.settings;

import A0.f_2;
import w0.d_2;
import w0.o_2;

public final class InsertSettingsAdapter extends d_2 {

    public InsertSettingsAdapter(o_2 database, int val) {
        super(database, val);
    }

    @Override
    public final String c() {
        // INSERT OR REPLACE overwrites an existing row with the same _id, so saving always
        // replaces the whole row rather than adding one. The column order here fixes the bind
        // indexes 1 to 24 used below; adding, removing or reordering a column means renumbering
        // every later bind and the reader's column list.
        return "INSERT OR REPLACE INTO `global` (`_id`,`_pin`,`_pattern`,`_timeout`,`_primary`,`_secondary`,`_id_isOn`,`_use_fingerprint`,`_should_use_fingerprint_activity`,`_only_fingerprint`,`_hide_pattern`,`_shuffle_pin_pad`,`_capture_intruder`,`_wrong_tries`,`_lock_notifications`,`_auto_lock_new_apps`,`_is_pro`,`_is_app_running_first_time`,`_user_email`,`_email_time`,`_temp_password`,`_lock_screen_background_image_color`,`_lock_screen_pin_pattern_color`,`_is_lock_screen_background_image_removed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /** Binds every column of the settings row; booleans are stored as 0/1. */
    @Override
    public final void e(f_2 statement, Object o) {
        LockSettings lockSettings = (LockSettings) o;
        // A null rowId is bound as SQL NULL, which lets the database assign the key; the update
        // queries would then miss the row unless it gets 0.
        if (lockSettings.rowId == null) {
            statement.K(1);
        } else {
            statement.u(1, lockSettings.rowId);
        }

        // pin and pattern are bound with no null branch, unlike every other column.
        statement.i(2, lockSettings.pin);

        statement.i(3, lockSettings.pattern);

        if (lockSettings.timeout == null) {
            statement.K(4);
        } else {
            statement.u(4, lockSettings.timeout);
        }

        if (lockSettings.primary == null) {
            statement.K(5);
        } else {
            statement.u(5, lockSettings.primary);
        }

        if (lockSettings.secondary == null) {
            statement.K(6);
        } else {
            statement.u(6, lockSettings.secondary);
        }

        // Boolean fields go through a nullable Integer so null stays NULL while true and false
        // become 1 and 0; for example idIsOn true binds 1.
        Integer intValLockIdIsOn = null;
        if (lockSettings.idIsOn != null) {
            intValLockIdIsOn = lockSettings.idIsOn ? 1 : 0;
        }

        if (intValLockIdIsOn == null) {
            statement.K(7);
        } else {
            statement.u(7, intValLockIdIsOn);
        }

        Integer intValFingerprint = null;
        if (lockSettings.useFingerprint != null) {
            intValFingerprint = lockSettings.useFingerprint ? 1 : 0;
        }

        if (intValFingerprint == null) {
            statement.K(8);
        } else {
            statement.u(8, intValFingerprint);
        }

        // Index 9 follows column order in the SQL, not field order in LockSettings, so
        // shouldUseFingerprintActivity binds before onlyFingerprint.
        Integer intValUseFingerprintActivity = null;
        if (lockSettings.shouldUseFingerprintActivity != null) {
            intValUseFingerprintActivity = lockSettings.shouldUseFingerprintActivity ? 1 : 0;
        }

        if (intValUseFingerprintActivity == null) {
            statement.K(9);
        } else {
            statement.u(9, intValUseFingerprintActivity);
        }


        Integer intValOnlyFingerprint = null;
        if (lockSettings.onlyFingerprint != null) {
            intValOnlyFingerprint = lockSettings.onlyFingerprint ? 1 : 0;
        }

        if (intValOnlyFingerprint == null) {
            statement.K(10);
        } else {
            statement.u(10, intValOnlyFingerprint);
        }

        if (lockSettings.hidePattern == null) {
            statement.K(11);
        } else {
            statement.u(11, lockSettings.hidePattern);
        }

        if (lockSettings.shufflePinPad == null) {
            statement.K(12);
        } else {
            statement.u(12, lockSettings.shufflePinPad);
        }

        if (lockSettings.captureIntruder == null) {
            statement.K(13);
        } else {
            statement.u(13, lockSettings.captureIntruder);
        }

        if (lockSettings.wrongTries == null) {
            statement.K(14);
        } else {
            statement.u(14, lockSettings.wrongTries);
        }

        if (lockSettings.lockNotifications == null) {
            statement.K(15);
        } else {
            statement.u(15, lockSettings.lockNotifications);
        }

        if (lockSettings.autoLockNewApps == null) {
            statement.K(16);
        } else {
            statement.u(16, lockSettings.autoLockNewApps);
        }

        Integer intValisPro = null;
        if (lockSettings.isPro != null) {
            intValisPro = lockSettings.isPro ? 1 : 0;
        }

        if (intValisPro == null) {
            statement.K(17);
        } else {
            statement.u(17, intValisPro);
        }

        if (lockSettings.isAppRunningFirstTime == null) {
            statement.K(18);
        } else {
            statement.u(18, lockSettings.isAppRunningFirstTime);
        }

        if (lockSettings.userEmail == null) {
            statement.K(19);
        } else {
            statement.i(19, lockSettings.userEmail);
        }

        // emailTime is a Long and is bound whole at index 20.
        if (lockSettings.emailTime == null) {
            statement.K(20);
        } else {
            statement.u(20, lockSettings.emailTime);
        }

        if (lockSettings.tempPassword == null) {
            statement.K(21);
        } else {
            statement.i(21, lockSettings.tempPassword);
        }

        if (lockSettings.lockScreenBackgroundImageColor == null) {
            statement.K(22);
        } else {
            // Colors are bound as signed ARGB ints; an opaque color reads back negative.
            statement.u(22, lockSettings.lockScreenBackgroundImageColor);
        }

        if (lockSettings.lockScreenPinPatternColor == null) {
            statement.K(23);
        } else {
            statement.u(23, lockSettings.lockScreenPinPatternColor);
        }

        if (lockSettings.isLockScreenBackgroundImageRemoved == null) {
            statement.K(24);
        } else {
            statement.u(24, lockSettings.isLockScreenBackgroundImageRemoved);
        }
    }
}
