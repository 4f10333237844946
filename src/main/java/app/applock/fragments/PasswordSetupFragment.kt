/*
 * Runs a two-step PIN setup: the user types a PIN, then types it again, and only a matching pair
 * is written through the shared view model's global DAO before the app returns home. The field
 * step holds the stage, and firstPassword holds the value typed in stage 1. The Next button and
 * the Enter key both call advanceStep. A mismatch drops back to stage 1, shows a red error, and
 * schedules ResetHintRunnable on the main-looper handler to restore the prompt two seconds later.
 * onDestroy cancels that pending reset, and a checkbox switches the input between masked and plain
 * text.
 */
package app.applock.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.applock.viewmodels.AppViewModel
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity

class PasswordSetupFragment : Fragment(), View.OnClickListener {
    /**
     * Holds the text accepted in step 1. Step 2 compares the confirmation to it exactly, and it is
     * emptied on a mismatch.
     */
    private var firstPassword: String = ""
    private lateinit var nextButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var passwordInput: EditText
    /**
     * Is 1 while waiting for the first entry and 2 while waiting for the confirmation. Only
     * advanceStep changes it.
     */
    private var step = 1
    private lateinit var messageText: TextView
    private lateinit var showPasswordCheckBox: AppCompatCheckBox
    private lateinit var viewModel: AppViewModel
    /**
     * Bound to the main looper, so the delayed hint reset runs on the UI thread that owns the
     * views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val resetRunnable = ResetHintRunnable()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel -> if (activity != null) {
                (activity as MainActivity).openHome()
            }
            R.id.btn_next -> advanceStep()
        }
    }

    /**
     * Moves the state machine forward and is reached from the Next button or the Enter key. Empty
     * input in step 1 is ignored and nothing changes. Example: "1234", Next, "1234", Next stores
     * "1234". "1234", Next, "1243", Next returns to step 1 with the mismatch message.
     */
    fun advanceStep() {
        when (step) {
            1 -> if (passwordInput.text.toString().isNotEmpty()) {
                firstPassword = passwordInput.text.toString()
                step = 2
                nextButton.setText(R.string.save)
                messageText.setTextColor(ContextCompat.getColor(requireContext(), R.color.md_cyan_500))
                messageText.setText(R.string.confirm_pin)
                // Clears the field so the confirmation starts blank; firstPassword already holds
                // the first entry.
                passwordInput.text.clear()
            }
            2 -> if (passwordInput.text.toString() == firstPassword) {
                // The PIN is stored only when context is non-null. The toast and the navigation
                // home also need an attached activity.
                if (context != null) {
                    viewModel.repository.database.globalDao.setPin(firstPassword)
                    if (activity != null) {
                        Toast.makeText(context, getString(R.string.pin_saved), Toast.LENGTH_SHORT).show()
                        (activity as MainActivity).openHome()
                    }
                }
            } else {
                step = 1
                firstPassword = ""
                passwordInput.text.clear()
                // Removes any queued reset before posting a new one, so repeated mismatches leave
                // one reset pending. Each error message then stays up for the full 2000 ms.
                handler.removeCallbacks(resetRunnable)
                messageText.setText(R.string.pin_mismatch)
                if (context != null) {
                    messageText.setTextColor(resources.getColor(R.color.colorRed))
                }
                // After 2000 ms, ResetHintRunnable puts back the cyan prompt for entering a new
                // PIN.
                handler.postDelayed(resetRunnable, 2000)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set_password, null)
    }

    /**
     * Drops the pending reset so the runnable cannot touch views or call requireContext after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        handler.removeCallbacks(resetRunnable)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(AppViewModel::class.java)

        messageText = view.findViewById(R.id.tv_message)

        showPasswordCheckBox = view.findViewById(R.id.show_password_checkbox)

        passwordInput = view.findViewById(R.id.pass_input)

        cancelButton = view.findViewById(R.id.btn_cancel)

        nextButton = view.findViewById(R.id.btn_next)

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_clear_white_24dp)
            setNavigationOnClickListener {
                if (this@PasswordSetupFragment.activity != null) {
                    this@PasswordSetupFragment.activity!!.onBackPressed()
                }
            }
        }

        // Sets the step-1 labels and colour, the same state that ResetHintRunnable restores.
        nextButton.setText(R.string.next)
        messageText.setTextColor(ContextCompat.getColor(requireContext(), R.color.md_cyan_500))
        messageText.setText(R.string.enter_new_pin)
        nextButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        passwordInput.requestFocus()
        if (context != null) {
            (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(passwordInput, InputMethodManager.SHOW_IMPLICIT)
        }
        // Swapping the transformation method switches between masked and plain display. The text
        // is set again and the cursor is put at its length, so the caret ends after the last
        // character; with "12" entered, the selection goes to 2.
        showPasswordCheckBox.setOnCheckedChangeListener { _, value ->
            val inputText = passwordInput.text.toString()
            if (value) {
                passwordInput.transformationMethod  = null
            } else {
                passwordInput.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            passwordInput.setText(inputText)
            val selectTheInputText = inputText.length
            passwordInput.setSelection(selectTheInputText)
        }
        // The input starts masked.
        showPasswordCheckBox.isChecked = false

        // Acts only on ACTION_UP, so one Enter press calls advanceStep once instead of for both
        // its down and up events. Returning true consumes the key.
        passwordInput.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                advanceStep()
                true
            } else {
                false
            }
        }
    }

    /**
     * Restores the step-1 prompt only if step is still 1 when it runs, so a confirmation prompt
     * already showing in step 2 is left alone.
     */
    private inner class ResetHintRunnable : Runnable {
        override fun run() {
            if (step == 1) {
                nextButton.setText(R.string.next)
                messageText.setTextColor(ContextCompat.getColor(requireContext(), R.color.md_cyan_500))
                messageText.setText(R.string.enter_new_pin)
            }
        }
    }
}
