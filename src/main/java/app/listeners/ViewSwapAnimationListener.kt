/*
 * Performs the hint swap in the other direction: when its animation ends, the first hint is hidden
 * but keeps its space, and the second hint fades in, with FadeOutListener handling the end of that
 * fade.
 */
package app.listeners

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity

class ViewSwapAnimationListener(private val activity: MainActivity) : Animation.AnimationListener
{
    override fun onAnimationEnd(animation: Animation)
    {
        activity.binding.lockLayout.firstHint.setVisibility(View.INVISIBLE)
        val animationIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        animationIn.setAnimationListener(FadeOutListener(activity))
        activity.binding.lockLayout.secondHint.startAnimation(animationIn)
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
