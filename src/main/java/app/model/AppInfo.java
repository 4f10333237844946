package app.model;

/** A launchable app of the list; two entries are equal only when they are the same object. */
public final class AppInfo {
    /**
     * Both names start as "" rather than null.
     */
    public String appName = "";
    public String packageName = "";
}
