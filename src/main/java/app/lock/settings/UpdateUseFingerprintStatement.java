/*
 * Shared Room statement writing parameter 1 into _use_fingerprint of the global row whose _id is
 * 0; useFingerprintFeature binds 1 or 0.
 */
package app.lock.settings;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateUseFingerprintStatement extends SharedSQLiteStatement {
    @Override
    public final String createQuery() {
        return "UPDATE global SET _use_fingerprint = ? WHERE _id =0";
    }

    public UpdateUseFingerprintStatement(RoomDatabase database) {
        super(database);
    }
}
