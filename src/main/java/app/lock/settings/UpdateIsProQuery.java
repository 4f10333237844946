package app.lock.settings;

import w0.o_2;
import w0.u_2;

/**
 * Writes one column of the row whose _id is 0; no other row is touched.
 */
public final class UpdateIsProQuery extends u_2 {

    public UpdateIsProQuery(o_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE global SET _is_pro = ? WHERE _id =0";
    }
}
