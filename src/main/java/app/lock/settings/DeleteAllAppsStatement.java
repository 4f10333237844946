/*
 * Shared Room statement that deletes every row of apps; AppDaoImpl.deleteAll acquires, runs and
 * releases it.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllAppsStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "DELETE FROM apps";
    }

    public DeleteAllAppsStatement(RoomDatabase database) {
        super(database);
    }
}
