/*
 * Builds a non-cancellable, full-width dialog with a checkbox and three buttons, each handled by a
 * separate listener class. On creation it reads a platform-specific autostart setting for this
 * package by reflection. It shows the card only when the lock is enabled and autostart is not
 * known to be on.
 */
package app.lock.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.autostart.AutoStartChecker
import app.listeners.PermissionActionListener
import com.galberia.applock.config.AppLockConfig
import com.galberia.applock.databinding.ProtectedAppsDialogBinding
import java.lang.reflect.Method

class ProtectedAppsDialog(context: Context) : Dialog(context) {
    lateinit var binding: ProtectedAppsDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before any content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close it, so the dismiss button's listener is what
        // closes it.
        setCancelable(false)
        super.onCreate(savedInstanceState)
        binding = ProtectedAppsDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Set after setContentView, so the window spans the screen width while its height follows
        // the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val context1 = getContext()

        // Reads the MIUI autostart setting via reflection
        val appOpsClass: Class<*>? =
            try {
                Class.forName("android.miui.AppOpsUtils")
            } catch (e: ClassNotFoundException) {
                null
            }
        val autoStartState =
            if (appOpsClass == null) {
                AutoStartChecker.AutoStartState.NO_INFO
            } else {
                val getAutoStart: Method? =
                    try {
                        val method =
                            appOpsClass.getDeclaredMethod("getApplicationAutoStart", Context::class.java, String::class.java)
                        method.isAccessible = true
                        method
                    } catch (e: NoSuchMethodException) {
                        null
                    }
                if (getAutoStart == null) {
                    AutoStartChecker.AutoStartState.NO_INFO
                } else {
                    // invoke runs as a static call with a null receiver. A result of 0 maps to
                    // ENABLED and 1 to DISABLED; a non-Int result or any other number maps to
                    // UNEXPECTED_RESULT.
                    when (getAutoStart.invoke(null, context1, context1.packageName) as? Int) {
                        0 -> AutoStartChecker.AutoStartState.ENABLED
                        1 -> AutoStartChecker.AutoStartState.DISABLED
                        else -> AutoStartChecker.AutoStartState.UNEXPECTED_RESULT
                    }
                }
            }

        // Example: with the lock enabled and state DISABLED, NO_INFO or UNEXPECTED_RESULT, the
        // card is VISIBLE; with the lock disabled or state ENABLED, it is GONE.
        binding.card.visibility = (
            if (AppLockConfig.instance.isLockEnabled(context1, false, false) &&
                !(
                    autoStartState ==
                        AutoStartChecker.AutoStartState.ENABLED
                    )
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
        binding.checkBox.setOnCheckedChangeListener(ProtectedAppsCheckListener(this))
        // Code 0 sends both shared listeners to their dialog branch: one dismisses, the other runs
        // the accessibility check.
        binding.dismissButton.setOnClickListener(PermissionClickListener(this, 0))
        binding.permissionButton.setOnClickListener(PermissionClickListener2(this, 0))
        binding.actionButton.setOnClickListener(PermissionActionListener(this, 2))
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
