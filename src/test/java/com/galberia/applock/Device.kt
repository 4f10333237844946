package com.galberia.applock

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import com.galberia.applock.activities.LauncherActivity
import com.galberia.applock.activities.MainActivity
import com.galberia.applock.room.RoomDb
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Robolectric device that tests and the start command run the app on. */
object Device {
    /** Runs what is due on the main thread, after the clock moved on by the given seconds. */
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Waits for work that the app does on background threads (the clock moves on each round). */
    fun waitFor(secondsPerRound: Long = 0, condition: () -> Boolean) {
        // At most 200 rounds of about 20 ms each. With secondsPerRound = 2 the clock can move on
        // by up to 400 s.
        repeat(200) {
            idle(secondsPerRound)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }

    /** The next test opens the app's database afresh. */
    fun closeDatabase() {
        // Without the reset, RoomDb.getDatabase in the next test would return this test's closed
        // instance.
        RoomDb.instance?.close()
        RoomDb.instance = null
    }

    /** Installs launchable apps, package name to label. */
    fun installApps(vararg apps: Pair<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        val launcherIntent = Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER)
        for ((packageName, label) in apps) {
            // The app finds these apps by querying MAIN/LAUNCHER activities, so each one is
            // registered for exactly that intent.
            shadowOf(app.packageManager).addResolveInfoForIntent(launcherIntent, ResolveInfo().apply {
                activityInfo = ActivityInfo().apply {
                    this.packageName = packageName
                    name = "$packageName.MainActivity"
                    nonLocalizedLabel = label
                    applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
                }
            })
        }
    }

    /** Starts the app as the launcher does: LauncherActivity, which opens MainActivity. */
    fun startFromLauncher(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, LauncherActivity::class.java.name)).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        // Fails fast if LauncherActivity started anything other than MainActivity.
        check(next.component!!.className == MainActivity::class.java.name)
        // The started intent is reused, so any extras LauncherActivity added reach MainActivity.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }
}
