package app.detector;

/** Hears the foreground app that the detectors see. */
public interface AppChangeListener {
    /** A new foreground package. */
    void onPackageEvent(String packageName, String className);

    /** The same package as the last event. */
    void checkAndTriggerOnPackageEvent(String packageName, String className);
}
