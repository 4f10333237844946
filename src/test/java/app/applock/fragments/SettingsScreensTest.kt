/*
 * Robolectric tests of the settings screens reached from the unlocked main activity, each reading
 * its results back from the Room settings row. The helpers save settings, launch and unlock with
 * the saved PIN, open settings through the navigation menu, and click views by id. After each
 * step, settle() idles repeatedly with short sleeps so that LiveData computed off the main thread
 * reaches the screen. The tests cover two-step PIN setup, pattern setup with simulated touches,
 * switches and menus writing their columns, the recovery email dialog, the theme dialog and the
 * colour picker.
 */
package app.applock.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import app.lock.settings.LockSettings
import app.lockscreen.DetectorBase
import app.picker.ColorWheelView
import com.galberia.applock.Device
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import com.galberia.applock.room.RoomDb
import com.galberia.applock.views.MaterialLockView
import com.jaredrummler.materialspinner.MaterialSpinner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use goes through RoomDb.getDatabase instead of keeping one DAO for the
     * life of the test.
     */
    private val dao get() = RoomDb.getDatabase(app).globalDao

    @After
    fun closeDb() = Device.closeDatabase()

    private fun idle() = Device.idle(2)

    /** The main screen, unlocked with the saved PIN. */
    private fun unlocked(settings: LockSettings = LockSettings().apply { pin = "1234"; pattern = "1478" }): MainActivity {
        // The default settings include a pattern as well as the PIN, so both lock methods are
        // configured.
        dao.saveSettings(settings)
        val main = Device.startFromLauncher()
        main.binding.content.pinInput.setText(settings.pin)
        idle()
        return main
    }

    /** Lets the settings row's LiveData reach the screen (Room computes it off the main thread). */
    private fun settle() = repeat(10) {
        idle()
        Thread.sleep(30)
    }

    private fun openSettings(main: MainActivity): SettingsFragment {
        // Fires the drawer menu item as if it were selected, which puts SettingsFragment in the
        // container.
        main.binding.navigationView.menu.performIdentifierAction(R.id.navigation_layout_settings, 0)
        settle()
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
    }

    private fun click(main: MainActivity, id: Int) {
        // findViewById returns null for an id that is not on screen, so clicking it fails with
        // NullPointerException.
        main.findViewById<View>(id).performClick()
        settle()
    }

    @Test
    fun pinIsSetInTwoStepsAndAMismatchIsNotSaved() {
        // No settings are saved, so the launch lands on PIN setup with pass_input and btn_next.
        val main = Device.startFromLauncher()
        idle()
        val input = main.findViewById<EditText>(R.id.pass_input)
        input.setText("1111")
        click(main, R.id.btn_next)
        input.setText("2222")
        main.findViewById<View>(R.id.btn_next).performClick()
        Device.idle()
        // The mismatched pair (1111, then 2222) saves nothing, so the stored pin still reads "-1"
        // and pin_mismatch is shown.
        assertEquals("-1", dao.settings.pin)
        assertEquals(app.getString(R.string.pin_mismatch), main.findViewById<TextView>(R.id.tv_message).text.toString())
        input.setText("1234")
        click(main, R.id.btn_next)
        input.setText("1234")
        click(main, R.id.btn_next)
        assertEquals("1234", dao.settings.pin)
        // After a matching pair, setup leaves the container.
        assertFalse(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is PasswordSetupFragment)
    }

    @Test
    fun aOneCellPatternIsRefusedAndALongerOneSaved() {
        val main = unlocked(LockSettings().apply { pin = "1234" })
        val settings = openSettings(main)
        click(main, R.id.btn_set_pattern)
        // back to the lock settings, whose view is made again: it listens to the back stack once
        main.onBackPressedDispatcher.onBackPressed()
        settle()
        // Reads FragmentManager's private listener list by reflection; a count of 1 after the view
        // is recreated means reopening did not register the settings fragment twice.
        val listeners = FragmentManager::class.java.getDeclaredField("mBackStackChangeListeners")
            .apply { isAccessible = true }.get(main.supportFragmentManager) as List<*>
        assertEquals(1, listeners.count { it === settings })
        click(main, R.id.btn_set_pattern)
        val grid = main.findViewById<MaterialLockView>(R.id.lock_view)
        // Touches each cell at its centre: cell n is column (n-1)%3 and row (n-1)/3, and x =
        // width/6*(2*column+1); e.g. cell 6 is column 2 and row 1, so x is 5/6 of the width and y
        // is half the height.
        fun draw(vararg cells: Int) {
            val time = SystemClock.uptimeMillis()
            cells.forEachIndexed { i, cell ->
                val x = grid.width / 6f * (2 * ((cell - 1) % 3) + 1)
                val y = grid.height / 6f * (2 * ((cell - 1) / 3) + 1)
                // ACTION_DOWN starts a fresh pattern, and each following MOVE adds the cell under
                // it; all events share one timestamp.
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
            }
            // The UP position does not matter, because the grid reports the cells it has already
            // collected.
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0f, 0f, 0))
            Device.idle()
        }
        // A single centre cell must be refused, with the too-short message and a disabled Next
        // button.
        draw(5)
        assertEquals(app.getString(R.string.pattern_too_short), main.findViewById<TextView>(R.id.tv_message).text.toString())
        assertFalse(main.findViewById<View>(R.id.btn_next).isEnabled)
        // Cells 1, 2, 3 and 6 form the string "1236", which is then saved.
        draw(1, 2, 3, 6)
        click(main, R.id.btn_next)
        assertEquals("1236", dao.settings.pattern)
    }

    @Test
    fun eachSwitchWritesItsColumnAndTheMenusAndDelayWriteTheirs() {
        val main = unlocked()
        openSettings(main)
        // Each click toggles one setting; the assertions below show which column each id writes.
        click(main, R.id.firstcheck)
        click(main, R.id.fifthcheck)
        click(main, R.id.thirdcheck)
        click(main, R.id.fourtcheck)
        click(main, R.id.btn_recents)
        click(main, R.id.btn_split_screen)
        val saved = dao.settings
        assertEquals(1, saved.hidePattern)
        assertEquals(1, saved.shufflePinPad)
        assertEquals(false, saved.shouldUseFingerprintActivity)
        assertEquals(1, saved.autoLockNewApps)
        val apps = RoomDb.getDatabase(app).appDao
        // The recents button stores a pseudo-package entry in the app table.
        assertNotNull(apps.getByPackage("com.galberia.applocker.RecentsActivity.PKG"))
        // split screen needs the accessibility service
        assertNull(apps.getByPackage("com.galberia.applocker.SplitScreen.PKG"))
        // At least one settings-changed broadcast must have gone out during these clicks.
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == DetectorBase.ACTION_SETTINGS_CHANGED })

        click(main, R.id.lock_method_row)
        // the lock-method popup lists PIN and pattern ("keep last" is only for the second method)
        val popupList = shadowOf(app).latestPopupWindow.contentView as ListView
        // Picking the second entry must store primary = 2.
        popupList.performItemClick(null, 1, 1)
        idle()
        assertEquals(2, dao.settings.primary)

        click(main, R.id.lock_delay_row)
        val spinner = main.findViewById<MaterialSpinner>(R.id.lock_delay_spinner)
        // the dropdown leaves out the selected item ("Immediately", timeout 0), so position 2 is
        // "After 2 minutes"
        spinner.listView.performItemClick(null, 2, 2)
        idle()
        // The timeout column must hold 2 for the two-minute choice.
        assertEquals(2, dao.settings.timeout)
    }

    @Test
    fun savingTheRecoveryEmailKeepsAPinSetMeanwhile() {
        // The email page is created while the PIN is still 1357; the PIN is then changed to 8642,
        // and the email save must leave it at 8642.
        val main = unlocked(LockSettings().apply { pin = "1357" })
        main.binding.viewPager.currentItem = 1
        idle()
        // ViewPager2's FragmentStateAdapter tags page fragments with "f" plus the item id, so "f1"
        // is the page at position 1 when default ids are used.
        val page = main.supportFragmentManager.findFragmentByTag("f1") as SettingsFragment3
        openSettings(main)
        click(main, R.id.btn_set_password)
        // Typing the same PIN twice passes both setup steps.
        repeat(2) {
            main.findViewById<EditText>(R.id.pass_input).setText("8642")
            click(main, R.id.btn_next)
        }
        assertEquals("8642", dao.settings.pin)
        main.binding.viewPager.currentItem = 1
        idle()
        page.binding.emailRow.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's custom view is the EditText itself.
        val input = shadowOf(dialog).view as EditText
        input.setText("not-an-address")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // An invalid address puts an error on the field and leaves the dialog open.
        assertEquals(app.getString(R.string.text_please_enter_valid_email), input.error.toString())
        assertTrue(dialog.isShowing)
        input.setText("kim@example.net")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("kim@example.net", dao.settings.userEmail)
        assertEquals("8642", dao.settings.pin)
    }

    /**
     * Opens the theme screen directly instead of going through the menu.
     */
    private fun openTheme(main: MainActivity): ThemeSettingsFragment {
        main.openFragment(ThemeSettingsFragment())
        idle()
        return main.supportFragmentManager.findFragmentById(R.id.fragment_container) as ThemeSettingsFragment
    }

    @Test
    fun choosingDarkAppliesNightModeAndTheRowReadsDark() {
        val fragment = openTheme(unlocked())
        fragment.binding.themeRow.performClick()
        idle()
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Checks the radio button directly; the positive button then applies the choice.
        dialog.findViewById<RadioButton>(R.id.radio_theme_dark).isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // AppCompatDelegate's default night mode is process-wide, so it carries over into the
        // activity launched below.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(app.getString(R.string.dark), fragment.binding.titleText.text.toString())
        // the theme dialog opens again on the chosen theme
        val again = openTheme(Device.startFromLauncher().also { it.binding.content.pinInput.setText("1234"); idle() })
        assertEquals(app.getString(R.string.dark), again.binding.titleText.text.toString())
        again.binding.themeRow.performClick()
        idle()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<RadioButton>(R.id.radio_theme_dark).isChecked)
    }

    @Test
    fun aColourChosenInThePickerIsSavedForItsRow() {
        val fragment = openTheme(unlocked())
        // Each pair names a row id and the LockSettings column that its colour picker writes.
        for ((row, read) in listOf<Pair<Int, (LockSettings) -> Int>>(
            R.id.secondary_row to { it.lockScreenPinPatternColor },
            R.id.primary_row to { it.lockScreenBackgroundImageColor })) {
            val before = read(dao.settings)
            fragment.requireView().findViewById<View>(row).performClick()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            // Found by type by searching the dialog's decor view.
            val wheel = findWheel(dialog.window!!.decorView)!!
            val time = SystemClock.uptimeMillis()
            // A down and an up event at 90% of the width and half the height pick a colour;
            // selectedColor is read before the positive button is clicked.
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, wheel.width * 0.9f, wheel.height / 2f, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, wheel.width * 0.9f, wheel.height / 2f, 0))
            val chosen = wheel.selectedColor
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // The picked colour must differ from the stored one, or the save check below would
            // pass even if nothing were written.
            assertNotEquals(before, chosen)
            assertEquals(chosen, read(dao.settings))
        }
    }

    /**
     * Depth-first search that checks each view before its children, and children in index order,
     * returning the first ColorWheelView found or null.
     */
    private fun findWheel(view: View): ColorWheelView? = when (view) {
        is ColorWheelView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWheel(view.getChildAt(it)) }
        else -> null
    }
}
