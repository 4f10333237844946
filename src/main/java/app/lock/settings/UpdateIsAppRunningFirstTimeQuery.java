/*
 * Shared Room UPDATE that sets _is_app_running_first_time on the settings row with _id 0, using
 * the value bound at index 1.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateIsAppRunningFirstTimeQuery extends SharedSQLiteStatement {

    public UpdateIsAppRunningFirstTimeQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE global SET _is_app_running_first_time = ? WHERE _id =0";
    }
}
