package app.lock.settings;

import android.database.Cursor;

import A0.f_2;

import com.galberia.applock.room.RoomDb;

import w0.o_2;
import w0.q_2;
import w0.s_2;

import y0.a_2;
import y0.b_2;

/**
 * Reads and writes the single settings row with _id 0 in the global table. Each writer binds one
 * value into a shared statement object and hands it back in a finally block, so it is returned
 * even when the write throws.
 */
public final class GlobalSettingsDaoImpl implements SettingsStore {
    public final o_2 __db;
    public final InsertSettingsAdapter __insertionAdapterOfInsertSettingsAdapter;
    public final UpdateIsOnStatement __preparedStmtOfClearWrongTries;
    public final UpdatePrimaryStatement __preparedStmtOfIncrementWrongTries;
    public final UpdateUseFingerprintStatement __preparedStmtOfIsFingerprintEnabled;
    public final UpdateEmailTimeQuery __preparedStmtOfSetEmailTime;
    public final UpdateTempPasswordQuery __preparedStmtOfSetTempPassword;
    public final UpdatePatternStatement __preparedStmtOfUpdatePattern;
    public final UpdatePinQuery __preparedStmtOfUpdatePin;

    public GlobalSettingsDaoImpl(RoomDb __db) {
        this.__db = __db;
        this.__insertionAdapterOfInsertSettingsAdapter = new InsertSettingsAdapter(__db, 1);
        this.__preparedStmtOfUpdatePin = new UpdatePinQuery(__db);
        this.__preparedStmtOfUpdatePattern = new UpdatePatternStatement(__db);
        new UpdateTimeoutStatement(__db);
        this.__preparedStmtOfIncrementWrongTries = new UpdatePrimaryStatement(__db);
        new UpdateSecondaryStatement(__db);
        this.__preparedStmtOfClearWrongTries = new UpdateIsOnStatement(__db);
        this.__preparedStmtOfIsFingerprintEnabled = new UpdateUseFingerprintStatement(__db);
        new UpdateOnlyFingerprintStatement(__db);
        new UpdateHidePatternQuery(__db);
        new UpdateShufflePinPadQuery(__db);
        new UpdateCaptureIntruderQuery(__db);
        new UpdateWrongTriesQuery(__db);
        new UpdateLockNotificationsQuery(__db);
        new UpdateAutoLockNewAppsQuery(__db);
        new UpdateIsAppRunningFirstTimeQuery(__db);
        new UpdateIsProQuery(__db);
        new UpdateUserEmailQuery(__db);
        this.__preparedStmtOfSetEmailTime = new UpdateEmailTimeQuery(__db);
        this.__preparedStmtOfSetTempPassword = new UpdateTempPasswordQuery(__db);
        new UpdateLockScreenBackgroundImageColorQuery(__db);
        new UpdateLockScreenPinPatternColorQuery(__db);
        new UpdateIsLockScreenBackgroundImageRemovedQuery(__db);
    }

    @Override
    public void saveSettings(LockSettings lockSettings) {
        // f() sits in the finally, so it runs whether the insert or o() throws. o() is reached
        // only when the insert returns normally.
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfInsertSettingsAdapter.f((Object) lockSettings);
            this.__db.o();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public void setPin(String str) {
        this.__db.b();
        // Acquire the shared statement, bind the value and run it inside a transaction.
        f_2 acquire = this.__preparedStmtOfUpdatePin.a();
        // Index 1 is the only placeholder in the statement's SQL.
        acquire.i(1, str);
        // The outer finally returns the statement through d() even if c() itself throws. The inner
        // finally pairs f() with c() whether l() or o() fails. Keep this nesting when adding
        // writers.
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfUpdatePin.d(acquire);
        }
    }

