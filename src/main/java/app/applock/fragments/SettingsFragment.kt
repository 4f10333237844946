/*
 * Shows the lock settings screen and writes each change through the shared view model. The global
 * LockSettings object is read once from the DAO and then replaced by every emission of the
 * settings LiveData. Each emission also refreshes the labels, the delay spinner and every
 * checkbox, while click handlers change that object and call saveSettings. Primary and relock
 * methods are picked from two popups built from the same menu, using code 2 for pattern, 3 for PIN
 * and 0 (defaultIndex) for keeping the last one; a method whose stored value is "-1" is refused.
 * Recents and split-screen locking are toggled by inserting or deleting an app record with a fixed
 * marker package string and telling the detector to refresh.
 */
package app.applock.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.applock.utils.MessageUtils
import app.applock.viewmodels.AppViewModel
import app.lock.settings.LockSettings
import app.lock.settings.AppRecord
import app.lockscreen.DetectorBase
import app.support.PermissionUtils
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import com.galberia.applock.views.MyCheckBox
import com.jaredrummler.materialspinner.MaterialSpinner

class SettingsFragment : Fragment(), View.OnClickListener, FragmentManager.OnBackStackChangedListener {
    private lateinit var lockDelaySpinner : MaterialSpinner
    private lateinit var lockModeText: TextView
    private lateinit var relockModeText: TextView
    /**
     * Bound to the thirdcheck row, the fingerprint option that onViewCreated hides.
     */
    lateinit var hiddenRow: View
    lateinit var relockMenuRow: View
    lateinit var lockMenuRow: View
    lateinit var autoLockNewAppsRow: View
    lateinit var splitScreenRow: View
    lateinit var recentsRow: View
    lateinit var hidePatternBox: MyCheckBox
    lateinit var autoLockNewAppsBox: MyCheckBox
    lateinit var shufflePinPadBox: MyCheckBox
    lateinit var settings: LockSettings
    lateinit var viewModel: AppViewModel
    lateinit var splitScreenCheckBox: MyCheckBox
    lateinit var spinnerRow: View
    lateinit var recentsCheckBox: MyCheckBox
    /**
     * Reflects shouldUseFingerprintActivity and sits inside hiddenRow.
     */
    lateinit var fingerprintBox: MyCheckBox
    lateinit var hidePatternRow: View
    lateinit var shufflePinPadRow: View
    lateinit var setPatternRow: View
    lateinit var setPasswordRow: View
    lateinit var lockMenuAnchor: View
    lateinit var relockMenuAnchor: View

