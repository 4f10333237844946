/*
 * Tests the recovery-code dialog, a push message and a screen-off fetch on a Robolectric device.
 * Each recovery test goes through sendCode, which does four things: it saves a settings row with a
 * PIN and an email, points the send URL at a MockWebServer with one queued reply, opens the dialog
 * and calls the send listener. Replies are handled off the main thread, so the tests then poll the
 * database and the message view with Device.waitFor. tearDown shuts the server and closes the
 * database so each test starts empty.
 */
package app.lock.ui

import com.galberia.applock.Device
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.ProgressBar
import android.widget.TextView
import app.lock.settings.LockSettings
import app.lockscreen.LockMonitor
import app.prefs.AppPreferences
import app.viewmodel.GlobalSettingsViewModel
import com.galberia.applock.R
import com.galberia.applock.activities.LauncherActivity
import com.galberia.applock.room.RoomDb
import com.galberia.applock.services.MyFirebaseMessagingService
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RecoveryAndRemoteTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The database is looked up on each access rather than stored, so it always reaches whatever
     * instance RoomDb currently hands out.
     */
    private val dao get() = RoomDb.getDatabase(app).globalDao

    @After
    fun tearDown() {
        server.shutdown()
        Device.closeDatabase()
    }

    /** The recovery dialog, as a screen would open it. */
    private fun recoveryDialog(): RecoveryDialogHolder {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        return RecoveryDialogHolder().apply {
            context = activity
            lockSettings = GlobalSettingsViewModel(app)
            messageView = TextView(activity)
            progressBar = ProgressBar(activity)
            // The buttons get null listeners because the tests drive sending by calling
            // SendCodeClickListener directly rather than by pressing them.
            dialog = AlertDialog.Builder(activity).setView(messageView)
                .setPositiveButton("Send", null).setNegativeButton("Cancel", null).create()
            // The dismiss listener is registered before show, so a dismissal at any later point
            // reaches the holder, as the dismissed-dialog test needs.
            dialog.setOnDismissListener(ProgressDismissListener(this))
            dialog.show()
        }
    }

    private fun sendCode(reply: String): RecoveryDialogHolder {
        // primary = 3 is expected back as lock_type=3 in the posted form.
        dao.saveSettings(LockSettings().apply { pin = "1234"; primary = 3; userEmail = "alice@example.com" })
        // The reply is queued before start, so the first request the click makes receives it.
        server.enqueue(MockResponse().setBody(reply))
        server.start()
        // commit rather than apply writes the URL before the click reads it.
        AppPreferences.getInstance(app).preferences.edit().putString(SendCodeClickListener.URL_SETTING, server.url("/mail").toString()).commit()
        val holder = recoveryDialog()
        SendCodeClickListener(holder).onClick(holder.messageView)
        // The sending text is checked straight after the click with no idling, so it must be set
        // synchronously, before any reply arrives.
        assertEquals(app.getString(R.string.recover_message_sending), holder.messageView.text.toString())
        return holder
    }

    @Test
    fun aSentCodeIsPostedStoredWithItsExpiryAndTheMaskedAddressShown() {
        val holder = sendCode("""{"http_response_code":"200","http_response_body":{"message":"ok"}}""")
        // The body is URL-decoded so the address compares as plain text; takeRequest gives null if
        // no request comes within five seconds, and the !! then fails the test.
        val form = URLDecoder.decode(server.takeRequest(5, TimeUnit.SECONDS)!!.body.readUtf8(), "UTF-8")
        Device.waitFor { dao.settings.tempPassword != null }
        val code = dao.settings.tempPassword
        // The stored code must be exactly four digits, and the same value must appear in the form.
        assertTrue(code.matches(Regex("\\d{4}")))
        assertEquals("to=alice@example.com&code=$code&lock_type=3", form)
        // An expiry stored 15 minutes after sending and read a moment later gives just under 15
        // minutes; the 14-minute floor leaves up to a minute for a slow run.
        val expiry = dao.emailTime - System.currentTimeMillis()
        assertTrue(expiry in TimeUnit.MINUTES.toMillis(14)..TimeUnit.MINUTES.toMillis(15))
        // The expected text is the address with the fourth character of its local part replaced by
        // a star.
        Device.waitFor { holder.messageView.text.contains("ali*e@example.com") }
    }

    @Test
    fun aReplyAfterTheDialogWasDismissedOnlyStoresTheCode() {
        val holder = sendCode("""{"http_response_code":"200","http_response_body":{"message":"ok"}}""")
        holder.dialog.dismiss()
        Device.waitFor { dao.settings.tempPassword != null }
        // This drains any UI work the reply posted; the address must still not appear because the
        // dialog was already gone.
        Device.idle()
        assertFalse(holder.messageView.text.contains("@"))
    }

    @Test
    fun aServerErrorAndNoNetworkEachShowTheirMessage() {
        val holder = sendCode("""{"http_response_code":"500","http_response_body":{"message":"no"}}""")
        // A "500" inside the JSON reply shows the failed message even though the HTTP exchange
        // itself succeeded.
        Device.waitFor { holder.messageView.text.toString() == app.getString(R.string.recover_message_failed) }

        // With no active network, the click must report that at once; the check follows with no
        // wait.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = recoveryDialog()
        SendCodeClickListener(offline).onClick(offline.messageView)
        assertEquals(app.getString(R.string.recover_message_no_network), offline.messageView.text.toString())
    }

    @Test
    fun aPushMessagePostsANotificationThatOpensTheLauncherWithItsData() {
        // The action and the gcm.notification extras build an intent as a Firebase delivery
        // carries it; promo is a data field that must reach the notification's tap intent.
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("gcm.notification.title", "Hello")
            .putExtra("gcm.notification.body", "News")
            .putExtra("promo", "spring")
        // startCommand hands the intent to the service as a delivery would; the start ids 1 and 2
        // only tell the two deliveries apart.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        // Both messages are read back under the same id, 9137, so the second posting replaces the
        // first.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(9137)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LauncherActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("from_firebase_messaging_service", false))
        assertEquals("spring", tap.getStringExtra("promo"))
        // a second message before the first was tapped: its tap carries the new data
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message.putExtra("promo", "summer")).create().startCommand(0, 2)
        val next = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(9137)
        assertEquals("summer", shadowOf(next.contentIntent).savedIntent.getStringExtra("promo"))
    }

    @Test
    fun aFetchCompletesAndTheLockScreenReadsTheDefaults() {
        dao.saveSettings(LockSettings())
        val monitor = LockMonitor(app, false)
        monitor.lockView.adEligible = true
        // The ad fields are set to known values first, so the wait can only succeed once the fetch
        // started by the screen-off broadcast has replaced the list with the expected single
        // package.
        monitor.lockView.adPackages = emptyList()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        Device.waitFor { monitor.lockView.adPackages == listOf("com.whatsapp") }
        // The same fetch also clears adEligible.
        assertFalse(monitor.lockView.adEligible)
        monitor.stop()
    }
}
