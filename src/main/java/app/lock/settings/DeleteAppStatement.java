/*
 * Shared Room statement deleting the apps rows for the package bound as parameter 1; used by
 * AppDaoImpl.deleteByPackage.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAppStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "delete from apps where _package=?";
    }

    public DeleteAppStatement(RoomDatabase database) {
        super(database);
    }
}
