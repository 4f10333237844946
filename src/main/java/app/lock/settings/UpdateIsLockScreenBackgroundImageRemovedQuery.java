package app.lock.settings;

import w0.o_2;
import w0.u_2;

/**
 * Writes one flag column of the row whose _id is 0; other rows are untouched, too.
 */
public final class UpdateIsLockScreenBackgroundImageRemovedQuery extends u_2 {

    public UpdateIsLockScreenBackgroundImageRemovedQuery(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE global SET _is_lock_screen_background_image_removed = ? WHERE _id =0";
    }
}
