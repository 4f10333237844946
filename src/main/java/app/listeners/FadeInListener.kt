/*
 * Makes the main layout visible when the animation starts and hands control back to
 * MainActivity.onFadeFinished when it ends; the repeat callback does nothing.
 */
package app.listeners

import android.view.View
import android.view.animation.Animation
import com.galberia.applock.activities.MainActivity

class FadeInListener(private val activity: MainActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        activity.binding.content.mainLayout.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.onFadeFinished()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
