/*
 * Shared Room statement writing parameter 1 into _primary of the global row whose _id is 0;
 * setPatternLockType binds 2.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePrimaryStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE global SET _primary = ? WHERE _id =0";
    }

    public UpdatePrimaryStatement(RoomDatabase database) {
        super(database);
    }
}
