/*
 * Reads notification and accessibility state in the caller's coroutine context, then sets both
 * switches on the main dispatcher.
 */
package app.applock.fragments

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.compat2.NotificationChecker
import app.support.PermissionUtils

internal suspend fun SettingFragment.checkButtonStatesCoroutine(context: Context) {
    val hasNotification = NotificationChecker(context).isNotificationEnabled()
    // This holds the accessibility-service state, which feeds the accessibility switch below.
    val hasUsage = PermissionUtils.isAccessibilitySettingsOn(context)
    withContext(Dispatchers.Main) {
        binding.notificationSwitch.isChecked = hasNotification
        binding.accessibilitySwitch.setCheckedImmediately(hasUsage)
    }
}
