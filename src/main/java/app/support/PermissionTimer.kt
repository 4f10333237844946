package app.support

import android.content.Context
import android.os.CountDownTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * While the user is in a system settings screen, checks every second (for two minutes) whether the
 * permission of [type] is granted; once it is, stops and calls [onGranted].
 */
class PermissionTimer(
    private val context: Context,
    private val scope: CoroutineScope,
    private val onGranted: () -> Unit
) {
    enum class PermissionType { NONE, ACCESSIBILITY, OVERLAY, USAGE_ACCESS }

    var type = PermissionType.NONE

    /**
     * Runs 120 s in 1 s ticks: at most 120 checks, then it stops without calling onGranted.
     */
    val timer: CountDownTimer = object : CountDownTimer(120_000L, 1_000L) {
        override fun onTick(millisUntilFinished: Long) {
            // The type is captured before the background check. If startTimer switches type
            // meanwhile, the stale result is dropped on the main thread.
            val checked = type
            scope.launch(Dispatchers.IO) {
                if (isGranted(checked)) {
                    withContext(Dispatchers.Main) {
                        if (checked == type) {
                            // Stops further ticks before onGranted runs, so onGranted is called
                            // once per grant.
                            cancel()
                            type = PermissionType.NONE
                            onGranted()
                        }
                    }
                }
            }
        }

        override fun onFinish() {}
    }

    private fun isGranted(permission: PermissionType) = when (permission) {
        PermissionType.ACCESSIBILITY -> PermissionUtils.isAccessibilitySettingsOn(context)
        PermissionType.OVERLAY -> PermissionUtils.hasOverlayPermission(context)
        PermissionType.USAGE_ACCESS -> PermissionUtils.hasUsageAccess(context)
        // NONE is never granted, so an idle timer ticks without effect.
        PermissionType.NONE -> false
    }

    fun startTimer(permission: PermissionType) {
        // A running countdown is dropped before the new type is set.
        cancel()
        type = permission
        timer.start()
    }

    fun cancel() = timer.cancel()

    fun cancelTimer() = cancel()
}
