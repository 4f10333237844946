package app.permission

import android.animation.Animator
import android.app.Activity
import android.view.View

/** The start and end states of a colour animation, applied even when it is cancelled. */
class ColorAnimatorListener(
    private val startColor: Int,
    private val endColor: Int,
    private val view: View,
    private val activity: Activity
) : Animator.AnimatorListener {
    private fun apply(color: Int) {
        view.setBackgroundColor(color)
        activity.window.statusBarColor = color
    }

    override fun onAnimationStart(animation: Animator) = apply(startColor)

    override fun onAnimationEnd(animation: Animator) = apply(endColor)

    /**
     * Cancelling leaves the end colour, not the frame it stopped on. The platform then calls
     * onAnimationEnd too, which sets the same colour again.
     */
    override fun onAnimationCancel(animation: Animator) = apply(endColor)

    override fun onAnimationRepeat(animation: Animator) {}
}
