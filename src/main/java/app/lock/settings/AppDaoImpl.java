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
 * Data access for the apps table. Writers use the same nested finally order as the settings DAO,
 * so shared statements are always handed back.
 */
public final class AppDaoImpl implements AppDao {
    public final o_2 __db;
    public final AppInsertAdapter __insertionAdapterOfAppRecord;
    public final DeleteAllAppsStatement __preparedStmtDeleteAll;
    public final DeleteAppStatement __preparedStmtDeleteApp;

    public AppDaoImpl(RoomDb __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppRecord = new AppInsertAdapter(__db, 1);
        this.__preparedStmtDeleteApp = new DeleteAppStatement(__db);
        this.__preparedStmtDeleteAll = new DeleteAllAppsStatement(__db);
    }

    @Override
    public void insert(AppRecord appRecord) {
        // f() sits in the finally, so it runs even if the insert throws. o() is reached only when
        // the insert returns normally.
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfAppRecord.f((Object) appRecord);
            this.__db.o();
        } finally {
            this.__db.f();
        }
    }

    @Override
    public void deleteByPackage(String str) {
        this.__db.b();
        // Acquire the shared statement, bind the package and run it inside a transaction.
        f_2 acquire = this.__preparedStmtDeleteApp.a();
        acquire.i(1, str);
        // The outer finally returns the statement through d() even if c() throws. The inner
        // finally pairs f() with c().
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtDeleteApp.d(acquire);
        }
    }

    @Override
    public void deleteAll() {
        this.__db.b();
        // Nothing to bind, because the SQL has no placeholder.
        f_2 acquire = this.__preparedStmtDeleteAll.a();
        try {
            this.__db.c();
            try {
                acquire.l();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtDeleteAll.d(acquire);
        }
    }

    @Override
    public AppRecord getByPackage(String str) {
        AppRecord appRecord;
        // The count argument is 1 for the single placeholder, and index 1 receives the package
        // name.
        q_2 acquire = q_2.f(1, "SELECT * FROM apps where _package =?");
        acquire.i(1, str);
        this.__db.b();
        Cursor query = b_2.b(this.__db, acquire);
        try {
            int columnIndexOrThrow = a_2.a(query, "_package");
            int columnIndexOrThrow2 = a_2.a(query, "_pin");
            int columnIndexOrThrow3 = a_2.a(query, "_pattern");
            int columnIndexOrThrow4 = a_2.a(query, "_unlocked_at");
            int columnIndexOrThrow5 = a_2.a(query, "_timeout");
            int columnIndexOrThrow6 = a_2.a(query, "_primary");
            int columnIndexOrThrow7 = a_2.a(query, "_secondary");
            int columnIndexOrThrow8 = a_2.a(query, "_crash");
            int columnIndexOrThrow9 = a_2.a(query, "_custom");
            int columnIndexOrThrow10 = a_2.a(query, "_use_fingerprint");
            int columnIndexOrThrow11 = a_2.a(query, "_only_fingerprint");
            int columnIndexOrThrow12 = a_2.a(query, "_lock_notifications");
            // Only the first matching row is mapped. Integer columns are checked with isNull so
            // unset values stay null.
            if (query.moveToFirst()) {
                appRecord = new AppRecord();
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
            } else {
                appRecord = null;
            }
            return appRecord;
        } finally {
            // The cursor and the query object are freed even if a column read throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public s_2 observeAll() {
        final q_2 acquire = q_2.f(1, "SELECT * FROM apps where _package =?");
        acquire.i(1, String.valueOf("com.galberia.applocker.RecentsActivity.PKG"));
        return this.__db.e.b(new String[]{"apps"}, new AppQueryCallable(this, acquire));
    }
}
