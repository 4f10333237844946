/*
 * Reads all three permission states in the calling coroutine's context. It then switches to the
 * main dispatcher to update the permission views.
 */
package app.applock.fragments

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.support.PermissionUtils

internal suspend fun PermissionsFragment.checkPermissionsViewsStateCoroutine() {
    // If the fragment is detached, it stops here and leaves the views unchanged.
    val ctx = context ?: return

    val hasUsageStats = PermissionUtils.hasUsageAccess(ctx)
    val canDrawOverlays = PermissionUtils.hasOverlayPermission(ctx)
    val hasAccessibility = PermissionUtils.isAccessibilitySettingsOn(ctx)

    withContext(Dispatchers.Main) {
        updatePermissionViews(hasUsageStats, canDrawOverlays, hasAccessibility)
    }
}
