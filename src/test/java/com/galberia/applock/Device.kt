package com.galberia.applock

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import com.galberia.applock.activities.LauncherActivity
import com.galberia.applock.activities.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Robolectric device that tests and the start command run the app on. */
object Device {
    /** Installs launchable apps, package name to label. */
    fun installApps(vararg apps: Pair<String, String>) {
        val app = RuntimeEnvironment.getApplication()
        val launcherIntent = Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER)
        for ((packageName, label) in apps) {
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
        check(next.component!!.className == MainActivity::class.java.name)
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }
}
