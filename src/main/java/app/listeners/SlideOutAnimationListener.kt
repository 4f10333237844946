/*
 * Acts only when the animation it is attached to ends, handing off to a new fade-in on the first
 * hint; FadeInListener handles the end of that fade. Start and repeat are ignored.
 */
package app.listeners

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity

/**
 * SlideOutAnimationListener hides the second hint view in the main activity and animates the first one in
 */
class SlideOutAnimationListener(private val activity: MainActivity) : Animation.AnimationListener
{
    override fun onAnimationEnd(animation: Animation)
    {
        // INVISIBLE, unlike GONE, keeps the hint's layout space, so swapping hints does not shift
        // the surrounding layout.
        activity.binding.lockLayout.secondHint.setVisibility(View.INVISIBLE)
        val animationIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        animationIn.setAnimationListener(FadeInListener(activity))
        activity.binding.lockLayout.firstHint.startAnimation(animationIn)
    }

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationStart(animation: Animation) {}
}
