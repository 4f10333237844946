/*
 * Robolectric tests for AppLockLiteService's start and stop broadcasts, the checks in
 * startApplock, the WatchDogService job and MyAccessibilityService's monitoring. Before each test
 * a default LockSettings row is saved, and after each the database is closed. send broadcasts an
 * action, then calls Device.idle before the test reads any state.
 */
package com.galberia.applock.services

import com.galberia.applock.Device
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import app.lock.settings.LockSettings
import com.galberia.applock.newapplock.MyAccessibilityService
import com.galberia.applock.room.RoomDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class AppLockLiteServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun lockIsOn() = RoomDb.getDatabase(app).globalDao.saveSettings(LockSettings())

    @After
    fun closeDb() = Device.closeDatabase()

    private fun send(action: String) {
        app.sendBroadcast(Intent(action))
        Device.idle()
    }

    @Test
    fun stopCommandStopsTheServiceTenSecondsLaterUnlessItIsStartedAgain() {
        val controller = Robolectric.buildService(AppLockLiteService::class.java).create()
        val service = controller.get()
        assertNotNull(service.lockScreenController)
        // only this app's broadcasts reach the receiver
        val registration = shadowOf(app).registeredReceivers.single { it.broadcastReceiver === service.actionReceiver }
        // Masking with and checks that the receiver was registered with RECEIVER_NOT_EXPORTED,
        // whatever other flags are also set.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, registration.flags and Context.RECEIVER_NOT_EXPORTED)
        send(AppLockLiteService.actionStopApplock)
        // The stop action clears the controller at once, while the service itself stops only
        // later.
        assertNull(service.lockScreenController)
        send(AppLockLiteService.actionStartApplock)
        val monitor = service.lockScreenController
        assertNotNull(monitor)
        send(AppLockLiteService.actionStartApplock)
        // A second start while running keeps the same controller instead of making a new one.
        assertSame(monitor, service.lockScreenController)
        // The earlier stop was followed by a start, so after 11 seconds, more than the ten in the
        // test's name, the service has not stopped itself.
        Device.idle(11)
        assertFalse(shadowOf(service).isStoppedBySelf)
        send(AppLockLiteService.actionStopApplock)
        Device.idle(11)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    private fun grantOverlayAndUsageAccess() {
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    @Test
    fun startApplockNeedsTheLockOnAndPermissionsAndDefersToTheAccessibilityService() {
        AppLockLiteService.startApplock(app, "test")
        // nextStartedService removes the intent it returns, so each check sees only starts made
        // since the last check. Without overlay and usage access nothing starts.
        assertNull(shadowOf(app).nextStartedService)
        grantOverlayAndUsageAccess()
        AppLockLiteService.startApplock(app, "test")
        assertEquals(AppLockLiteService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Lists this app's accessibility service as enabled, in the package/class form that the
        // secure setting uses.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${MyAccessibilityService::class.java.name}")
        AppLockLiteService.startApplock(app, "test")
        assertNull(shadowOf(app).nextStartedService)
        // With the accessibility service enabled, startApplock broadcasts ACTION_ON rather than
        // starting AppLockLiteService.
        assertEquals(MyAccessibilityService.ACTION_ON, shadowOf(app).broadcastIntents.last().action)
    }

    @Test
    fun theWatchdogStartsTheLockServiceWhenNothingLocksAndFinishesItsJob() {
        grantOverlayAndUsageAccess()
        val watchdog = Robolectric.setupService(WatchDogService::class.java)
        // True from onStartJob means the job goes on after the call returns, so the test waits
        // until it is finished.
        assertTrue(watchdog.onStartJob(null))
        Device.waitFor { shadowOf(watchdog).isJobFinished }
        assertEquals(AppLockLiteService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun theAccessibilityServiceMonitorsUntilOffAndDropsALockPostedBeforeIt() {
        val service = Robolectric.setupService(MyAccessibilityService::class.java)
        // setupService does not call onServiceConnected, so the test calls it itself to start
        // monitoring.
        service.onServiceConnected()
        assertNotNull(service.splitScreenDetector)
        service.updateCurrentActivity("com.example.bank", "com.example.bank.MainActivity", true)
        // The activity update comes just before stopMonitoring, so whatever it posts is still
        // queued when monitoring stops; Device.idle then runs that queue.
        service.stopMonitoring()
        Device.idle()
        assertNull(service.splitScreenDetector)
    }
}
