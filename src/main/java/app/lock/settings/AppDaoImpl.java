/*
 * Implements AppDao on a Room database by running SQL against the apps table and mapping each
 * cursor row into an AppRecord field by field. Writes go through three helpers built once in the
 * constructor: an insertion adapter and two shared delete statements, each run inside a
 * transaction, with the delete statements released after use. Synchronous reads acquire a pooled
 * query, open a cursor with DBUtil and close both in a finally. observeRecentsLock instead hands
 * its query to an AppQueryCallable, which Room's invalidation tracker re-runs whenever the apps
 * table changes.
 */
package app.lock.settings;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.galberia.applock.room.RoomDb;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.lifecycle.LiveData;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class AppDaoImpl implements AppDao {
    /**
     * Database behind every statement, query and transaction in this class, and the source of the
     * invalidation tracker used by observeRecentsLock.
     */
    public final RoomDatabase __db;
    /**
     * Builds and binds the INSERT OR REPLACE for insert(), so a row that conflicts with an
     * existing one replaces it instead of failing.
     */
    public final AppInsertAdapter __insertionAdapterOfAppRecord;
    /**
     * Shared compiled statements reused across calls: acquire() hands one out and release()
     * returns it, so every acquire here is paired with a release in a finally.
     */
    public final DeleteAllAppsStatement __preparedStmtDeleteAll;
    public final DeleteAppStatement __preparedStmtDeleteApp;

    /**
     * Builds every helper up front on the same RoomDb, so the statements they compile run in the
     * transactions this class opens on it.
     */
    public AppDaoImpl(RoomDb __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppRecord = new AppInsertAdapter(__db);
        this.__preparedStmtDeleteApp = new DeleteAppStatement(__db);
        this.__preparedStmtDeleteAll = new DeleteAllAppsStatement(__db);
    }

    /**
     * Saves one record through the insertion adapter; because of OR REPLACE, saving a record that
     * conflicts with a stored row overwrites that row.
     */
    @Override
    public void insert(AppRecord appRecord) {
        // endTransaction() sits in the finally, so it runs even if the insert throws.
        // setTransactionSuccessful() is reached only when the insert returns normally.
        this.__db.assertNotSuspendingTransaction();
        // The assert before this line rejects calls made from inside a suspending (coroutine)
        // transaction; this transaction wraps the single insert so a failure leaves the table
        // unchanged.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAppRecord.insert(appRecord);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Removes the row whose _package equals the argument; an unknown package affects zero rows and
     * is not an error.
     */
    @Override
    public void deleteByPackage(String packageName) {
        this.__db.assertNotSuspendingTransaction();
        // Acquire the shared statement, bind the package and run it inside a transaction.
        SupportSQLiteStatement acquire = this.__preparedStmtDeleteApp.acquire();
        acquire.bindString(1, packageName);
        // The outer finally returns the statement through release() even if beginTransaction()
        // throws. The inner finally pairs endTransaction() with beginTransaction().
        try {
            this.__db.beginTransaction();
            try {
                // The affected-row count returned here is discarded, so a caller cannot tell
                // whether a row existed.
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtDeleteApp.release(acquire);
        }
    }

    /**
     * Uses the same acquire, transaction and release nesting as deleteByPackage with nothing to
     * bind; it clears every row of apps, and on an empty table it simply affects zero rows.
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtDeleteAll.acquire();
        try {
            this.__db.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtDeleteAll.release(acquire);
        }
    }

    /**
     * Looks up one record by exact package name and returns null when no row matches; if several
     * rows matched, only the first cursor row would be mapped.
     */
    @Override
    public AppRecord getByPackage(String packageName) {
        AppRecord appRecord;
        // Takes a pooled query with one argument slot; the release() in the finally returns it to
        // Room's pool, so it must not be touched after this method returns.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM apps where _package =?", 1);
        acquire.bindString(1, packageName);
        this.__db.assertNotSuspendingTransaction();
        // maybeCopy=false keeps the raw cursor and the null argument means no cancellation signal;
        // the cursor stays open until the finally closes it.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws IllegalArgumentException before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_package");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "_pin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "_pattern");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "_unlocked_at");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "_timeout");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "_primary");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "_secondary");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "_crash");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "_custom");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "_use_fingerprint");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "_only_fingerprint");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "_lock_notifications");
            // moveToFirst is false on an empty result, which is how an absent package becomes a
            // null return.
            if (query.moveToFirst()) {
                appRecord = new AppRecord();
                appRecord.packageName = query.getString(columnIndexOrThrow);
                appRecord.pin = query.getString(columnIndexOrThrow2);
                appRecord.pattern = query.getString(columnIndexOrThrow3);
                // Cursor.getInt returns 0 for SQL NULL, so isNull is checked first to keep the two
                // apart: a NULL _unlocked_at gives null, a stored 0 gives Integer 0. Every Integer
                // field below follows the same pattern.
                appRecord.unlockedAt = query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4));
                appRecord.timeout = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                appRecord.primary = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                appRecord.secondary = query.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow7));
                appRecord.crash = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                appRecord.custom = query.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow9));
                appRecord.useFingerprint = query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10));
                appRecord.onlyFingerprint = query.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow11));
                appRecord.lockNotifications = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
            } else {
                appRecord = null;
            }
            return appRecord;
        } finally {
            // Runs on normal return and on exception, so neither the cursor nor the pooled query
            // leaks when a column lookup throws.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns every apps row, each as a new AppRecord, using the same column mapping as
     * getByPackage; an empty table yields an empty list, not null.
     */
    @Override
    public List<AppRecord> getAll() {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM apps", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_package");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "_pin");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "_pattern");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "_unlocked_at");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "_timeout");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "_primary");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "_secondary");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "_crash");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "_custom");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "_use_fingerprint");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "_only_fingerprint");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "_lock_notifications");
            // getCount sizes the list up front; for example, 5 rows give capacity 5, so the list
            // does not regrow while rows are added.
            List<AppRecord> list = new ArrayList<>(query.getCount());
            // The cursor starts before the first row, so moveToNext visits each row from the first
            // to the last without a separate moveToFirst.
            while (query.moveToNext()) {
                AppRecord appRecord = new AppRecord();
                appRecord.packageName = query.getString(columnIndexOrThrow);
                appRecord.pin = query.getString(columnIndexOrThrow2);
                appRecord.pattern = query.getString(columnIndexOrThrow3);
                appRecord.unlockedAt = query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4));
                appRecord.timeout = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                appRecord.primary = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                appRecord.secondary = query.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow7));
                appRecord.crash = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                appRecord.custom = query.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow9));
                appRecord.useFingerprint = query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10));
                appRecord.onlyFingerprint = query.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow11));
                appRecord.lockNotifications = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                list.add(appRecord);
            }
            return list;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Observes the record stored under a fixed package string rather than a caller-supplied one.
     */
    @Override
    public LiveData<AppRecord> observeRecentsLock() {
        // The query is not released here; it passes to AppQueryCallable, which reuses it on each
        // re-run and releases it in finalize.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM apps where _package =?", 1);
        acquire.bindString(1, String.valueOf("com.galberia.applocker.RecentsActivity.PKG"));
        // Watching the apps table means any write to it, including insert, deleteByPackage and
        // deleteAll here, makes Room re-run the callable while the LiveData is active;
        // inTransaction=false runs each read outside a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"apps"}, false, new AppQueryCallable(this, acquire));
    }
}
