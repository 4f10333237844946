/*
 * Robolectric tests for the Room database that RoomDb.getDatabase returns, reached through its
 * globalDao and appDao. One test round-trips the settings row through saveSettings, the full
 * settings read and the single-column readers and writers. One checks that a null pin and
 * temporary password stay null. One inserts, looks up and deletes app rows by package. The last
 * writes a version 6 file by hand under the database name and checks what Room reads from it after
 * opening.
 */
package com.galberia.applock.room

import com.galberia.applock.Device
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import app.lock.settings.AppRecord
import app.lock.settings.LockSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoomDbTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun closeDb() = Device.closeDatabase()

    @Test
    fun settingsRowIsSavedAndLoaded() {
        val dao = RoomDb.getDatabase(context).globalDao
        // A new database has no settings row yet, so settings reads null until the first save.
        assertNull(dao.settings)
        dao.saveSettings(LockSettings().apply { pin = "1234"; primary = 3; userEmail = "a@b.c"; idIsOn = false })
        val read = dao.settings
        assertEquals("1234", read.pin)
        assertEquals(3, read.primary)
        assertEquals(false, read.idIsOn)
        // the single-column readers and writers name the column that their SQL touches
        assertEquals(3, dao.lockType)
        // recoveryEmail reads the address that was saved as userEmail.
        assertEquals("a@b.c", dao.recoveryEmail)
        assertFalse(dao.isEnabled)
        dao.enableLock()
        dao.setPatternLockType()
        dao.setPin("9876")
        dao.updatePattern("0-1-2")
        dao.setUserEmail(null)
        dao.setIsPro(true)
        assertTrue(dao.isEnabled)
        // lockType read 3, the primary just saved; setPatternLockType overwrites it with 2.
        assertEquals(2, dao.lockType)
        assertTrue(dao.isPro)
        assertNull(dao.recoveryEmail)
        // The full settings read shows that updatePattern and setPin wrote to the same row that
        // saveSettings created.
        assertEquals("0-1-2", dao.settings.pattern)
        assertEquals("9876", dao.settings.pin)
    }

    @Test
    fun nullPinIsSavedAndReadBack() {
        val dao = RoomDb.getDatabase(context).globalDao
        dao.saveSettings(LockSettings().apply { pin = null })
        assertNull(dao.settings.pin)
        dao.setTempPassword(null)
        assertNull(dao.settings.tempPassword)
    }

    @Test
    fun appIsLockedLookedUpAndUnlocked() {
        val dao = RoomDb.getDatabase(context).appDao
        dao.insert(AppRecord().apply { packageName = "com.example.mail"; pin = null })
        dao.insert(AppRecord().apply { packageName = "com.example.chat" })
        assertEquals("com.example.mail", dao.getByPackage("com.example.mail").packageName)
        // The rows are compared as a set, so the order in which all returns them doesn't matter.
        assertEquals(setOf("com.example.mail", "com.example.chat"), dao.all.map { it.packageName }.toSet())
        dao.deleteByPackage("com.example.mail")
        // A package with no row gives null, not an exception.
        assertNull(dao.getByPackage("com.example.mail"))
        dao.deleteAll()
        assertTrue(dao.all.isEmpty())
    }

    @Test
    fun version6DatabaseIsUpgradedTo11AndKeepsItsRows() {
        val file = context.getDatabasePath("LockedApps")
        // SQLite does not create missing folders, so the databases folder is made first.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `apps` (`_package` TEXT NOT NULL, `_pin` TEXT, `_pattern` TEXT, `_unlocked_at` INTEGER, `_timeout` INTEGER, `_primary` INTEGER, `_secondary` INTEGER, `_crash` INTEGER, `_custom` INTEGER, `_use_fingerprint` INTEGER, `_only_fingerprint` INTEGER, `_lock_notifications` INTEGER, PRIMARY KEY(`_package`))")
            db.execSQL("CREATE TABLE `global` (`_id` INTEGER, `_pin` TEXT, `_pattern` TEXT, `_timeout` INTEGER, `_primary` INTEGER, `_secondary` INTEGER, `_id_isOn` INTEGER, `_use_fingerprint` INTEGER, `_only_fingerprint` INTEGER, `_hide_pattern` INTEGER, `_shuffle_pin_pad` INTEGER, `_capture_intruder` INTEGER, `_wrong_tries` INTEGER, `_lock_notifications` INTEGER, `_auto_lock_new_apps` INTEGER, PRIMARY KEY(`_id`))")
            db.execSQL("INSERT INTO apps (_package, _timeout) VALUES ('com.example.bank', 5)")
            db.execSQL("INSERT INTO global (_id, _pin, _primary, _only_fingerprint) VALUES (0, '2468', 3, 1)")
            // Sets the file's user_version, which Room reads on open to choose the migrations to
            // run from 6.
            db.version = 6
        }
        val room = RoomDb.getDatabase(context)
        assertEquals(5, room.appDao.getByPackage("com.example.bank").timeout)
        val settings = room.globalDao.settings
        assertEquals("2468", settings.pin)
        // _only_fingerprint was 1 before the upgrade, but the upgraded row reads false.
        assertEquals(false, settings.onlyFingerprint)
        // Neither of these settings has a column in the version 6 table, yet after the upgrade
        // they come out with these values.
        assertEquals(-657931, settings.lockScreenBackgroundImageColor)
        assertEquals(true, settings.shouldUseFingerprintActivity)
    }
}
