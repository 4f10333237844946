/*
 * Mutable holder for one row of the apps table; the field defaults apply to a record built in
 * code, and reads overwrite each mapped column field.
 */
package app.lock.settings;

public final class AppRecord {
    public String packageName;

    public long rowId = 0;

    public String pin = "-1";

    public String pattern = "-1";

    public Integer timeout = 0;

    public Integer primary = -1;

    public Integer secondary = 0;

    public Integer useFingerprint = 0;
    public Integer onlyFingerprint = 0;
    public Integer lockNotifications = 0;

    public Integer unlockedAt = 0;
    public Integer crash = 0;

    public Integer custom = 0;
}
