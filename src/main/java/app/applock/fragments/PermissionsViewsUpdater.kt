/*
 * Hides each permission prompt whose permission is already granted. Prompts are never made visible
 * here, so a shown prompt stays shown until its permission is granted.
 */
package app.applock.fragments

import android.os.Build
import android.view.View
import service.ServiceType

internal fun PermissionsFragment.updatePermissionViews(
    hasUsageStats: Boolean,
    canDrawOverlays: Boolean,
    hasAccessibility: Boolean
) {
    if (hasUsageStats) binding.usageStatsView.run { visibility = View.GONE }
    if (canDrawOverlays) binding.overlayView.run { visibility = View.GONE }

    // On Android Q and newer, the accessibility prompt hides only once accessibility is on. On
    // older versions it is always hidden.
    val serviceType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        ServiceType.ACCESSIBILITY_SERVICE
    } else {
        ServiceType.FOREGROUND_SERVICE
    }

    when (serviceType) {
        ServiceType.ACCESSIBILITY_SERVICE -> {
            if (hasAccessibility) binding.accessibilityView.run { visibility = View.GONE }
        }
        else -> binding.accessibilityView.run { visibility = View.GONE }
    }
}
