/*
 * Robolectric tests of the permissions screen shown after the main activity is unlocked with a
 * PIN. Before each test a PIN of 1234 is saved to the Room database, and afterwards the database
 * is closed. Each test sets usage-access and overlay permissions through shadows, unlocks by
 * typing the PIN, and then drives the fragment's buttons. The assertions check which layout is
 * visible, which system settings screen each button opens, and how the help and onboarding dialogs
 * close.
 */
package app.applock.fragments

import android.app.AppOpsManager
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import app.lock.settings.LockSettings
import app.lock.ui.PermissionState
import app.lock.ui.PermissionState.PermissionKind
import com.galberia.applock.Device
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import com.galberia.applock.room.RoomDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class PermissionsScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test so that unlocked() can get past the lock screen with 1234.
     */
    @Before
    fun pinIsSet() = RoomDb.getDatabase(app).globalDao.saveSettings(LockSettings().apply { pin = "1234" })

    @After
    fun closeDb() = Device.closeDatabase()

    private fun idle() = Device.idle(1)

    /**
     * Usage access is the GET_USAGE_STATS app-op for this app's uid: MODE_ALLOWED grants it and
     * MODE_IGNORED withholds it.
     */
    private fun usageAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    /**
     * Typing the saved PIN is enough to unlock; no submit button is pressed.
     */
    private fun unlocked(): MainActivity = Device.startFromLauncher().also {
        it.binding.content.pinInput.setText("1234")
        idle()
    }

    /**
     * Casts whatever fragment sits in the container, so a test fails with ClassCastException if
     * unlocking led to another screen.
     */
    private fun fragment(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as PermissionsFragment

    @Test
    fun aMissingPermissionIsAskedForAndGrantingItBringsTheAppBack() {
        // Usage access is granted but the overlay permission is not, so only layoutB is expected,
        // and its secondary button asks for the overlay permission.
        usageAccess(AppOpsManager.MODE_ALLOWED)
        val main = unlocked()
        val screen = fragment(main)
        assertEquals(View.VISIBLE, screen.binding.layoutB.visibility)
        assertEquals(View.GONE, screen.binding.layoutA.visibility)
        assertEquals(View.GONE, screen.binding.layoutC.visibility)
        screen.binding.btnSecondary.performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        // Granting the overlay permission while its settings screen is open should bring
        // MainActivity back; waitFor polls until that intent is queued, and it must carry
        // FLAG_ACTIVITY_CLEAR_TOP.
        Device.waitFor(1) { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        val back = shadowOf(app).nextStartedActivity
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun eachButtonShowsTheStateOfThePermissionItAsksFor() {
        // Usage access is withheld and the overlay is granted; the fragment is then opened
        // explicitly with all three permission kinds.
        usageAccess(AppOpsManager.MODE_IGNORED)
        ShadowSettings.setCanDrawOverlays(true)
        val main = unlocked()
        main.openFragment(PermissionsFragment().apply {
            arguments = bundleOf("show_for_list" to arrayListOf(PermissionKind.ACCESSIBILITY, PermissionKind.OVERLAY, PermissionKind.USAGE_STATS))
        })
        // let only runs idle() before the fragment is looked up; the manager itself goes unused.
        val screen = main.supportFragmentManager.let { idle(); fragment(main) }
        // The granted overlay button becomes disabled asynchronously, so the test waits for that
        // before it reads the label.
        Device.waitFor(1) { !screen.binding.btnSecondary.isEnabled }
        assertEquals(app.getString(R.string.enabled_btn_text), screen.binding.btnSecondary.text.toString())
        // The other two buttons stay enabled, and each opens its own settings screen.
        assertTrue(screen.binding.btnPrimary.isEnabled)
        assertTrue(screen.binding.btnTertiary.isEnabled)
        screen.binding.btnTertiary.performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        screen.binding.btnPrimary.performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun helpDialogConfirmStartsTheAccessibilityFlowAndDismissClosesIt() {
        usageAccess(AppOpsManager.MODE_IGNORED)
        val screen = fragment(unlocked())
        screen.binding.btnHowToAccessibility.performClick()
        idle()
        var dialog = ShadowDialog.getLatestDialog()
        // Dismiss must close the dialog without starting anything; nextStartedActivity also
        // removes the intent it returns, so later checks only see new intents.
        dialog.findViewById<View>(R.id.dismiss_button).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
        screen.binding.btnHowToAccessibility.performClick()
        idle()
        dialog = ShadowDialog.getLatestDialog()
        // Opening again gives a fresh dialog, identified by its title, whose confirm button leads
        // to accessibility settings.
        assertEquals(app.getString(R.string.how_to_accessibility_title), dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
        dialog.findViewById<View>(R.id.confirm_button).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun onboardingButtonDismissesThePermissionDialog() {
        val main = unlocked()
        // Shown as a DialogFragment under a tag, so it can be found now and checked for removal
        // later.
        PermissionState().show(main.supportFragmentManager, "permission_dialog")
        idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("permission_dialog") as PermissionState
        // requireView needs the dialog's view to exist, which is why idle() runs after show.
        dialog.requireView().findViewById<View>(R.id.button).performClick()
        idle()
        // No fragment with the tag remains after the click, so the button dismissed the dialog.
        assertNull(main.supportFragmentManager.findFragmentByTag("permission_dialog"))
    }
}
