/*
 * Applies the theme picked in the dialog's radio group when a dialog button is pressed. It maps
 * the checked button to a key, sets the night mode, saves the key under "KEY_CURRENT_THEME" and
 * passes it to the settings fragment.
 */
package app.lock.ui;

import app.applock.fragments.ThemeSettingsFragment;

import android.content.DialogInterface;

import com.galberia.applock.R;

import app.compat2.ThemeCallback;
import databinding.ThemeDialogBinding;

public final class ThemeChoiceListener implements DialogInterface.OnClickListener {

    public final ThemeDialogHolder themeDialog;

    public final ThemeDialogBinding themeGroup;

    public ThemeChoiceListener(ThemeDialogHolder themeDialog, ThemeDialogBinding themeGroup) {
        this.themeDialog = themeDialog;
        this.themeGroup = themeGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final int id = themeGroup.radioGroup.getCheckedRadioButtonId();
        // Theme keys: 1 = dark, 2 = light, 3 = follow system
        int selection;
        switch (id) {
            case R.id.radio_theme_dark:
                selection = 1;
                break;
            case R.id.radio_theme_follow_system:
                selection = 3;
                break;
            case R.id.radio_theme_light:
                selection = 2;
                break;
            // If no button is checked, or the id is unknown, nothing changes: no mode is set, no
            // key is saved and no callback runs.
            default:
                return;
        }
        // Called through the holder, although the method is static.
        themeDialog.applyTheme(selection);
        themeDialog.prefs.preferences.edit().putInt("KEY_CURRENT_THEME", selection).apply();

        // The holder's listener is cast to the callback type that holds the settings fragment, and
        // that fragment is then given the key.
        final ThemeCallback listener = (ThemeCallback) themeDialog.listener;
        ((ThemeSettingsFragment) listener.fragment).onThemeSelected(selection);
    }
}
