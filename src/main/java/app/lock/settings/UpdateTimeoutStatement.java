package app.lock.settings;

import w0.o_2;
import w0.u_2;

public final class UpdateTimeoutStatement extends u_2 {
    @Override
    public final String c() {
        // One bound value, written only to the row with _id 0.
        return "UPDATE global SET _timeout = ? WHERE _id =0";
    }

    public UpdateTimeoutStatement(o_2 database) {
        super(database);
    }
}
