/*
 * Shared Room UPDATE that writes _lock_screen_background_image_color on the row with _id 0, from
 * the single parameter bound at index 1.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLockScreenBackgroundImageColorQuery extends SharedSQLiteStatement {

    public UpdateLockScreenBackgroundImageColorQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE global SET _lock_screen_background_image_color = ? WHERE _id =0";
    }
}
