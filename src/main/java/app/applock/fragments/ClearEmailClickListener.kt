/*
 * Clears the saved email from the settings fragment, refreshes its buttons, restores the add-email
 * label and closes the dialog.
 */
package app.applock.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import app.applock.R

class ClearEmailClickListener(
    private val owner: SettingFragment, private val dialog: AlertDialog
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int) {
        owner.lockSettings?.userEmail = null
        owner.checkButtonStates()
        owner.binding.emailText.text = owner.getString(R.string.title_add_email)
        // Dismisses the constructor's dialog, not the callback parameter that shadows it.
        this.dialog.dismiss()
    }
}
