/*
 * Tests the lock engine from foreground change to overlay. start saves the settings and locked
 * packages, then builds a LockMonitor and a DetectorManager wired to it. foreground feeds a
 * package change to that detector, and the overlay counts as shown while the shadow window manager
 * holds the monitor's lock view. typePin and drawPattern press the real keys and touch the real
 * pattern view. Each step idles the main looper so posted UI work lands before the asserts, and
 * tearDown stops both parts and closes the database.
 */
package app.lockscreen

import com.galberia.applock.Device
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import app.detector.DetectorManager
import app.lock.settings.AppRecord
import app.lock.settings.LockSettings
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class LockEngineTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var monitor: LockMonitor
    private lateinit var detectors: DetectorManager

    /**
     * The settings row and app records are written before the monitor is built, and the monitor
     * before DetectorManager, which takes it as an argument.
     */
    private fun start(settings: LockSettings, vararg lockedApps: String) {
        val db = RoomDb.getDatabase(app)
        db.globalDao.saveSettings(settings)
        lockedApps.forEach { db.appDao.insert(AppRecord().apply { packageName = it }) }
        monitor = LockMonitor(app, false)
        detectors = DetectorManager(app, monitor)
    }

    private fun idle() = Device.idle()

    private fun foreground(packageName: String) {
        detectors.detector.handleAppChange(packageName, "$packageName.MainActivity")
        idle()
    }

    private fun overlayShown(): Boolean {
        val windowManager = app.getSystemService(WindowManager::class.java)
        // This is true only while lockView is among the views added to the window manager, so
        // removing the overlay makes it false.
        return Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.contains(monitor.lockView)
    }

    private fun typePin(pin: String) {
        val keys = mutableMapOf<String, Button>()
        fun collect(view: View) {
            // Buttons are keyed by their label, so "1" finds the key that types 1; a later button
            // with the same label replaces an earlier one.
            if (view is Button) keys[view.text.toString()] = view
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(monitor.lockView.pinView)
        // getValue throws for a character with no key, failing the test rather than skipping that
        // digit.
        pin.forEach { keys.getValue(it.toString()).performClick() }
        idle()
    }

    private fun drawPattern(vararg cells: Int) {
        val view = monitor.lockView.patternView
        // The view is sized to 300x300 by hand because nothing lays it out here, and touches need
        // bounds to land on cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 300, 300)
        val time = SystemClock.uptimeMillis()
        cells.forEachIndexed { i, cell ->
            val x = ((cell - 1) % 3) * 100f + 50f
            val y = ((cell - 1) / 3) * 100f + 50f
            // The first cell starts the gesture with DOWN and each later cell extends it with
            // MOVE; all events share one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y, 0))
        }
        // Lifting, at any point, ends the gesture so the cells touched so far are submitted.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle()
    }

    @After
    fun tearDown() {
        monitor.stop()
        detectors.stop()
        Device.closeDatabase()
    }

    @Test
    fun lockedAppInForegroundShowsTheLockAndOtherAppsDoNot() {
        start(LockSettings().apply { pin = "1234"; primary = 3 }, "com.example.mail")
        foreground("com.example.chat")
        assertFalse(overlayShown())
        foreground("com.example.mail")
        assertTrue(overlayShown())
        assertTrue(monitor.locked)
        // A PIN with primary = 3 shows the PIN pad.
        assertEquals(View.VISIBLE, monitor.lockView.pinView.visibility)
        // leaving the locked app takes the lock away
        foreground("com.example.chat")
        assertFalse(overlayShown())
    }

    @Test
    fun rightPinUnlocksAndWrongPinKeepsTheLock() {
        start(LockSettings().apply { pin = "1234"; primary = 3 }, "com.example.mail")
        foreground("com.example.mail")
        typePin("9999")
        assertTrue(overlayShown())
        // A wrong entry keeps the overlay and puts the wrong_pin text in the title.
        assertEquals(app.getString(R.string.wrong_pin), monitor.lockView.titleText.text.toString())
        typePin("1234")
        assertFalse(overlayShown())
        assertFalse(monitor.locked)
    }

    @Test
    fun rightPatternUnlocksAndWrongPatternKeepsTheLock() {
        start(LockSettings().apply { pattern = "1235"; primary = 2 }, "com.example.mail")
        foreground("com.example.mail")
        assertEquals(View.VISIBLE, monitor.lockView.patternView.visibility)
        // 1, 4, 7 runs down the left column and does not match the stored 1235.
        drawPattern(1, 4, 7)
        assertTrue(overlayShown())
        assertEquals(app.getString(R.string.wrong_pin), monitor.lockView.titleText.text.toString())
        // 1, 2, 3, 5 are the stored pattern's cells in order.
        drawPattern(1, 2, 3, 5)
        assertFalse(overlayShown())
    }

    @Test
    fun unlockedAppStaysOpenWithinItsTimeoutAndRelocksAfterScreenOff() {
        // With timeout -1, the unlocked app stays open across leaving and returning, and only a
        // screen-off and screen-on cycle brings the lock back.
        start(LockSettings().apply { pin = "1234"; primary = 3; timeout = -1 }, "com.example.mail")
        foreground("com.example.mail")
        typePin("1234")
        foreground("com.example.chat")
        foreground("com.example.mail")
        assertFalse(overlayShown())
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idle()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        idle()
        assertTrue(overlayShown())
    }

    @Test
    fun immediateRelockLocksAgainOnReturn() {
        // With timeout 0 the unlock does not survive leaving the app.
        start(LockSettings().apply { pin = "1234"; primary = 3; timeout = 0 }, "com.example.mail")
        foreground("com.example.mail")
        typePin("1234")
        foreground("com.example.chat")
        foreground("com.example.mail")
        assertTrue(overlayShown())
    }

    @Test
    fun newAppIsLockedWhenAutoLockIsOn() {
        start(LockSettings().apply { autoLockNewApps = 1 })
        // The package: URI carries the new app's name, as a PACKAGE_ADDED broadcast does.
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")))
        idle()
        assertNotNull(RoomDb.getDatabase(app).appDao.getByPackage("com.example.fresh"))
        // The new app must be in the running monitor's packageMap as well as in the database.
        assertTrue(monitor.packageMap.containsKey("com.example.fresh"))
    }
}
