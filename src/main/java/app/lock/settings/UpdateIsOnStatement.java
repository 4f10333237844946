/*
 * Shared Room statement writing parameter 1 into _id_isOn of the global row whose _id is 0;
 * enableLock binds 1.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateIsOnStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE global SET _id_isOn = ? WHERE _id =0";
    }

    public UpdateIsOnStatement(RoomDatabase database) {
        super(database);
    }
}
