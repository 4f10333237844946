package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences (theme, version code, dialog flags). */
public final class AppPreferences {
    private static AppPreferences instance;

    public final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads on first use still share one instance.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity, so the single instance never holds on
            // to a finished screen.
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }
}
