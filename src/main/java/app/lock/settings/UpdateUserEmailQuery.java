package app.lock.settings;

import w0.o_2;
import w0.u_2;

/**
 * Writes one column of the row whose _id is 0; no other row is touched.
 */
public final class UpdateUserEmailQuery extends u_2 {

    public UpdateUserEmailQuery(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE global SET _user_email = ? WHERE _id =0";
    }
}
