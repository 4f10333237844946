/*
 * Shared Room UPDATE that writes _temp_password on the settings row with _id 0 from the value
 * bound at parameter 1.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateTempPasswordQuery extends SharedSQLiteStatement {

    public UpdateTempPasswordQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE global SET _temp_password = ? WHERE _id =0";
    }
}
