package app.lock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import app.prefs.AppPreferences;

/**
 * Shared state for the theme dialog's click and dismiss listeners.
 */
public final class ThemeDialogHolder {
    public Context context;

    public AlertDialog dialog;

    public ThemeCallback listener;

    public AppPreferences prefs;

    /**
     * Applies a theme key (1 = dark, 2 = light, 3 = follow system) as the default night mode.
     */
    public static void applyTheme(int key) {
        // Keys outside 1 to 3 leave the night mode unchanged.
        switch (key) {
            case 1:
                // night mode on
                AppCompatDelegate.setDefaultNightMode(2);
                break;
            case 2:
                // night mode off
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case 3:
                // follow the system on Android 10+, otherwise follow battery saver
                final int mode;
                // Before Android 10 there is no system-wide dark setting to follow, so mode 3 is
                // used instead of -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mode = -1;
                } else {
                    mode = 3;
                }
                AppCompatDelegate.setDefaultNightMode(mode);
                break;
        }
    }

    public interface ThemeCallback {
    }
}
