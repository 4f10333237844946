/*
 * Shared Room UPDATE that sets _is_lock_screen_background_image_removed on the row with _id 0. The
 * single placeholder takes the new value, and other rows are left unchanged.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateIsLockScreenBackgroundImageRemovedQuery extends SharedSQLiteStatement {

    public UpdateIsLockScreenBackgroundImageRemovedQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE global SET _is_lock_screen_background_image_removed = ? WHERE _id =0";
    }
}
