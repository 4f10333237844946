/*
 * Shared Room UPDATE that replaces _pin on the row with _id 0 with the value bound at index 1;
 * other columns are left unchanged.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePinQuery extends SharedSQLiteStatement {

    public UpdatePinQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE global SET _pin = ? WHERE _id =0";
    }
}
