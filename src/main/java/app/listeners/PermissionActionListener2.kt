/*
 * Handles two click actions. Code 0 asks, through MainActivity's result launcher, to exempt this
 * package from battery optimizations; every other code opens a PermissionDialog for a
 * PermissionsFragment.
 */
package app.listeners

import app.applock.dialogs.PermissionDialog
import app.applock.fragments.PermissionDialogListener
import app.applock.fragments.PermissionsFragment
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import com.galberia.applock.activities.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics

class PermissionActionListener2(private val target: Any, private val action: Int) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        when (action) {
            0 -> { // MainActivity battery optimization request
                val activity = target as MainActivity
                // The ignore-battery-optimizations settings action exists only from API 23, so on
                // older devices this click does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The flag is cleared before launching, so it stays false even when launch
                    // throws.
                    MainActivity.lockOnResume = false
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    // The data is a package URI, "package:" followed by this app's package name,
                    // which names the app the request is for.
                    intent.data = Uri.parse("package:" + activity.packageName)
                    try {
                        activity.batteryOptimizationLauncher.launch(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
            else -> { // PermissionsFragment
                val fragment = target as PermissionsFragment
                // Nothing is shown when isAvailable() is false or the fragment has no context.
                if (PermissionDialog.isAvailable()) {
                    val context = fragment.context
                    if (context != null) {
                        val dialog = PermissionDialog(context)
                        // The listener is set before show() so it is attached before the dialog
                        // appears.
                        dialog.listener = PermissionDialogListener(dialog, fragment)
                        dialog.show()
                    }
                }
            }
        }
    }
}
