/*
 * Inflates protected_apps_dialog with no parent and collects its card, check box and three buttons
 * as typed properties. There is no bind for an existing tree, so every instance holds a freshly
 * inflated root that the caller must place, for example as a dialog's content view.
 */
package com.galberia.applock.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import com.galberia.applock.R

/** View binding of protected_apps_dialog. */
class ProtectedAppsDialogBinding private constructor(
    val root: View,
    val card: View,
    val checkBox: CompoundButton,
    val dismissButton: View,
    val permissionButton: View,
    val actionButton: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ProtectedAppsDialogBinding {
            // Not attached to any parent, so the root has no layout params until it is added
            // somewhere.
            val root = inflater.inflate(R.layout.protected_apps_dialog, null, false)
            return ProtectedAppsDialogBinding(
                root,
                root.findViewById(R.id.card),
                root.findViewById(R.id.checkBox),
                root.findViewById(R.id.dismissButton),
                root.findViewById(R.id.permissionButton),
                root.findViewById(R.id.actionButton)
            )
        }
    }
}
