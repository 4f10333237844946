/*
 * Settings page that reads the activity-shared GlobalSettingsViewModel's settings when its view is
 * made. It shows the recovery e-mail, or an add-e-mail prompt, and opens an e-mail dialog from the
 * e-mail row. Each resume, and each checkButtonStates call, starts checkButtonStatesCoroutine on
 * the IO dispatcher in the fragment's lifecycleScope. The dialog's save and remove buttons go to
 * EmailSaveClickListener and ClearEmailClickListener, which both receive this fragment and the
 * dialog.
 */
package app.applock.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.lock.settings.LockSettings
import app.viewmodel.GlobalSettingsViewModel
import com.galberia.applock.R
import com.galberia.applock.databinding.FragmentSettings3Binding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The settings page of the main screen: the recovery e-mail, and whether notifications and the
 * accessibility service are on.
 */
class SettingsFragment3 : Fragment() {
    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }

    lateinit var binding: FragmentSettings3Binding
    var lockSettings: LockSettings? = null
    private lateinit var viewModel: GlobalSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettings3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment shares one view model instance with the
        // activity's other fragments.
        viewModel = ViewModelProvider(requireActivity())[GlobalSettingsViewModel::class.java]
        lockSettings = viewModel.getAllGlobalSettingsSimple()
        // A null lockSettings or a null userEmail shows the add-e-mail title instead.
        binding.emailText.text = lockSettings?.userEmail ?: getString(R.string.title_add_email)
        binding.emailRow.setOnClickListener { showEmailDialog() }
    }

    override fun onResume() {
        super.onResume()
        refreshSwitches()
    }

    /** Saves the recovery e-mail (its column alone) and shows the switches' states again. */
    fun checkButtonStates() {
        // When lockSettings is null, nothing is written to the database, but the switches are
        // still refreshed.
        lockSettings?.let { viewModel.repository.database.globalDao.setUserEmail(it.userEmail) }
        refreshSwitches()
    }

    private fun refreshSwitches() {
        // The application context is taken on the main thread, because requireContext would throw
        // if the fragment is detached while the IO job runs.
        val context = requireContext().applicationContext
        lifecycleScope.launch(Dispatchers.IO) { checkButtonStatesCoroutine(context) }
    }

    private fun showEmailDialog() {
        val context = requireContext()
        val editText = EditText(context)
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        editText.setText(lockSettings?.userEmail)
        val dialog = AlertDialog.Builder(context).setTitle(R.string.title_add_email).setView(editText).create()
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.save), null as DialogInterface.OnClickListener?)
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.remove), ClearEmailClickListener(this, dialog))
        dialog.show()
        // Set after show, so an invalid address keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(EmailSaveClickListener(editText, this, dialog))
    }
}

typealias SettingFragment = SettingsFragment3
