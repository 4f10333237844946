/*
 * Handles a click for either the protected-apps dialog or the permissions screen, chosen by an int
 * code. From the dialog it only clears MainActivity.lockOnResume, and only when accessibility
 * settings are on. From the permissions screen it records usage access as pending and restarts the
 * permission timer with that type. It then launches usage-access settings, and if that launch
 * throws it opens general settings with a hint toast instead.
 */
package app.lock.ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Toast
import app.applock.fragments.PermissionsFragment
import app.support.PermissionTimer
import app.support.PermissionUtils
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

// listener selects which owner's click is handled: 0 the dialog, else the permissions screen
class PermissionClickListener2(val permissionsFragment: View.OnCreateContextMenuListener?, val listener: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (listener) {
            0 -> {
                permissionsFragment as ProtectedAppsDialog
                // Nothing is opened here; when the accessibility check fails, the flag keeps its
                // current value.
                if (PermissionUtils.isAccessibilitySettingsOn(permissionsFragment.context)) {
                    MainActivity.lockOnResume = false
                }
            }

            else -> {
                permissionsFragment as PermissionsFragment
                permissionsFragment.pendingPermission = PermissionTimer.PermissionType.USAGE_ACCESS
                MainActivity.lockOnResume = false
                Toast.makeText(permissionsFragment.context, permissionsFragment.getString(R.string.start_search_text), Toast.LENGTH_LONG).show()
                permissionsFragment.permissionTimer.cancel()
                permissionsFragment.permissionTimer.type = permissionsFragment.pendingPermission
                permissionsFragment.permissionTimer.timer.start()
                val context = permissionsFragment.context
                val intent =
                    Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // NEW_TASK lets a non-Activity context start the screen; CLEAR_TASK and
                // EXCLUDE_FROM_RECENTS start settings in a fresh task that stays out of recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                try {
                    context!!.startActivity(intent)
                } catch (e: Exception) {
                    // Any exception from the first launch, such as no activity handling the
                    // usage-access action, leads here and is reported to Crashlytics after the
                    // fallback.
                    context!!.startActivity(Intent(Settings.ACTION_SETTINGS))
                    Toast.makeText(context, "Please find and enable \"Usage Access\" setting for AppLock ", Toast.LENGTH_LONG).show()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }
}
