package app.lock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.applock.fragments.OnboardingAnimFragment

/**
 * The "permission_dialog": the onboarding page (OnboardingAnimFragment) in a dialog; its button
 * dismisses it.
 */
class PermissionState : DialogFragment() {
    /** Which permission cards the permissions screen shows. */
    enum class PermissionKind { ACCESSIBILITY, USAGE_STATS, OVERLAY, ALL_ACCESSIBILITY }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        // The child fragment needs a container id; a generated id cannot clash with the ids from
        // resources.
        frame.id = View.generateViewId()
        if (savedInstanceState == null) {
            // commitNow adds the page before the frame is returned, not at some later pass.
            childFragmentManager.beginTransaction().add(frame.id, OnboardingAnimFragment()).commitNow()
        }
        return frame
    }
}
