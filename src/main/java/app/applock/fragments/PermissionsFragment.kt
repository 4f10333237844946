/*
 * Shows a permissions screen whose three sections and buttons reflect which permissions are
 * requested and which are already granted. Fragment arguments pick the visible sections, and these
 * are applied in onCreateView before the root is revealed. On view creation and on every resume,
 * permission states are read from PermissionUtils on the IO dispatcher and written to the buttons
 * on the main thread. Asking for accessibility records a pending permission, starts the
 * PermissionTimer built in onCreate and opens system settings. The timer's callback relaunches
 * MainActivity, and onResume and onDestroy cancel the timer.
 */
package app.applock.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.applock.databinding.PermissionsFragmentBinding
import app.applock.dialogs.PermissionDialog
import app.listeners.PermissionActionListener
import app.listeners.PermissionActionListener2
import app.support.PermissionTimer
import app.support.PermissionUtils
import app.lock.ui.PermissionClickListener
import app.lock.ui.PermissionClickListener2
import app.lock.ui.PermissionState.PermissionKind
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PermissionsFragment : Fragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Single kind from the "show_for" argument. It is null when the argument is absent or is not a
     * PermissionKind, and then this branch of updateViewsState changes nothing.
     */
    private val showFor by lazy {
        val value = arguments?.getSerializable("show_for")
        @Suppress("UNCHECKED_CAST")
        value as? PermissionKind
    }

    /**
     * Optional list from the "show_for_list" argument, used to show several sections at once. It
     * is null when the argument is absent or is not a list.
     */
    private val showForList by lazy {
        val value = arguments?.getSerializable("show_for_list")
        @Suppress("UNCHECKED_CAST")
        value as? List<PermissionKind>
    }


    internal lateinit var binding: PermissionsFragmentBinding

    /**
     * Assigned in onCreate, and used by startAccessibilityTimer, onResume and onDestroy. Reading
     * it before onCreate throws UninitializedPropertyAccessException.
     */
    internal lateinit var permissionTimer: PermissionTimer
    /**
     * Holds the permission the user left the app to grant. onResume reads it to choose when to
     * refresh the buttons, then resets it to NONE.
     */
    internal var pendingPermission = PermissionTimer.PermissionType.NONE

    /**
     * Maps the requested kinds onto the layouts: layoutA is accessibility, layoutB is overlay and
     * layoutC is usage stats. The single kind is applied first. A list, if given, resets all three
     * layouts to GONE and then overrides. For example, [ACCESSIBILITY, OVERLAY] leaves layoutA and
     * layoutB visible and layoutC gone.
     */
    private suspend fun updateViewsState() {
        Log.d("PermissionsFragment", "checkPermissionsViewsState: $showFor")
        Log.d("PermissionsFragment", "checkPermissionsViewsState: $showForList")
        showFor?.let { kind -> when (kind) {
            PermissionKind.ACCESSIBILITY -> {
                binding.layoutA.visibility = View.VISIBLE
                binding.layoutB.visibility = View.GONE // default visibility
                binding.layoutC.visibility = View.GONE // default visibility
            }
            PermissionKind.USAGE_STATS -> {
                binding.layoutA.visibility = View.GONE
                binding.layoutC.visibility = View.VISIBLE
                binding.layoutB.visibility = View.GONE // default visibility
            }
            PermissionKind.OVERLAY -> {
                binding.layoutA.visibility = View.GONE
                binding.layoutC.visibility = View.GONE // default visibility
                binding.layoutB.visibility = View.VISIBLE
            }
            PermissionKind.ALL_ACCESSIBILITY -> {
                // ALL_ACCESSIBILITY sets no layout here. It instead suspends while
                // checkPermissionsViewsStateCoroutine runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    checkPermissionsViewsStateCoroutine()
                }
            }
        }}
        showForList?.let { list ->
            binding.layoutA.visibility = View.GONE
            binding.layoutC.visibility = View.GONE // default visibility
            binding.layoutB.visibility = View.GONE // default visibility
            for (kind in list) {
                when (kind) {
                    PermissionKind.ACCESSIBILITY -> binding.layoutA.visibility = View.VISIBLE
                    PermissionKind.USAGE_STATS -> binding.layoutC.visibility = View.VISIBLE
                    PermissionKind.OVERLAY -> binding.layoutB.visibility = View.VISIBLE
                    // ALL_ACCESSIBILITY is accepted only as the single show_for value, and a list
                    // that contains it throws.
                    PermissionKind.ALL_ACCESSIBILITY ->
                        throw RuntimeException(
                            "Not allowed to pass this in list." +
                                    " Use single value constructor for this purpose"
                        )
                }
            }
        }
    }

    private fun checkAndSetButtonsState() {
        // Permission checks run on IO, and view updates switch back to Main. If the fragment is
        // detached when the coroutine starts, context is null and nothing is updated.
        lifecycleScope.launch (Dispatchers.IO) {
            val context = context ?: return@launch
            val isAccessibilityEnabled = PermissionUtils.isAccessibilitySettingsOn(context)
            val isOverlayEnabled = PermissionUtils.hasOverlayPermission(context)
            val isUsageAccessEnabled = PermissionUtils.hasUsageAccess(context)

            withContext(Dispatchers.Main) {
                // Set the buttons status accordingly: each button shows the state of the permission
                // that its click asks for (primary: accessibility, secondary: overlay, tertiary:
                // usage access).
                when {
                    // The overlay button is the only one set in both directions, so revoking
                    // overlay in settings re-enables it on the next check.
                    isOverlayEnabled -> {
                        binding.btnSecondary.isEnabled = false
                        binding.btnSecondary.text = context.getString(R.string.enabled_btn_text)
                    }
                    else -> {
                        binding.btnSecondary.isEnabled = true
                        binding.btnSecondary.text = context.getString(R.string.enable_btn_text)
                    }
                }
                // The accessibility and usage-access buttons are only ever disabled here, never
                // re-enabled, so they keep whatever state they had when the permission is off.
                binding.progressOverlay.visibility = View.GONE
                when {
                    isUsageAccessEnabled -> {
                        binding.btnTertiary.isEnabled = false
                        binding.btnTertiary.text = context.getString(R.string.enabled_btn_text)
                    }
                }
                when {
                    isAccessibilityEnabled -> {
                        binding.btnPrimary.isEnabled = false
                        binding.btnPrimary.text = context.getString(R.string.enabled_btn_text)
                    }
                }
            }

        }
    }

    /** The accessibility button's click. */
    fun onPermissionClick() = startAccessibilityTimer()

    /**
     * Shared entry point for the accessibility button and the dialog's confirm. pendingPermission
     * is set before the context check, so it is recorded even when a detached fragment returns
     * early.
     */
    fun startAccessibilityTimer() {
        MainActivity.lockOnResume = false
        pendingPermission = PermissionTimer.PermissionType.ACCESSIBILITY
        val context = context ?: return

        Toast.makeText(
            context,
            getString(R.string.toast_text_restart_app),
            Toast.LENGTH_LONG
        ).show()

        // The timer starts before settings open. onResume cancels it once the user comes back to
        // this fragment.
        permissionTimer.startTimer(
            PermissionTimer.PermissionType.ACCESSIBILITY
        )

        PermissionUtils.openAccessibilitySettings(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The timer's callback brings MainActivity to the front. With CLEAR_TOP and SINGLE_TOP, an
        // existing instance in the task is reused and the activities above it are removed, instead
        // of a new instance being stacked.
        permissionTimer = PermissionTimer(
            requireContext(),
            lifecycleScope
        ) {
            val context = requireContext()
            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PermissionsFragmentBinding.inflate(inflater)
        with(binding) {
            // The root stays hidden until updateViewsState has set the section visibilities, so
            // the inflated defaults are never shown. The view is returned at once and revealed
            // later on the main thread.
            root.visibility = View.GONE
            lifecycleScope.launch (Dispatchers.Main) {
                async {
                    updateViewsState()
                }.await()
                root.visibility = View.VISIBLE
            }
            return root
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionTimer.cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // Returning from settings ends any running timer before the buttons are refreshed.
        permissionTimer.cancelTimer()
        when (Build.VERSION.SDK_INT) {
            // On API 26 and 27, right after an overlay request, the refresh is postponed by a 1 ms
            // delay on the main thread instead of running inside onResume. Every other case
            // refreshes immediately.
            Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1
                -> {
                when {
                    pendingPermission == PermissionTimer.PermissionType.OVERLAY -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(1)
                            checkAndSetButtonsState()
                        }
                    }
                    else -> checkAndSetButtonsState()
                }
            }
            else -> checkAndSetButtonsState()
        }
        // The reset on each resume limits the deferred path to the first resume after an overlay
        // request.
        pendingPermission = PermissionTimer.PermissionType.NONE
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSecondary.setOnClickListener(
            PermissionClickListener(
                this,
                1
            )
        )

        binding.btnTertiary.setOnClickListener(
            PermissionClickListener2(
                this,
                1
            )
        )

        binding.btnPrimary.setOnClickListener(
            PermissionActionListener(
                this,
                3
            )
        )

        // The guide button is hidden when PermissionDialog.isAvailable() is false, but its
        // listener is attached either way.
        binding.btnHowToAccessibility.apply {
            this.visibility = if (PermissionDialog.isAvailable())
                View.VISIBLE
            else View.GONE
        }.setOnClickListener(
            PermissionActionListener2(
                this,
                1
            )
        )

        // Sets the initial button state. onResume runs the same check, so on first display it runs
        // twice.
        checkAndSetButtonsState()
    }

}
