/*
 * Routes the permission dialog's two buttons. Dismiss only closes the dialog, while confirm closes
 * it and then starts the fragment's accessibility timer flow.
 */
package app.applock.fragments

import app.applock.dialogs.PermissionDialog
import app.applock.dialogs.PermissionDialogHelper

class PermissionDialogListener(
    private val dialog: PermissionDialog,
    private val fragment: PermissionsFragment
) : PermissionDialogHelper.Listener {

    override fun onDismissClicked() {
        dialog.dismiss()
    }

    override fun onConfirmClicked() {
        dialog.dismiss()
        fragment.startAccessibilityTimer()
    }

}
