package app.permission

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View

/** Each frame of a colour animation: the view's background and the status bar. */
class AnimationUpdateListener(private val view: View, private val activity: Activity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Int values (ARGB colours); any other value type throws here.
        val color = animation.animatedValue as Int
        view.setBackgroundColor(color)
        activity.window.statusBarColor = color
    }
}
