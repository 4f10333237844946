package app.lock.settings;

import w0.o_2;
import w0.u_2;

public final class UpdatePatternStatement extends u_2 {
    @Override
    public final String c() {
        // The single bound value applies only to the row with _id 0.
        return "UPDATE global SET _pattern = ? WHERE _id =0";
    }

    public UpdatePatternStatement(o_2 database) {
        super(database);
    }
}
