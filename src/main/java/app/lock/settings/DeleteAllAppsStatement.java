package app.lock.settings;

import w0.o_2;
import w0.u_2;

public final class DeleteAllAppsStatement extends u_2 {
    @Override
    public final String c() {
        // There is no WHERE clause, so every row of apps is removed.
        return "DELETE FROM apps";
    }

    public DeleteAllAppsStatement(o_2 database) {
        super(database);
    }
}
