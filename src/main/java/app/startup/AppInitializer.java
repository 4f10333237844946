package app.startup;

import android.app.Application;

/**
 * The app's own start-up step before Firebase. Nothing in this build needs one: the libraries'
 * androidx.startup initializers run only from their merged manifests, which this build does not
 * merge, and no code relies on them.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    /**
     * Does nothing, so it may be called at any time and more than once.
     */
    public static void init(Application application) {
    }
}
