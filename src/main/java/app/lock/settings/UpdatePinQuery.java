package app.lock.settings;

import w0.o_2;
import w0.u_2;

/**
 * Writes the pin column of the row whose _id is 0; other rows are untouched.
 */
public final class UpdatePinQuery extends u_2 {

    public UpdatePinQuery(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE global SET _pin = ? WHERE _id =0";
    }
}
