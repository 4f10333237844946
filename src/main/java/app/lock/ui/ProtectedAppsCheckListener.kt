package app.lock.ui

import android.widget.CompoundButton
import com.galberia.applock.preferences.AppPreferences

class ProtectedAppsCheckListener(val dialog: ProtectedAppsDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        val editor =
            AppPreferences.getInstance(dialog.context).prefs.edit()
        // The checkbox state is stored as the show-dialog flag; apply writes it asynchronously.
        editor.putBoolean("should_show_protected_apps_dialog", isChecked)
        editor.apply()
    }
}
