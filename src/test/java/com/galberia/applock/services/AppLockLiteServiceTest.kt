package com.galberia.applock.services

import com.galberia.applock.Device
import android.app.AppOpsManager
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
        send(AppLockLiteService.actionStopApplock)
        assertNull(service.lockScreenController)
        send(AppLockLiteService.actionStartApplock)
        val monitor = service.lockScreenController
        assertNotNull(monitor)
        send(AppLockLiteService.actionStartApplock)
        assertSame(monitor, service.lockScreenController)
        Device.idle(11)
        assertFalse(shadowOf(service).isStoppedBySelf)
        send(AppLockLiteService.actionStopApplock)
        Device.idle(11)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    @Test
    fun startApplockNeedsTheLockOnAndPermissionsAndDefersToTheAccessibilityService() {
        AppLockLiteService.startApplock(app, "test")
        assertNull(shadowOf(app).nextStartedService)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        AppLockLiteService.startApplock(app, "test")
        assertEquals(AppLockLiteService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "${app.packageName}/${MyAccessibilityService::class.java.name}")
        AppLockLiteService.startApplock(app, "test")
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(MyAccessibilityService.ACTION_ON, shadowOf(app).broadcastIntents.last().action)
    }
}
