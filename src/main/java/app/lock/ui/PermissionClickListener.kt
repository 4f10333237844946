/*
 * Handles a button click for one of three owners, chosen by an int code at construction. On the
 * permissions screen it marks overlay as the pending permission and prepares the wait: on Android
 * 8.0/8.1 it shows a progress state, and otherwise it restarts the permission timer. It then
 * clears MainActivity.lockOnResume and opens overlay settings.
 */
package app.lock.ui

import android.os.Build
import android.view.View
import android.widget.Toast
import app.applock.fragments.OnboardingAnimFragment
import app.applock.fragments.PermissionsFragment
import app.support.PermissionTimer
import app.support.PermissionUtils
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity

// listener selects which owner's click is handled: 0 the dialog, 1 the permissions screen, else the onboarding screen
class PermissionClickListener(val permissionsFragment: View.OnCreateContextMenuListener?, val listener: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each branch casts the owner without a check, so a code paired with the wrong owner type,
        // or a null owner, throws ClassCastException or NullPointerException on click.
        when (listener) {
            0 -> {
                permissionsFragment as ProtectedAppsDialog
                permissionsFragment.dismiss()
            }

            1 -> {
                permissionsFragment as PermissionsFragment
                permissionsFragment.pendingPermission = PermissionTimer.PermissionType.OVERLAY
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                    permissionsFragment.binding.btnSecondary.isEnabled = false
                    permissionsFragment.binding.progressOverlay.setVisibility(View.VISIBLE)
                } else {
                    // The timer is cancelled first, then given the pending type, and only then
                    // started, so it runs with the overlay type.
                    permissionsFragment.permissionTimer.cancel()
                    permissionsFragment.permissionTimer.type = permissionsFragment.pendingPermission
                    permissionsFragment.permissionTimer.timer.start()
                }
                // Cleared before settings opens, so the flag is already false when the user comes
                // back.
                MainActivity.lockOnResume = false
                Toast.makeText(permissionsFragment.context, permissionsFragment.getString(R.string.start_search_text), Toast.LENGTH_LONG).show()
                // requireContext throws IllegalStateException if the fragment is not attached at
                // click time.
                PermissionUtils.openOverlaySettings(permissionsFragment.requireContext())
            }

            else -> {
                permissionsFragment as OnboardingAnimFragment
                // Dismisses only if a fragment tagged "permission_dialog" exists and is a
                // PermissionState dialog; otherwise does nothing.
                permissionsFragment.activity?.supportFragmentManager?.findFragmentByTag(
                    "permission_dialog",
                )?.let { fragment ->
                    (fragment as? PermissionState)?.dismiss()
                }
            }
        }
    }
}
