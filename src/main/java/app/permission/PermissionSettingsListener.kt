/*
 * Handles the two actions of the security warning dialog: cancel dismisses the dialog, and
 * openSettings checks the accessibility setting and then either clears the main screen's lock flag
 * or opens system settings, leaving the dialog shown.
 */
package app.permission

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import app.applock.dialogs.PermissionDialogHelper
import app.lock.ui.HuaweiLaunchDialog
import app.support.PermissionUtils
import com.galberia.applock.activities.MainActivity

class PermissionSettingsListener(val dialog: HuaweiLaunchDialog, val activity: Activity) :
    PermissionDialogHelper.SecurityWarningListener {
    override fun cancel() {
        dialog.dismiss()
    }

    override fun openSettings() {
        var result = false
        if (PermissionUtils.isAccessibilitySettingsOn(activity)) {
            result = true
        }
        // If accessibility is already enabled, lockOnResume is cleared. Otherwise the system
        // settings screen opens.
        if (result) {
            // result is true on this branch, so this always stores false.
            MainActivity.lockOnResume = !result
        } else {
            val build = Intent(Settings.ACTION_SETTINGS)
            // The new-task flag lets the settings screen start as its own task.
            build.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                activity.startActivity(build)
            } catch (e: Exception) {
                // A failed launch is only logged, and the user stays on the dialog.
                e.printStackTrace()
            }
        }
    }
}
