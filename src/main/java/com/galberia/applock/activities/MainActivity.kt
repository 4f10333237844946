package com.galberia.applock.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.applock.fragments.AppListFragment
import app.applock.fragments.PasswordSetupFragment
import app.applock.fragments.PermissionsFragment
import app.applock.fragments.SettingsFragment3
import app.listeners.AdLoadListener
import app.listeners.AdsRemovedCallback
import app.listeners.AuthStateCallback
import app.listeners.BackPressCallback
import app.listeners.BillingSetupListener
import app.listeners.CallbackDispatcher
import app.listeners.MainActivityRunnable
import app.listeners.MainHandlerCallback
import app.listeners.PermissionActionListener
import app.listeners.PermissionActionListener2
import app.listeners.PinKeyListener
import app.listeners.SlideOutAnimationListener
import app.listeners.ViewSwapAnimationListener
import app.lock.settings.LockSettings
import app.lock.ui.PermissionState.PermissionKind
import app.lockscreen.DetectorBase
import app.support.PermissionUtils
import billing.PurchaseManager
import biometric.BiometricErrorCode
import com.galberia.applock.R
import com.galberia.applock.databinding.ActivityMainBinding
import com.galberia.applock.room.RoomDb
import com.galberia.applock.services.AppLockLiteService
import com.galberia.applock.views.PinView
import com.google.android.gms.ads.AdView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * The app's main screen. It first shows its own lock (the PIN pad, or the fingerprint when the
 * settings allow); once unlocked it fades to the drawer and the pages: the app list and the
 * settings page.
 */
class MainActivity : AppCompatActivity() {

    /**
     * lockOnResume is static, so any screen can clear it. onResume sets it back to true, so one
     * clear skips one lock only.
     */
    companion object {
        /** False while the user is sent to a system screen, so coming back does not lock. */
        @JvmField
        var lockOnResume = true
    }

    /** The consent SDK's state of this device. */
    class GdprConsentHelper(context: Context) {
        val consentInformation: ConsentInformation? = UserMessagingPlatform.getConsentInformation(context)
    }

    lateinit var binding: ActivityMainBinding
    lateinit var gdprConsentHelper: GdprConsentHelper
    lateinit var batteryOptimizationLauncher: ActivityResultLauncher<Intent>
    var adContainer: View? = null
    var adView: AdView? = null
    var pendingDialog: Any? = null
    var purchaseManager: PurchaseManager? = null
    val billingManager: PurchaseManager?
        get() = purchaseManager
    val firstHintMessage = 1
    val secondHintMessage = 2
    var unlocked = false
    private var stopped = false
    private lateinit var settings: LockSettings
    /**
     * Hint messages run on the main thread, where the views are changed.
     */
    private val hintHandler = Handler(Looper.getMainLooper(), MainHandlerCallback(this))

    private val pinChecker = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // Clearing the field, after a wrong PIN or on lock, calls this with empty text, which
            // is ignored. Input after unlock is ignored too.
            if (unlocked || s.isEmpty()) return
            if (s.toString() == settings.pin) {
                onAuthenticated()
            } else if (s.length >= settings.pin.length) {
                onAuthenticationFailed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val dao = RoomDb.getDatabase(this).globalDao
        // The single settings row is written on first start.
        settings = dao.settings ?: LockSettings().also { dao.saveSettings(it) }

        setSupportActionBar(findViewById(R.id.toolbar))
        val toggle = ActionBarDrawerToggle(this, binding.root, findViewById(R.id.toolbar), R.string.app_name, R.string.app_name)
        binding.root.addDrawerListener(toggle)
        toggle.syncState()
        binding.navigationView.setNavigationItemSelectedListener(CallbackDispatcher(this, 0))
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        // Page 0 is the app list and page 1 the settings; openHome returns to page 0.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) AppListFragment() else SettingsFragment3()
        }
        findViewById<View>(R.id.accessibility_hint).setOnClickListener(PermissionActionListener(this, 1))
        findViewById<View>(R.id.battery_hint).setOnClickListener(PermissionActionListener2(this, 0))
        // Must be registered here: registering after the activity has started throws.
        batteryOptimizationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        findViewById<PinView>(R.id.pin_pad).apply {
            setDelegate(PinKeyListener(this@MainActivity))
            setButtonTextColor(Color.WHITE)
        }
        binding.content.pinInput.addTextChangedListener(pinChecker)

        gdprConsentHelper = GdprConsentHelper(this)
        adContainer = findViewById(R.id.ad_container)
        adView = findViewById<AdView>(R.id.ad_view).apply { setAdListener(AdLoadListener(this@MainActivity)) }
        purchaseManager = PurchaseManager(this, AdsRemovedCallback(this)).also {
            it.billingClient.startConnection(BillingSetupListener(this))
        }

