package com.galberia.applock.config

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** The makers' autostart screens that keep the lock from being killed in the background. */
class AppLockConfig private constructor() {
    private val autoStartScreens = listOf(
        ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
    )

    /**
     * Whether this device has an autostart screen for the lock; with open it is started (in a new
     * task when newTask).
     */
    fun isLockEnabled(context: Context, open: Boolean, newTask: Boolean): Boolean {
        // The first screen this device can open wins.
        for (screen in autoStartScreens) {
            val intent = Intent().setComponent(screen)
            // null when that screen is not on this device.
            if (intent.resolveActivity(context.packageManager) != null) {
                if (open) {
                    // Needed when context is not an activity.
                    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                // True even when open is false, so callers can check for the screen without
                // starting it.
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        val instance = AppLockConfig()
    }
}
