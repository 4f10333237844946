/*
 * Lets the user draw an unlock pattern on a MaterialLockView and saves it through the shared view
 * model's global DAO. The fragment acts as the view's pattern listener. A detected pattern longer
 * than one character is kept in enteredPattern and enables Save. A shorter one is marked wrong and
 * cleared a second later by ClearPatternRunnable. The reset button, a configuration change and
 * that timer all post the same runnable, which clears the view, the stored pattern and the prompt;
 * Save stays dimmed and disabled until a valid pattern exists.
 */
package app.applock.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.applock.viewmodels.AppViewModel
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import com.galberia.applock.views.MaterialLockView
import java.util.ArrayList

class PatternSetupFragment : Fragment(), View.OnClickListener, MaterialLockView.OnPatternListener {
    lateinit var saveButton : TextView
    lateinit var resetButton : TextView
    lateinit var messageText : TextView
    /**
     * Holds the last accepted pattern string. It is empty until onPatternDetected accepts one and
     * is emptied again by ClearPatternRunnable.
     */
    var enteredPattern = ""
    private lateinit var handler : Handler
    lateinit var viewModel: AppViewModel
    lateinit var lockView:MaterialLockView

    private val clearRunnable : ClearPatternRunnable = ClearPatternRunnable()

    /**
     * Cancels a queued clear when the view reports its own clear, so the delayed clear does not
     * later wipe a pattern drawn after it.
     */
    override fun onPatternCleared() {
        handler.removeCallbacks(clearRunnable)
        messageText.setText(R.string.draw_unlock_pattern)
    }

    override fun onPatternStarted(pattern: String?, cells: ArrayList<MaterialLockView.Point>) {
    }

    override fun onPatternDetected(pattern: String, cells: ArrayList<MaterialLockView.Point>) {
        // Rejects patterns of length 0 or 1. A one-character pattern string is shown as wrong,
        // Save stays disabled, and the view clears 1000 ms later. A four-character one enables
        // Save and is stored.
        if (pattern.length <= 1) {
            messageText.setText(R.string.pattern_too_short)
            lockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
            setButtonEnabled(saveButton, false)
            handler.postDelayed(clearRunnable, 1000)
        } else {
            setButtonEnabled(saveButton, true)
            enteredPattern = pattern
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_cancel -> {
                // Posted rather than run directly, so the clear happens on the handler's thread
                // after this click returns.
                handler.post(clearRunnable)
                setButtonEnabled(saveButton, false)
            }
            R.id.btn_next -> if (this.activity != null) {
                // Saves whatever enteredPattern currently holds. Save is enabled only after
                // onPatternDetected has accepted a pattern.
                viewModel.repository.database.globalDao.updatePattern(enteredPattern)
                Toast.makeText(context, getString(R.string.pattern_saved), Toast.LENGTH_SHORT).show()
                (activity as MainActivity).openHome()
            }
            else -> {
            }
        }
    }

    /**
     * On a configuration change the drawn pattern is discarded and Save is disabled, so the user
     * has to draw again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handler.post(clearRunnable)
        setButtonEnabled(saveButton, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pattern_setup_with_circle, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(requireActivity()).get(AppViewModel::class.java)

        lockView =  view.findViewById(R.id.lock_view)
        saveButton = view.findViewById(R.id.btn_next)
        resetButton =  view.findViewById(R.id.btn_cancel)
        messageText = view.findViewById(R.id.tv_message)

        val toolbar: Toolbar = view.findViewById(R.id.toolbar)

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_clear_white_24dp)
            setNavigationOnClickListener {
                if (this@PatternSetupFragment.activity != null) {
                    this@PatternSetupFragment.activity!!.onBackPressed()
                }
            }
        }

        // The handler is created only here, before the pattern listener and click listeners that
        // use it are registered below.
        handler = Handler()

        // Save starts disabled until a valid pattern is detected.
        setButtonEnabled(saveButton, false)

        lockView.setOnPatternListener(this)

        saveButton.setOnClickListener(this)

        resetButton.setOnClickListener(this)
    }

    companion object {
        /**
         * Disabled views are drawn at half opacity and enabled ones at full opacity, so the state
         * shows as well as blocking clicks.
         */
        fun setButtonEnabled(view: TextView, enabled: Boolean) {
            if (enabled) {
                view.isEnabled = true
                view.alpha = 1.0f
                return
            }
            view.isEnabled = false
            view.alpha = 0.5f
        }
    }

    private inner class ClearPatternRunnable : Runnable {
        override fun run() {
            lockView.clearPattern()
            enteredPattern = ""
            messageText.setText(R.string.draw_unlock_pattern)
        }

    }
}
