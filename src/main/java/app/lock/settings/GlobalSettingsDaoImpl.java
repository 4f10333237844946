/*
 * Implements SettingsStore over a single row of the global table, the one whose _id is 0. Each
 * setter acquires a shared update statement built in the constructor, binds one value, runs it in
 * a transaction and releases it, while saveSettings inserts a whole LockSettings through the
 * insertion adapter. Reads either map the whole row into a LockSettings, directly or through a
 * LiveData, or select a single column and fall back to 0, false or null when the row is absent.
 * Update statements such as UpdatePatternStatement target WHERE _id = 0, so without that row they
 * change nothing and raise no error.
 */
package app.lock.settings;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.galberia.applock.room.RoomDb;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class GlobalSettingsDaoImpl implements SettingsStore {
    /**
     * Database behind every statement, query and transaction in this class, and the source of the
     * invalidation tracker used by getObservable.
     */
    public final RoomDatabase __db;
    /**
     * Inserts a full LockSettings for saveSettings.
     */
    public final InsertSettingsAdapter __insertionAdapterOfInsertSettingsAdapter;
    /**
     * Each __preparedStmt field holds one reusable compiled statement for a single setter;
     * acquire() hands it out and release() returns it, so every use ends with a release in a
     * finally.
     */
    public final UpdateIsOnStatement __preparedStmtOfEnableLock;
    public final UpdatePrimaryStatement __preparedStmtOfSetPatternLockType;
    public final UpdateUseFingerprintStatement __preparedStmtOfUseFingerprintFeature;
    public final UpdateEmailTimeQuery __preparedStmtOfSetEmailTime;
    public final UpdateTempPasswordQuery __preparedStmtOfSetTempPassword;
    public final UpdatePatternStatement __preparedStmtOfUpdatePattern;
    public final UpdatePinQuery __preparedStmtOfUpdatePin;
    public final UpdateIsProQuery __preparedStmtOfSetIsPro;
    public final UpdateUserEmailQuery __preparedStmtOfSetUserEmail;

    /**
     * Builds the insertion adapter and the shared statements on the same RoomDb that the setters
     * later open transactions on.
     */
    public GlobalSettingsDaoImpl(RoomDb __db) {
        this.__db = __db;
        this.__insertionAdapterOfInsertSettingsAdapter = new InsertSettingsAdapter(__db);
        this.__preparedStmtOfUpdatePin = new UpdatePinQuery(__db);
        this.__preparedStmtOfUpdatePattern = new UpdatePatternStatement(__db);
        new UpdateTimeoutStatement(__db);
        this.__preparedStmtOfSetPatternLockType = new UpdatePrimaryStatement(__db);
        new UpdateSecondaryStatement(__db);
        this.__preparedStmtOfEnableLock = new UpdateIsOnStatement(__db);
        this.__preparedStmtOfUseFingerprintFeature = new UpdateUseFingerprintStatement(__db);
        new UpdateOnlyFingerprintStatement(__db);
        new UpdateHidePatternQuery(__db);
        new UpdateShufflePinPadQuery(__db);
        new UpdateCaptureIntruderQuery(__db);
        new UpdateWrongTriesQuery(__db);
        new UpdateLockNotificationsQuery(__db);
        new UpdateAutoLockNewAppsQuery(__db);
        new UpdateIsAppRunningFirstTimeQuery(__db);
        this.__preparedStmtOfSetIsPro = new UpdateIsProQuery(__db);
        this.__preparedStmtOfSetUserEmail = new UpdateUserEmailQuery(__db);
        this.__preparedStmtOfSetEmailTime = new UpdateEmailTimeQuery(__db);
        this.__preparedStmtOfSetTempPassword = new UpdateTempPasswordQuery(__db);
        new UpdateLockScreenBackgroundImageColorQuery(__db);
        new UpdateLockScreenPinPatternColorQuery(__db);
        new UpdateIsLockScreenBackgroundImageRemovedQuery(__db);
    }

    /**
     * Writes a whole LockSettings in one step, whereas each setter below changes a single column.
     */
    @Override
    public void saveSettings(LockSettings lockSettings) {
        // endTransaction() sits in the finally, so it runs whether the insert or
        // setTransactionSuccessful() throws. setTransactionSuccessful() is reached only when the
        // insert returns normally.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfInsertSettingsAdapter.insert(lockSettings);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs __preparedStmtOfUpdatePin with the given value as parameter 1.
     */
    @Override
    public void setPin(String pin) {
        this.__db.assertNotSuspendingTransaction();
        // Acquire the shared statement, bind the value and run it inside a transaction.
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdatePin.acquire();
        // A null pin goes through bindNull, so it is stored as SQL NULL rather than as text.
        if (pin == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, pin);
        }
        // The outer finally returns the statement through release() even if beginTransaction()
        // itself throws. The inner finally pairs endTransaction() with beginTransaction() whether
        // executeUpdateDelete() or setTransactionSuccessful() fails. Keep this nesting when adding
        // writers.
        try {
            this.__db.beginTransaction();
            try {
                // The row count returned here is discarded, so a caller cannot tell whether any
                // row changed.
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdatePin.release(acquire);
        }
    }

    /**
     * Same acquire, transaction and release nesting as setPin, with a boolean argument.
     */
    @Override
    public void setIsPro(boolean isPro) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfSetIsPro.acquire();
        // Booleans become integers here: true binds 1 and false binds 0. The readers below treat
        // any nonzero integer as true.
        acquire.bindLong(1, isPro ? 1 : 0);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfSetIsPro.release(acquire);
        }
    }

    /**
     * Same nesting as setPin, binding the email as parameter 1.
     */
    @Override
    public void setUserEmail(String email) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfSetUserEmail.acquire();
        // A null email is bound as SQL NULL instead of as a string.
        if (email == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, email);
        }
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfSetUserEmail.release(acquire);
        }
    }

    /**
     * Same nesting as setPin, binding a long.
     */
    @Override
    public void setEmailTime(long emailTime) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfSetEmailTime.acquire();
        // The long is bound as is, keeping the full 64-bit range with no narrowing to int.
        acquire.bindLong(1, emailTime);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfSetEmailTime.release(acquire);
        }
    }

    /**
     * Same nesting as setPin, binding the temporary password as parameter 1.
     */
    @Override
    public void setTempPassword(String tempPassword) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfSetTempPassword.acquire();
        // Null follows the same bindNull path as the other string setters.
        if (tempPassword == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, tempPassword);
        }
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfSetTempPassword.release(acquire);
        }
    }

    /**
     * Takes no argument and writes a fixed value through __preparedStmtOfSetPatternLockType, an
     * UpdatePrimaryStatement.
     */
    @Override
    public void setPatternLockType() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfSetPatternLockType.acquire();
        // The constant 2 goes into _primary; getLockType reads that same column back, so after
        // this call it returns 2.
        acquire.bindLong(1, 2);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfSetPatternLockType.release(acquire);
        }
    }

    /**
     * Takes no argument and writes a fixed value through UpdateIsOnStatement.
     */
    @Override
    public void enableLock() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfEnableLock.acquire();
        // Binds the constant 1 into _id_isOn, so a following isEnabled() reads 1, a nonzero value,
        // and returns true.
        acquire.bindLong(1, 1);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfEnableLock.release(acquire);
        }
    }

    /**
     * Same nesting as setPin, writing through UpdateUseFingerprintStatement.
     */
    @Override
    public void useFingerprintFeature(boolean useFingerprint) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUseFingerprintFeature.acquire();
        // Writes 1 or 0 into _use_fingerprint; getSettings maps these back to Boolean true for 1
        // and false for 0.
        acquire.bindLong(1, useFingerprint ? 1 : 0);
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUseFingerprintFeature.release(acquire);
        }
    }

    /**
     * Same nesting as setPin, writing through UpdatePatternStatement.
     */
    @Override
    public void updatePattern(String pattern) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdatePattern.acquire();
        // A null pattern is stored as SQL NULL in _pattern, and getSettings then gives back a null
        // pattern because getString returns null for NULL.
        if (pattern == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, pattern);
        }
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdatePattern.release(acquire);
        }
    }

    /**
     * Returns a LiveData of the _id 0 row; Room fills and refreshes it by running
     * LoadSettingsCallable with this query.
     */
    @Override
    public LiveData<LockSettings> getObservable() {
        // The query has no arguments because the _id is fixed in the SQL, and it is not released
        // here; it is handed to LoadSettingsCallable together with this object.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM global where _id=0", 0);
        // Listing only global means writes to other tables, such as apps, do not trigger a
        // refresh; false makes each refresh query run outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"global"}, false, new LoadSettingsCallable(this, acquire));
    }

    /**
     * Maps the _id 0 row into a new LockSettings, or returns null when that row does not exist;
     * each nullable column stays null rather than becoming 0 or false.
     */
    @Override
    public LockSettings getSettings() {
        LockSettings lockSettings;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM global where _id=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // All 24 columns are found by name before any value is read; if any one is missing,
            // the lookup throws before a LockSettings is built.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "_pin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "_pattern");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "_timeout");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "_primary");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "_secondary");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "_id_isOn");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "_use_fingerprint");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "_should_use_fingerprint_activity");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "_only_fingerprint");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "_hide_pattern");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "_shuffle_pin_pad");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "_capture_intruder");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "_wrong_tries");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "_lock_notifications");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "_auto_lock_new_apps");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "_is_pro");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "_is_app_running_first_time");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "_user_email");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "_email_time");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "_temp_password");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "_lock_screen_background_image_color");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "_lock_screen_pin_pattern_color");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "_is_lock_screen_background_image_removed");
            if (query.moveToFirst()) {
                lockSettings = new LockSettings();
                lockSettings.rowId = query.isNull(columnIndexOrThrow) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow));
                lockSettings.pin = query.getString(columnIndexOrThrow2);
                lockSettings.pattern = query.getString(columnIndexOrThrow3);
                lockSettings.timeout = query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4));
                lockSettings.primary = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                lockSettings.secondary = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                // Integer flags become Booleans in two steps: NULL stays null, 0 becomes false,
                // and any other value, for example 1 or 5, becomes true. The same conversion is
                // used for _use_fingerprint, _should_use_fingerprint_activity, _only_fingerprint
                // and _is_pro.
                Integer valueOf = query.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow7));
                lockSettings.idIsOn = valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0);
                Integer valueOf2 = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                lockSettings.useFingerprint = valueOf2 == null ? null : Boolean.valueOf(valueOf2.intValue() != 0);
                Integer valueOf3 = query.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow9));
                lockSettings.shouldUseFingerprintActivity = valueOf3 == null ? null : Boolean.valueOf(valueOf3.intValue() != 0);
                Integer valueOf4 = query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10));
                lockSettings.onlyFingerprint = valueOf4 == null ? null : Boolean.valueOf(valueOf4.intValue() != 0);
                // Unlike the flags above, these columns stay Integer, so a stored 1 reaches
                // LockSettings as 1, not true.
                lockSettings.hidePattern = query.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow11));
                lockSettings.shufflePinPad = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                lockSettings.captureIntruder = query.isNull(columnIndexOrThrow13) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow13));
                lockSettings.wrongTries = query.isNull(columnIndexOrThrow14) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow14));
                lockSettings.lockNotifications = query.isNull(columnIndexOrThrow15) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow15));
                lockSettings.autoLockNewApps = query.isNull(columnIndexOrThrow16) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow16));
                Integer valueOf5 = query.isNull(columnIndexOrThrow17) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow17));
                lockSettings.isPro = valueOf5 == null ? null : Boolean.valueOf(valueOf5.intValue() != 0);
                lockSettings.isAppRunningFirstTime = query.isNull(columnIndexOrThrow18) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow18));
                // The explicit isNull check gives the same result getString would give for NULL,
                // which is null.
                lockSettings.userEmail = query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19);
                // _email_time is read with getLong, so values beyond the int range survive; NULL
                // becomes null, not 0.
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

    /**
     * Selects only _user_email and returns null both when the _id 0 row is missing and when the
     * column holds NULL.
     */
    @Override
    public String getRecoveryEmail() {
        String str;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT _user_email FROM global where _id=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                // Index 0 is the only column in this SELECT.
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

    /**
     * Returns 0 when the row is missing; a NULL _email_time also comes back as 0 because getLong
     * reads NULL as 0, so neither case can be told apart from a stored 0.
     */
    @Override
    public long getEmailTime() {
        long j = 0;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT _email_time FROM global where _id=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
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

    /**
     * Reads _id_isOn as a boolean: a nonzero value gives true, while a missing row, a NULL value
     * or 0 all give false.
     */
    @Override
    public boolean isEnabled() {
        boolean z = false;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT _id_isOn FROM global where _id=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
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

    /**
     * Applies the isEnabled rule to _is_pro: a stored 1 gives true, while NULL, 0 or an absent row
     * gives false.
     */
    @Override
    public boolean isPro() {
        boolean z = false;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT _is_pro FROM global where _id=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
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

    /**
     * Returns the raw _primary integer, or 0 when the row is missing or the column is NULL; after
     * setPatternLockType it returns 2.
     */
    @Override
    public int getLockType() {
        int i = 0;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT _primary FROM global where _id=0", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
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
