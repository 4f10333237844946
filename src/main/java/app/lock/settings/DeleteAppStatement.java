package app.lock.settings;

import w0.o_2;
import w0.u_2;

public final class DeleteAppStatement extends u_2 {
    @Override
    public final String c() {
        // One bound value: the package name whose row is removed.
        return "delete from apps where _package=?";
    }

    public DeleteAppStatement(o_2 database) {
        super(database);
    }
}
