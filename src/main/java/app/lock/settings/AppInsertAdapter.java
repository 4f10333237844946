package app.lock.settings;

import A0.f_2;

import w0.d_2;
import w0.o_2;

public final class AppInsertAdapter extends d_2 {
    @Override
    public final String c() {
        // OR REPLACE makes a row that conflicts on a unique key overwrite the old one instead of
        // failing.
        return "INSERT OR REPLACE INTO `apps` (`_package`,`_pin`,`_pattern`,`_unlocked_at`,`_timeout`,`_primary`,`_secondary`,`_crash`,`_custom`,`_use_fingerprint`,`_only_fingerprint`,`_lock_notifications`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object entity) {
        AppRecord appRecord = (AppRecord) entity;
        statement.i(1, appRecord.packageName);
        statement.i(2, appRecord.pin);
        statement.i(3, appRecord.pattern);
        // Null Integers go through K() instead of intValue(), which would throw
        // NullPointerException. Non-null values are widened to long before binding.
        if (appRecord.unlockedAt == null) {
            statement.K(4);
        } else {
            statement.u(4, (long) appRecord.unlockedAt.intValue());
        }
        if (appRecord.timeout == null) {
            statement.K(5);
        } else {
            statement.u(5, (long) appRecord.timeout.intValue());
        }
        if (appRecord.primary == null) {
            statement.K(6);
        } else {
            statement.u(6, (long) appRecord.primary.intValue());
        }
        if (appRecord.secondary == null) {
            statement.K(7);
        } else {
            statement.u(7, (long) appRecord.secondary.intValue());
        }
        if (appRecord.crash == null) {
            statement.K(8);
        } else {
            statement.u(8, (long) appRecord.crash.intValue());
        }
        if (appRecord.custom == null) {
            statement.K(9);
        } else {
            statement.u(9, (long) appRecord.custom.intValue());
        }
        if (appRecord.useFingerprint == null) {
            statement.K(10);
        } else {
            statement.u(10, (long) appRecord.useFingerprint.intValue());
        }
        if (appRecord.onlyFingerprint == null) {
            statement.K(11);
        } else {
            statement.u(11, (long) appRecord.onlyFingerprint.intValue());
        }
        if (appRecord.lockNotifications == null) {
            statement.K(12);
        } else {
            statement.u(12, (long) appRecord.lockNotifications.intValue());
        }
    }

    public AppInsertAdapter(o_2 database, int i) {
        super(database, i);
    }
}
