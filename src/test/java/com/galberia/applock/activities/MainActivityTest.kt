/*
 * Tests MainActivity as reached from the launcher intent. start opens it through
 * Device.startFromLauncher and idles two seconds. typePin presses labelled keys inside pin_pad.
 * Tests that need data save the settings row and app records before starting, so the activity
 * reads them on launch. List and database changes made off the main thread are awaited with
 * waitFor, which moves the clock two seconds each round.
 */
package com.galberia.applock.activities

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AppListAdapter
import app.applock.fragments.PasswordSetupFragment
import app.lock.settings.AppRecord
import app.lock.settings.LockSettings
import com.galberia.applock.Device
import com.galberia.applock.R
import com.galberia.applock.room.RoomDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun closeDb() = Device.closeDatabase()

    private fun idle() = Device.idle(2)

    private fun start(): MainActivity = Device.startFromLauncher().also { idle() }

    private fun typePin(main: MainActivity, pin: String) {
        val keys = mutableMapOf<String, Button>()
        fun collect(view: View) {
            // Buttons are keyed by label; getValue below then fails on any digit with no key.
            if (view is Button) keys[view.text.toString()] = view
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(main.findViewById(R.id.pin_pad))
        pin.forEach { keys.getValue(it.toString()).performClick() }
        Device.idle()
    }

    @Test
    fun firstStartWritesTheSettingsRowAndAsksForAPin() {
        val main = start()
        // With no saved row, the launch writes one whose pin is "-1" and shows the setup fragment.
        assertEquals("-1", RoomDb.getDatabase(app).globalDao.settings.pin)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is PasswordSetupFragment)
    }

    @Test
    fun rightPinUnlocksTheMainScreenAndDrawerAndWrongPinKeepsThemLocked() {
        RoomDb.getDatabase(app).globalDao.saveSettings(LockSettings().apply { pin = "1234" })
        val main = start()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.lock_layout).visibility)
        // The drawer is locked closed while the lock layout is up.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.binding.root.getDrawerLockMode(GravityCompat.START))
        typePin(main, "9999")
        assertFalse(main.unlocked)
        // A wrong PIN leaves unlocked false and shows the hint_wrong_pin text.
        assertEquals(app.getString(R.string.hint_wrong_pin), main.binding.lockLayout.hintText.text.toString())
        typePin(main, "1234")
        assertTrue(main.unlocked)
        // Idling after the unlock lets the hiding of the lock layout land before the visibilities
        // are checked.
        idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.lock_layout).visibility)
        assertEquals(View.VISIBLE, main.binding.content.mainLayout.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.binding.root.getDrawerLockMode(GravityCompat.START))
    }

    @Test
    fun appListShowsLockedAppsFirstSearchesAndLocksAndUnlocksOnTap() {
        Device.installApps("com.example.alpha" to "Alpha", "com.example.mail" to "Mail", "com.example.zoo" to "Zoo")
        val db = RoomDb.getDatabase(app)
        db.globalDao.saveSettings(LockSettings().apply { pin = "1234" })
        db.appDao.insert(AppRecord().apply { packageName = "com.example.zoo" })
        val main = start()
        typePin(main, "1234")
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        // The wait lasts until all three installed apps are listed; the adapter may still be null
        // in early rounds, hence the safe calls.
        Device.waitFor(2) { (list.adapter as AppListAdapter?)?.apps?.size == 3 }
        val adapter = list.adapter as AppListAdapter
        // Zoo has a record, so it comes first even though it is last by name; the unlocked Alpha
        // and Mail follow in name order.
        assertEquals(listOf("Zoo", "Alpha", "Mail"), adapter.apps.map { it.appName })

        val search = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // setQuery with submit false filters as typing does, and only Mail is left.
        search.setQuery("ma", false)
        Device.waitFor(2) { adapter.apps.size == 1 }
        assertEquals("Mail", adapter.apps[0].appName)
        search.setQuery("", false)
        Device.waitFor(2) { adapter.apps.size == 3 }

        // The list is measured and laid out by hand because findViewHolderForAdapterPosition finds
        // nothing in a list that was never laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Position 1 is Alpha, the first unlocked app, and tapping it stores a record for it.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Device.waitFor(2) { db.appDao.getByPackage("com.example.alpha") != null }
        // The adapter must show the row as locked before the second tap, which has to remove the
        // record again.
        Device.waitFor(2) { adapter.isAppLocked(adapter.apps[1]) }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        Device.waitFor(2) { db.appDao.getByPackage("com.example.alpha") == null }
    }

    @Test
    fun clearPasswordDrawerItemEmptiesTheLocks() {
        val db = RoomDb.getDatabase(app)
        db.globalDao.saveSettings(LockSettings().apply { pin = "1234" })
        db.appDao.insert(AppRecord().apply { packageName = "com.example.zoo" })
        val main = start()
        typePin(main, "1234")
        // Clear-password must delete every app record, reset pin to the same "-1" a first start
        // writes, and finish the activity.
        main.binding.navigationView.menu.performIdentifierAction(R.id.navigation_layout_clear_pass, 0)
        Device.waitFor(2) { db.appDao.all.isEmpty() }
        assertEquals("-1", db.globalDao.settings.pin)
        Device.waitFor(2) { main.isFinishing }
        assertNotNull(main)
    }
}
