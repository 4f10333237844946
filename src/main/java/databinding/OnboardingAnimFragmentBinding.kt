/*
 * Inflates onboarding_anim_fragment with no parent and looks up its layout, its Lottie animation
 * view and its button once, exposing them as typed properties on a detached root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.galberia.applock.R

/** View binding of onboarding_anim_fragment. */
class OnboardingAnimFragmentBinding private constructor(
    val root: View,
    val layout: View,
    val animationView: LottieAnimationView,
    val button: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater): OnboardingAnimFragmentBinding {
            // With no parent, the root has no layout params until the caller attaches it
            // somewhere.
            val root = inflater.inflate(R.layout.onboarding_anim_fragment, null, false)
            return OnboardingAnimFragmentBinding(
                root,
                root.findViewById(R.id.layout),
                root.findViewById(R.id.animation_view),
                root.findViewById(R.id.button)
            )
        }
    }
}
