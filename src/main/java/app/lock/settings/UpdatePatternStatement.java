/*
 * Shared Room statement writing parameter 1 into _pattern of the global row whose _id is 0;
 * updatePattern binds text or NULL.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePatternStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE global SET _pattern = ? WHERE _id =0";
    }

    public UpdatePatternStatement(RoomDatabase database) {
        super(database);
    }
}
