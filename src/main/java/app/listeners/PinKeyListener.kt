/*
 * Edits the PIN text field from keypad events: a digit is appended, clear empties the field, and
 * delete drops the last character.
 */
package app.listeners

import com.galberia.applock.activities.MainActivity
import com.galberia.applock.views.PinView

class PinKeyListener(private val activity: MainActivity) : PinView.OnPinListener {
    override fun onDigit(digit: Int) {
        // Rebuilds the whole text on each digit, e.g. "12" with digit 3 becomes "123".
        activity.binding.content.pinInput.setText(activity.binding.content.pinInput.text.toString() + "" + digit)
    }

    override fun onClear() {
        activity.binding.content.pinInput.setText("")
    }

    override fun onDelete() {
        val mainActivity = activity
        // Guards the substring so that an empty field, where length - 1 would be -1, is left
        // unchanged.
        if (mainActivity.binding.content.pinInput
                .getText().toString().length > 0
        ) {
            mainActivity.binding.content.pinInput.setText(
                mainActivity.binding.content.pinInput.getText().toString().substring(
                    0, mainActivity.binding.content.pinInput
                        .getText().toString().length - 1
                )
            )
        }
    }
}
