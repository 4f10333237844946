/*
 * Reads the first apps row matching an already bound query and maps it to an AppRecord, or to null
 * when nothing matches. AppDaoImpl.observeRecentsLock hands it a bound query and passes it to
 * Room's invalidation tracker, which calls call() each time the LiveData needs a fresh value. The
 * query therefore outlives any single call: call() closes only its cursor, and the query goes back
 * to Room's pool in finalize.
 */
package app.lock.settings;

import android.database.Cursor;

import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class AppQueryCallable implements Callable<AppRecord> {
    /**
     * Bound pooled query shared by every call(); this object owns it from construction on.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Supplies the database through its __db field.
     */
    public final AppDaoImpl owner;

    public AppQueryCallable(AppDaoImpl owner, RoomSQLiteQuery statement) {
        this.owner = owner;
        this.statement = statement;
    }

    @Override
    public final AppRecord call()  {
        AppRecord appRecord;
        // Column mapping matches AppDaoImpl.getByPackage: the same twelve columns, with NULL
        // integer columns kept as null rather than 0.
        Cursor query = DBUtil.query(this.owner.__db, this.statement, false, null);
        try {
            int i = CursorUtil.getColumnIndexOrThrow(query, "_package");
            int i2 = CursorUtil.getColumnIndexOrThrow(query, "_pin");
            int i3 = CursorUtil.getColumnIndexOrThrow(query, "_pattern");
            int i4 = CursorUtil.getColumnIndexOrThrow(query, "_unlocked_at");
            int i5 = CursorUtil.getColumnIndexOrThrow(query, "_timeout");
            int i6 = CursorUtil.getColumnIndexOrThrow(query, "_primary");
            int i7 = CursorUtil.getColumnIndexOrThrow(query, "_secondary");
            int i8 = CursorUtil.getColumnIndexOrThrow(query, "_crash");
            int i9 = CursorUtil.getColumnIndexOrThrow(query, "_custom");
            int i10 = CursorUtil.getColumnIndexOrThrow(query, "_use_fingerprint");
            int i11 = CursorUtil.getColumnIndexOrThrow(query, "_only_fingerprint");
            int i12 = CursorUtil.getColumnIndexOrThrow(query, "_lock_notifications");
            if (query.moveToFirst()) {
                appRecord = new AppRecord();
                appRecord.packageName = query.getString(i);
                appRecord.pin = query.getString(i2);
                appRecord.pattern = query.getString(i3);
                appRecord.unlockedAt = query.isNull(i4) ? null : Integer.valueOf(query.getInt(i4));
                appRecord.timeout = query.isNull(i5) ? null : Integer.valueOf(query.getInt(i5));
                appRecord.primary = query.isNull(i6) ? null : Integer.valueOf(query.getInt(i6));
                appRecord.secondary = query.isNull(i7) ? null : Integer.valueOf(query.getInt(i7));
                appRecord.crash = query.isNull(i8) ? null : Integer.valueOf(query.getInt(i8));
                appRecord.custom = query.isNull(i9) ? null : Integer.valueOf(query.getInt(i9));
                appRecord.useFingerprint = query.isNull(i10) ? null : Integer.valueOf(query.getInt(i10));
                appRecord.onlyFingerprint = query.isNull(i11) ? null : Integer.valueOf(query.getInt(i11));
                appRecord.lockNotifications = query.isNull(i12) ? null : Integer.valueOf(query.getInt(i12));
            } else {
                appRecord = null;
            }
            return appRecord;
        } finally {
            // The query stays acquired so the next invalidation can run it again.
            query.close();
        }
    }

    /**
     * Release waits until this callable is garbage-collected, so the pooled query is held for as
     * long as the LiveData keeps the callable reachable.
     */
    @Override
    public final void finalize() {
        this.statement.release();
    }
}
