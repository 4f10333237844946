/*
 * Handles the dialog's save button. It trims and validates the typed email, then stores it on the
 * settings fragment, refreshes its buttons, shows the email and closes the dialog.
 */
package app.applock.fragments

import android.app.AlertDialog
import android.util.Patterns
import android.view.View
import android.widget.EditText
import app.applock.R

class EmailSaveClickListener(
    private val editText: EditText,
    private val owner: SettingFragment,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The trim drops spaces and control characters. Whitespace-only input passes the emptiness
        // check but then fails the pattern match.
        editText.text.toString().trim { it <= ' ' }.also { email ->
            if (editText.text.toString().isEmpty()
                || !Patterns.EMAIL_ADDRESS.matcher(email).matches()
            ) {
                editText.error = owner.getString(R.string.text_please_enter_valid_email)
                // An early return keeps the dialog open so the error stays visible for correction.
                return
            }
            owner.lockSettings?.userEmail = email
            owner.checkButtonStates()
            owner.binding.emailText.text = email
            dialog.dismiss()
        }
    }
}
