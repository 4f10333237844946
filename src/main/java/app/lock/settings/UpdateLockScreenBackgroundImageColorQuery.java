package app.lock.settings;

import w0.o_2;
import w0.u_2;

/**
 * Writes one color column of the row whose _id is 0; other rows are untouched.
 */
public final class UpdateLockScreenBackgroundImageColorQuery extends u_2 {

    public UpdateLockScreenBackgroundImageColorQuery(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE global SET _lock_screen_background_image_color = ? WHERE _id =0";
    }
}
