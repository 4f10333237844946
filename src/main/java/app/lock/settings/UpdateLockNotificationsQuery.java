/*
 * Shared Room UPDATE that sets _lock_notifications on the row with _id 0; callers bind the new
 * value at index 1 first.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLockNotificationsQuery extends SharedSQLiteStatement {

    public UpdateLockNotificationsQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE global SET _lock_notifications = ? WHERE _id =0";
    }
}
