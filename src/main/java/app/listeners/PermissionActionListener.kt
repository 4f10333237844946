/*
 * Routes a click to one of three targets by action code, casting target to the type that action
 * expects; any other code does nothing.
 */
package app.listeners

import android.content.Intent
import android.view.View
import app.applock.fragments.PermissionsFragment
import app.lock.ui.ProtectedAppsDialog
import com.galberia.applock.activities.MainActivity

class PermissionActionListener(private val target: Any, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            1 -> { // MainActivity
                val activity = target as MainActivity
                activity.binding.viewPager.setCurrentItem(1)
                // Posting defers the highlight runnable until after this click handler returns,
                // once the switch to page 1 has been requested.
                activity.binding.viewPager.post(MainActivityRunnable(activity, 1))
            }
            2 -> { // ProtectedAppsDialog
                val dialog = target as ProtectedAppsDialog
                val context = dialog.context
                val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
                intent.putExtra("extra_pkgname", context.packageName)
                // NEW_TASK is required because the dialog's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On failure the stack trace is printed and lockOnResume is left unchanged;
                    // the flag is cleared only after a successful start.
                    return
                }
                MainActivity.lockOnResume = false
            }
            3 -> { // PermissionsFragment
                val fragment = target as PermissionsFragment
                fragment.onPermissionClick()
            }
        }
    }
}
