/*
 * Shared Room UPDATE that writes _user_email on the row whose _id is 0, using the value bound at
 * index 1.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateUserEmailQuery extends SharedSQLiteStatement {

    public UpdateUserEmailQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE global SET _user_email = ? WHERE _id =0";
    }
}