        // A PIN of "-1" means none is set yet, so the lock is skipped and setup opens.
        if (settings.pin == "-1") {
            showMain()
            openFragment(PasswordSetupFragment())
        } else {
            lock()
        }
    }

    /** Shows the app's own lock: the hint swaps to the PIN pad; the drawer stays closed. */
    private fun lock() {
        unlocked = false
        // Locked closed, so the drawer cannot reach the pages while the lock shows.
        binding.root.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val lockLayout = binding.lockLayout
        binding.content.pinInput.setText("")
        lockLayout.backgroundLayout.visibility = View.VISIBLE
        lockLayout.firstHint.visibility = View.VISIBLE
        lockLayout.secondHint.visibility = View.VISIBLE
        lockLayout.backgroundLayout.post(MainActivityRunnable(this, 0))
        val out = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        out.setAnimationListener(ViewSwapAnimationListener(this))
        lockLayout.firstHint.startAnimation(out)
    }

    private fun canUseBiometric() = settings.useFingerprint &&
        BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

    private fun askBiometric() {
        val callback = AuthStateCallback(this)
        BiometricPrompt(this, ContextCompat.getMainExecutor(this), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = callback.authSuccess()

            override fun onAuthenticationFailed() = callback.authError(BiometricErrorCode.AUTHENTICATION_FAILED, "")

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = callback.authError(null, errString)
        }).authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_name))
                .setNegativeButtonText(getString(R.string.cancel))
                .build()
        )
    }

    fun onAuthenticated() {
        // Set first, so later text changes are ignored and the end of the fade shows the main
        // screen.
        unlocked = true
        // Drops pending hint messages so no hint comes back over the fading lock.
        hintHandler.removeCallbacksAndMessages(null)
        val lockLayout = binding.lockLayout
        lockLayout.firstHint.visibility = View.VISIBLE
        val out = AnimationUtils.loadAnimation(this, R.anim.fade_out)
        out.setAnimationListener(SlideOutAnimationListener(this))
        lockLayout.secondHint.startAnimation(out)
    }

    fun onAuthenticationFailed() {
        binding.content.pinInput.setText("")
        // A pending restore is dropped, so each new failure restarts the wait.
        hintHandler.removeMessages(firstHintMessage)
        hintHandler.sendEmptyMessage(secondHintMessage)
        // The first hint returns 1500 ms after the last failure.
        hintHandler.sendEmptyMessageDelayed(firstHintMessage, 1500)
    }

    /** The end of a hint fade: the PIN pad is ready, or the lock is gone. */
    fun onFadeFinished() {
        if (unlocked) {
            showMain()
        } else if (canUseBiometric()) {
            askBiometric()
        }
    }

    private fun showMain() {
        // Also set here for the path that skips the lock when no PIN exists.
        unlocked = true
        binding.lockLayout.backgroundLayout.visibility = View.GONE
        binding.root.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        binding.content.mainLayout.visibility = View.VISIBLE
        onUnlocked()
    }

    /** The lock needs overlay and usage access: PermissionsFragment asks for what is missing. */
    private fun onUnlocked() {
        // Checked on every unlock and resume, so the hint hides once the service is switched on.
        findViewById<View>(R.id.accessibility_hint).visibility =
            if (PermissionUtils.isAccessibilitySettingsOn(this)) View.GONE else View.VISIBLE
        val missing = ArrayList<PermissionKind>()
        if (!PermissionUtils.hasOverlayPermission(this)) missing.add(PermissionKind.OVERLAY)
        if (!PermissionUtils.hasUsageAccess(this)) missing.add(PermissionKind.USAGE_STATS)
        // Needs a PIN set and an empty back stack, so resuming does not stack another
        // PermissionsFragment over setup or over one already open.
        if (settings.pin != "-1" && missing.isNotEmpty() && supportFragmentManager.backStackEntryCount == 0) {
            openFragment(PermissionsFragment().apply { arguments = bundleOf("show_for_list" to missing) })
        }
        // Runs on every unlock and on every resume while unlocked.
        AppLockLiteService.startApplock(this, "MainActivity")
    }

    fun openFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Back to the pages, after a PIN or pattern was set: the lock engine reads the settings again. */
    fun openHome() {
        // Immediate, so the back stack is empty before showMain checks it.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Read again because setup just changed the PIN or pattern.
        settings = RoomDb.getDatabase(this).globalDao.settings
        DetectorBase.notify(this, DetectorBase.ACTION_SETTINGS_CHANGED)
        binding.viewPager.currentItem = 0
        showMain()
    }

    /** Records whether the user has no ads (the "pro" flag that the lock screen reads too). */
    fun updateAdState(adFree: Boolean) {
        // Stored before the broadcast, so the lock engine reads the new flag.
        RoomDb.getDatabase(this).globalDao.setIsPro(adFree)
        adContainer?.visibility = if (adFree) View.GONE else View.VISIBLE
        DetectorBase.notify(this, DetectorBase.ACTION_SETTINGS_CHANGED)
    }

    override fun onResume() {
        super.onResume()
        // Relocks only after the screen was really left (onStop), not on a mere pause. It also
        // needs the screen unlocked and a PIN set.
        if (stopped && lockOnResume && unlocked && settings.pin != "-1") {
            lock()
        } else if (unlocked) {
            onUnlocked()
        }
        stopped = false
        // The skip lasts for one return only.
        lockOnResume = true
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }
}