    @Override
    public void setEmailTime(long j) {
        this.__db.b();
        f_2 acquire = this.__preparedStmtOfSetEmailTime.a();
        // The long is stored as given, with no unit conversion. getEmailTime reads it back with
        // getLong.
        acquire.u(1, j);
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfSetEmailTime.d(acquire);
        }
    }

    @Override
    public void setTempPassword(String str) {
        this.__db.b();
        f_2 acquire = this.__preparedStmtOfSetTempPassword.a();
        acquire.i(1, str);
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfSetTempPassword.d(acquire);
        }
    }

    @Override
    public void incrementWrongTries() {
        this.__db.b();
        f_2 acquire = this.__preparedStmtOfIncrementWrongTries.a();
        long j = (long) 2;
        acquire.u(1, j);
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfIncrementWrongTries.d(acquire);
        }
    }

    @Override
    public void clearWrongTries() {
        this.__db.b();
        f_2 acquire = this.__preparedStmtOfClearWrongTries.a();
        long j = (long) 1;
        acquire.u(1, j);
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfClearWrongTries.d(acquire);
        }
    }

    @Override
    public void useFingerprintFeature(boolean z) {
        this.__db.b();
        f_2 acquire = this.__preparedStmtOfIsFingerprintEnabled.a();
        // Stored as 1 for true and 0 for false. Readers treat any non-zero value as true, so the
        // flag round-trips.
        long j = (long) 0;
        if (z) {
            j = (long) 1;
        }
        acquire.u(1, j);
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfIsFingerprintEnabled.d(acquire);
        }
    }

    @Override
    public void updatePattern(String str) {
        this.__db.b();
        f_2 acquire = this.__preparedStmtOfUpdatePattern.a();
        acquire.i(1, str);
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfUpdatePattern.d(acquire);
        }
    }

    @Override
    public s_2 getObservable() {
        // There is nothing to bind (count 0) because the id is fixed in the SQL. global is the
        // only table listed for the observable.
        final q_2 acquire = q_2.f(0, "SELECT * FROM global where _id=0");
        return this.__db.e.b(new String[]{"global"}, new LoadSettingsCallable(this, acquire));
    }

    @Override
    public LockSettings getSettings() {
        LockSettings lockSettings;
        // Returns null when no row with _id 0 exists.
        q_2 acquire = q_2.f(0, "SELECT * FROM global where _id=0");
        this.__db.b();
        Cursor query = b_2.b(this.__db, acquire);
        try {
            // Indexes are resolved by name once, before the row is read, so column order in the
            // table does not matter here.
            int columnIndexOrThrow = a_2.a(query, "_id");
            int columnIndexOrThrow2 = a_2.a(query, "_pin");
            int columnIndexOrThrow3 = a_2.a(query, "_pattern");
            int columnIndexOrThrow4 = a_2.a(query, "_timeout");
            int columnIndexOrThrow5 = a_2.a(query, "_primary");
            int columnIndexOrThrow6 = a_2.a(query, "_secondary");
            int columnIndexOrThrow7 = a_2.a(query, "_id_isOn");
            int columnIndexOrThrow8 = a_2.a(query, "_use_fingerprint");
            int columnIndexOrThrow9 = a_2.a(query, "_should_use_fingerprint_activity");
            int columnIndexOrThrow10 = a_2.a(query, "_only_fingerprint");
            int columnIndexOrThrow11 = a_2.a(query, "_hide_pattern");
            int columnIndexOrThrow12 = a_2.a(query, "_shuffle_pin_pad");
            int columnIndexOrThrow13 = a_2.a(query, "_capture_intruder");
            int columnIndexOrThrow14 = a_2.a(query, "_wrong_tries");
            int columnIndexOrThrow15 = a_2.a(query, "_lock_notifications");
            int columnIndexOrThrow16 = a_2.a(query, "_auto_lock_new_apps");
            int columnIndexOrThrow17 = a_2.a(query, "_is_pro");
            int columnIndexOrThrow18 = a_2.a(query, "_is_app_running_first_time");
            int columnIndexOrThrow19 = a_2.a(query, "_user_email");
            int columnIndexOrThrow20 = a_2.a(query, "_email_time");
            int columnIndexOrThrow21 = a_2.a(query, "_temp_password");
            int columnIndexOrThrow22 = a_2.a(query, "_lock_screen_background_image_color");
            int columnIndexOrThrow23 = a_2.a(query, "_lock_screen_pin_pattern_color");
            int columnIndexOrThrow24 = a_2.a(query, "_is_lock_screen_background_image_removed");
            // Only the first row is mapped.
            if (query.moveToFirst()) {
                lockSettings = new LockSettings();
                // isNull is checked before getInt so that an unset column becomes null rather than
                // a number.
                lockSettings.rowId = query.isNull(columnIndexOrThrow) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow));
                lockSettings.pin = query.getString(columnIndexOrThrow2);
                lockSettings.pattern = query.getString(columnIndexOrThrow3);
                lockSettings.timeout = query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4));
                lockSettings.primary = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                lockSettings.secondary = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                Integer valueOf = query.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow7));
                // Integer flag columns become Boolean. Any non-zero value is true and NULL stays
                // null. For example, a stored 2 reads as true.
                lockSettings.idIsOn = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                Integer valueOf2 = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                lockSettings.useFingerprint = valueOf2 == null ? null : Boolean.valueOf(valueOf2.intValue() != 0);
                Integer valueOf3 = query.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow9));
                lockSettings.shouldUseFingerprintActivity = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                Integer valueOf4 = query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10));
                lockSettings.onlyFingerprint = valueOf4 == null ? null : Boolean.valueOf(valueOf4.intValue() != 0);
                // These flag columns stay Integer in LockSettings, unlike the Boolean ones above,
                // so callers compare numbers for them.
                lockSettings.hidePattern = query.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow11));
                lockSettings.shufflePinPad = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                lockSettings.captureIntruder = query.isNull(columnIndexOrThrow13) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow13));
                lockSettings.wrongTries = query.isNull(columnIndexOrThrow14) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow14));
                lockSettings.lockNotifications = query.isNull(columnIndexOrThrow15) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow15));
                lockSettings.autoLockNewApps = query.isNull(columnIndexOrThrow16) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow16));
                Integer valueOf5 = query.isNull(columnIndexOrThrow17) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow17));
                lockSettings.isPro = valueOf5 == null ? null : Boolean.valueOf(valueOf5.intValue() != 0);
                lockSettings.isAppRunningFirstTime = query.isNull(columnIndexOrThrow18) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow18));
                lockSettings.userEmail = query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19);
                // Read with getLong so values beyond int range survive. setEmailTime binds a long
                // as well.
                lockSettings.emailTime = query.isNull(columnIndexOrThrow20) ? null : Long.valueOf(query.getLong(columnIndexOrThrow20));
                lockSettings.tempPassword = query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21);
                lockSettings.lockScreenBackgroundImageColor = query.isNull(columnIndexOrThrow22) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow22));
                lockSettings.lockScreenPinPatternColor = query.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow23));
                lockSettings.isLockScreenBackgroundImageRemoved = query.isNull(columnIndexOrThrow24) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow24));
            } else {
                lockSettings = null;
            }
            return lockSettings;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public String getPin() {
        String str;
        q_2 acquire = q_2.f(0, "SELECT _user_email FROM global where _id=0");
        this.__db.b();
        Cursor query = b_2.b(this.__db, acquire);
        try {
            if (query.moveToFirst()) {
                str = query.getString(0);
            } else {
                str = null;
            }
            return str;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public long getEmailTime() {
        // Yields 0 when no row with _id 0 exists.
        long j = 0;
        q_2 acquire = q_2.f(0, "SELECT _email_time FROM global where _id=0");
        this.__db.b();
        Cursor query = b_2.b(this.__db, acquire);
        try {
            if (query.moveToFirst()) {
                j = query.getLong(0);
            }
            return j;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public boolean isFingerprintEnabled() {
        boolean z = false;
        q_2 acquire = q_2.f(0, "SELECT _id_isOn FROM global where _id=0");
        this.__db.b();
        Cursor query = b_2.b(this.__db, acquire);
        try {
            if (query.moveToFirst()) {
                if (query.getInt(0) != 0) {
                    z = true;
                }
            }
            return z;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public boolean isAppRunningFirstTime() {
        boolean z = false;
        q_2 acquire = q_2.f(0, "SELECT _is_pro FROM global where _id=0");
        this.__db.b();
        Cursor query = b_2.b(this.__db, acquire);
        try {
            if (query.moveToFirst()) {
                if (query.getInt(0) != 0) {
                    z = true;
                }
            }
            return z;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public int getWrongTries() {
        int i = 0;
        q_2 acquire = q_2.f(0, "SELECT _primary FROM global where _id=0");
        this.__db.b();
        Cursor query = b_2.b(this.__db, acquire);
        try {
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
