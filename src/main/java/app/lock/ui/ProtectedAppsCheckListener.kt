/*
 * Stores each checkbox change in the protected-apps dialog as the Boolean preference
 * should_show_protected_apps_dialog. apply returns at once and writes to disk in the background.
 */
package app.lock.ui

import android.widget.CompoundButton
import app.prefs.AppPreferences

class ProtectedAppsCheckListener(val dialog: ProtectedAppsDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        val editor =
            AppPreferences.getInstance(dialog.context).preferences.edit()
        editor.putBoolean("should_show_protected_apps_dialog", isChecked)
        editor.apply()
    }
}
