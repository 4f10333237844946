package app.lock.settings;

import w0.o_2;
import w0.u_2;

/**
 * Writes one column of the row whose _id is 0; other rows are untouched.
 */
public final class UpdateIsAppRunningFirstTimeQuery extends u_2 {

    public UpdateIsAppRunningFirstTimeQuery(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE global SET _is_app_running_first_time = ? WHERE _id =0";
    }
}