    override fun onBackStackChanged() {
        try {
            fragmentManager!!.backStackEntryCount
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When show is true, opens the primary-method menu at lockMenuAnchor; when false, opens the
     * relock menu at relockMenuAnchor. Both item listeners refresh the labels with updateLabels
     * and return false.
     */
    fun showLockMenu(show: Boolean) {
        if (show) {
            val popupLockMenu = PopupMenu(requireActivity(), lockMenuAnchor)
            popupLockMenu.menuInflater.inflate(R.menu.menu_lock_method, popupLockMenu.menu)
            // The primary method cannot be "keep last", so that item is hidden in this menu.
            popupLockMenu.menu.findItem(R.id.action_keep_last).isVisible = false
            popupLockMenu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.action_lock_pin -> {
                        // If relock is already PIN (3), it is reset to defaultIndex first, so
                        // primary and relock never name the same method. This reset is saved even
                        // if the PIN turns out to be unset below.
                        if (settings.secondary == 3) {
                            settings.secondary = defaultIndex
                            saveSettings()
                        }
                        // A stored value of "-1" means no PIN has been set. Choosing PIN then only
                        // shows a message, and primary stays unchanged.
                        if (settings.pin == "-1") {
                            MessageUtils.show(view, getString(R.string.pin_not_set))
                        } else {
                            settings.primary = 3
                            saveSettings()
                            if (this@SettingsFragment.activity != null) {
                                // only checks the host type
                                this@SettingsFragment.activity as MainActivity
                            }
                        }
                    }
                    R.id.action_lock_pattern -> {
                        // Applies the same rule for pattern: a relock of 2 falls back to keep-last
                        // before pattern becomes primary.
                        if (settings.secondary == 2) {
                            settings.secondary = defaultIndex
                            saveSettings()
                        }
                        if (settings.pattern == "-1") {
                            MessageUtils.show(view, getString(R.string.pattern_not_set))
                        } else {
                            settings.primary = 2
                            saveSettings()
                            if (this@SettingsFragment.activity != null) {
                                // only checks the host type
                                this@SettingsFragment.activity as MainActivity
                            }
                        }
                    }
                }
                updateLabels()
                false
            }
            popupLockMenu.show()
            return
        }
        val popupRelockMenu = PopupMenu(requireActivity(), relockMenuAnchor)
        popupRelockMenu.menuInflater.inflate(R.menu.menu_lock_method, popupRelockMenu.menu)
        // Hides the item that matches the current primary, so relock cannot repeat it. Example:
        // with primary 2, "keep last" and PIN remain visible.
        when (settings.primary) {
            2 -> popupRelockMenu.menu.findItem(R.id.action_lock_pattern).isVisible = false
            3 -> popupRelockMenu.menu.findItem(R.id.action_lock_pin).isVisible = false
        }
        popupRelockMenu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener { item ->
            when (item.itemId) {
                // Keep-last is stored as defaultIndex (0), which updateLabels shows as keep_last.
                R.id.action_keep_last -> {
                    settings.secondary = defaultIndex
                    saveSettings()
                }
                // Pattern can be a relock method only once a pattern is stored, meaning the stored
                // value is not "-1".
                R.id.action_lock_pattern -> if (settings.pattern == "-1") {
                    MessageUtils.show(view, getString(R.string.pattern_not_set))
                } else {
                    settings.secondary = 2
                    saveSettings()
                }
                R.id.action_lock_pin -> if (settings.pin == "-1") {
                    MessageUtils.show(view, getString(R.string.pin_not_set))
                } else {
                    settings.secondary = 3
                    saveSettings()
                }
            }
            updateLabels()
            false
        })
        popupRelockMenu.show()
    }

    /**
     * Every change in this fragment is written through this one call. The widgets are refreshed
     * from stored settings by the LiveData observer registered in onViewCreated.
     */
    fun saveSettings() {
        viewModel.saveGlobalSettings(settings)
    }

    /**
     * Maps codes to labels: 2 is pattern and 3 is PIN, and for relock 0 is keep last. Any other
     * code leaves the current label text as it was.
     */
    fun updateLabels() {
        when (settings.primary) {
            2 -> lockModeText.setText(R.string.pattern)
            3 -> lockModeText.setText(R.string.pin)
        }
        when (settings.secondary) {
            0 -> relockModeText.setText(R.string.keep_last)
            2 -> relockModeText.setText(R.string.pattern)
            3 -> relockModeText.setText(R.string.pin)
        }
    }

      override fun onClick(view: View) {
        when (view.id) {
            R.id.firstcheck -> {
                // The box still shows the old state during the click, so a checked box means the
                // option is being turned off: 0 stores off and 1 stores on. The fingerprint,
                // shuffle and auto-lock rows follow the same rule, and this handler never sets the
                // box itself.
                if (hidePatternBox.isChecked) {
                    settings.hidePattern = 0
                } else {
                    settings.hidePattern = 1
                    if (this@SettingsFragment.activity != null) {
                        // only checks the host type
                        this@SettingsFragment.activity as MainActivity
                    }
                }
                saveSettings()
            }
            R.id.btn_recents -> {
                // Recents locking exists as an app record under a fixed marker package. Unchecking
                // deletes it, and checking inserts it. Either way the detector is told to refresh
                // its lock list. The box is set directly here because this state lives in the app
                // table, not in LockSettings.
                if (recentsCheckBox.isChecked) {
                    viewModel.repository.database.appDao.deleteByPackage("com.galberia.applocker.RecentsActivity.PKG")
                    DetectorBase.notify(requireContext(), DetectorBase.ACTION_REFRESH_LOCK)
                    recentsCheckBox.isChecked = false
                    return
                }
                val lockedApp = AppRecord()
                lockedApp.packageName = "com.galberia.applocker.RecentsActivity.PKG"
                viewModel.repository.database.appDao.insert(lockedApp)
                DetectorBase.notify(requireContext(), DetectorBase.ACTION_REFRESH_LOCK)
                recentsCheckBox.isChecked = true
                 // The extra recents notice appears only on Android 9 (API 28) and later.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                     MessageUtils.show(this.view, getString(R.string.recents_notice))
                 }
                if (this@SettingsFragment.activity != null) {
                    // only checks the host type
                    this@SettingsFragment.activity as MainActivity
                }
            }
            R.id.btn_split_screen -> {
                // Uses the same insert/delete scheme as recents, keyed by the split-screen marker.
                // Turning it off needs no accessibility check.
                if (splitScreenCheckBox.isChecked) {
                    viewModel.repository.database.appDao.deleteByPackage("com.galberia.applocker.SplitScreen.PKG")
                    DetectorBase.notify(requireContext(), DetectorBase.ACTION_REFRESH_LOCK)
                    splitScreenCheckBox.isChecked = false
                    return
                }
                // Split-screen locking can only be turned on with the accessibility service on
                // (it sees split screen); otherwise an explanatory message is shown and nothing is
                // stored.
                if (PermissionUtils.isAccessibilitySettingsOn(requireContext())) {
                    val lockedApp = AppRecord()
                    lockedApp.packageName = "com.galberia.applocker.SplitScreen.PKG"
                    viewModel.repository.database.appDao.insert(lockedApp)
                    DetectorBase.notify(requireContext(), DetectorBase.ACTION_REFRESH_LOCK)
                    splitScreenCheckBox.isChecked = true
                    return
                }
                MessageUtils.show(this.view, getString(R.string.split_screen_needs_accessibility))
            }
            R.id.thirdcheck -> {
                // Reads the fingerprint box the same way as the other toggles: checked means it is
                // being switched off.
                if (fingerprintBox.isChecked) {
                    settings.shouldUseFingerprintActivity = false
                    saveSettings()
                } else {
                    settings.shouldUseFingerprintActivity = true
                    saveSettings()
                    if (this@SettingsFragment.activity != null) {
                        // only checks the host type
                        this@SettingsFragment.activity as MainActivity
                    }
                }
            }
            R.id.fifthcheck -> {
                if (shufflePinPadBox.isChecked) {
                    settings.shufflePinPad = 0
                } else {
                    settings.shufflePinPad = 1
                    if (this@SettingsFragment.activity != null) {
                        // only checks the host type
                        this@SettingsFragment.activity as MainActivity
                    }
                }
                saveSettings()
            }
            R.id.fourtcheck -> {
                if (autoLockNewAppsBox.isChecked) {
                    settings.autoLockNewApps = 0
                } else {
                    settings.autoLockNewApps = 1
                    if (this@SettingsFragment.activity != null) {
                        // only checks the host type
                        this@SettingsFragment.activity as MainActivity
                    }
                }
                saveSettings()
            }
            // Rows open the matching popup: the lock method row opens the primary menu, and the
            // relock method row opens the relock menu.
            R.id.lock_method_row -> showLockMenu(true)
            // The spinner is made non-clickable in onViewCreated, so tapping its row expands it
            // instead.
            R.id.lock_delay_row -> lockDelaySpinner.expand()
            R.id.relock_method_row -> showLockMenu(false)
            R.id.btn_set_pattern -> if (this@SettingsFragment.activity != null) {
                (this@SettingsFragment.activity as MainActivity).openFragment(PatternSetupFragment())
            }
            R.id.btn_set_password -> if (this@SettingsFragment.activity != null) {
                (this@SettingsFragment.activity as MainActivity).openFragment(PasswordSetupFragment())
            }
            else -> return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_settings, container, false)
        // Registered here and removed in onDestroyView, so the back-stack listener lasts exactly
        // as long as the view.
        if (fragmentManager != null) {
            fragmentManager?.addOnBackStackChangedListener(this)
        }

        val toolbar: Toolbar = inflate.findViewById(R.id.toolbar)

        toolbar.apply {
            setNavigationIcon(R.drawable.ic_clear_white_24dp)
            setNavigationOnClickListener {
                if (this@SettingsFragment.activity != null) {
                    this@SettingsFragment.activity!!.onBackPressed()
                }
            }
        }

        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (fragmentManager != null) {
            fragmentManager!!.removeOnBackStackChangedListener(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        relockMenuAnchor = view.findViewById<View>(R.id.relock_menu_anchor)
        lockMenuAnchor = view.findViewById<View>(R.id.lock_menu_anchor)
        lockModeText = view.findViewById(R.id.lockModeText)
        relockModeText = view.findViewById(R.id.unlockModeText)
        hidePatternRow =  view.findViewById<View>(R.id.firstcheck)
        shufflePinPadRow =  view.findViewById<View>(R.id.fifthcheck)
        setPatternRow =  view.findViewById<View>(R.id.btn_set_pattern)
        setPasswordRow =  view.findViewById<View>(R.id.btn_set_password)
        hiddenRow =  view.findViewById<View>(R.id.thirdcheck)
        relockMenuRow =  view.findViewById<View>(R.id.relock_method_row)
        lockMenuRow =  view.findViewById<View>(R.id.lock_method_row)
        hidePatternBox =  view.findViewById<MyCheckBox>(R.id.firstcheck_image)
        shufflePinPadBox =  view.findViewById<MyCheckBox>(R.id.fifthcheck_image)
        fingerprintBox =  view.findViewById<MyCheckBox>(R.id.thirdcheck_image)
        recentsRow =  view.findViewById<View>(R.id.btn_recents)
        splitScreenRow =  view.findViewById<View>(R.id.btn_split_screen)
        autoLockNewAppsRow =  view.findViewById<View>(R.id.fourtcheck)
        autoLockNewAppsBox =  view.findViewById<MyCheckBox>(R.id.fourtcheck_image)
        splitScreenCheckBox =  view.findViewById<MyCheckBox>(R.id.split_screen_image)
        recentsCheckBox =  view.findViewById<MyCheckBox>(R.id.recents_image)
        spinnerRow =  view.findViewById<View>(R.id.lock_delay_row)
        lockDelaySpinner =  view.findViewById<MaterialSpinner>(R.id.lock_delay_spinner)
        viewModel = ViewModelProvider(requireActivity()).get(AppViewModel::class.java)
        // Read once here so settings is initialised before any click. The observer below replaces
        // it with each new emission.
        settings = viewModel.repository.database.globalDao.settings
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and never touch
        // released widgets.
        viewModel.repository.allGlobalSettingsLiveData.observe(viewLifecycleOwner, { settings ->
            this.settings = settings
            // The stored timeout is one less than the spinner index: timeout -1 selects item 0,
            // and 0 selects item 1. The item listener below subtracts the same 1, so picking
            // position 3 stores timeout 2.
            lockDelaySpinner.setSelectedIndex(settings.timeout + 1)
             updateLabels()
            shufflePinPadBox.isChecked = this@SettingsFragment.settings.shufflePinPad > 0
            hidePatternBox.isChecked = this@SettingsFragment.settings.hidePattern > 0
            fingerprintBox.isChecked = this@SettingsFragment.settings.shouldUseFingerprintActivity
            autoLockNewAppsBox.isChecked = this@SettingsFragment.settings.autoLockNewApps > 0
            // The recents and split-screen boxes show whether their marker records exist in the
            // app table, not a field of LockSettings.
            recentsCheckBox.isChecked = viewModel.repository.database.appDao.getByPackage("com.galberia.applocker.RecentsActivity.PKG") != null
            splitScreenCheckBox.isChecked = viewModel.repository.database.appDao.getByPackage("com.galberia.applocker.SplitScreen.PKG") != null
        })
        // Clicks are taken from the spinner itself, so the only way in is the lock delay row,
        // whose click calls expand.
        lockDelaySpinner.setClickable(false)
        lockDelaySpinner.setBackgroundResource(0)
        // Loads the items from the string array last. The offset-by-one mapping to timeout depends
        // on this order.
        lockDelaySpinner.setItems(listOf(*resources.getStringArray(R.array.last)))
        lockDelaySpinner.setOnItemSelectedListener { _, position, _, _ ->
            settings.timeout = position - 1
            saveSettings()
        }
        // This row is never shown, though it still has a click listener.
        hiddenRow.visibility = View.GONE
        hidePatternRow.setOnClickListener(this)
        shufflePinPadRow.setOnClickListener(this)
        setPatternRow.setOnClickListener(this)
        setPasswordRow.setOnClickListener(this)
        relockMenuRow.setOnClickListener(this)
        lockMenuRow.setOnClickListener(this)
        hiddenRow.setOnClickListener(this)
        recentsRow.setOnClickListener(this)
        splitScreenRow.setOnClickListener(this)
        autoLockNewAppsRow.setOnClickListener(this)
        spinnerRow.setOnClickListener(this)
        // Split-screen mode first appeared in Android 7.0 (API 24), so the row is hidden on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            splitScreenRow.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The relock code for keeping the last method. Relock is reset to it whenever it would
         * equal the newly chosen primary.
         */
        const val defaultIndex = 0
    }
}
