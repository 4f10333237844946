/*
 * Drives two view effects from one run call. The color branch builds a ValueAnimator and attaches
 * listeners that receive each animated value and the start and end colors. The other branch scans
 * the fragment manager's current fragment list, so it does nothing when no SettingsFragment3 is
 * attached.
 */
package app.listeners

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import app.applock.fragments.SettingsFragment3
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import app.permission.AnimationUpdateListener
import app.permission.ColorAnimatorListener

/***
 * Runnable posted by MainActivity: mode 0 animates the background color of the lock layout,
 * any other mode highlights a row in the settings fragment.
 */
class MainActivityRunnable (private val activity: MainActivity, private val mode: Int) : Runnable
{
    override fun run()
    {
        when (mode)
        {
            0 ->
            {
                // ArgbEvaluator interpolates each of the four ARGB channels separately, so halfway
                // through, each channel sits midway between its start and end value.
                val startColor = activity.resources.getColor(R.color.lock_background_start)
                val backgroundLayout = activity.binding.lockLayout.backgroundLayout
                val endColor = activity.resources.getColor(R.color.lock_background_end)
                val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
                // Both listeners get the layout's context cast to Activity; if that context is not
                // an Activity, these casts throw ClassCastException.
                colorAnimation.addUpdateListener(
                    AnimationUpdateListener(
                            backgroundLayout, backgroundLayout.context as Activity
                        )
                )
                colorAnimation.addListener(
                    ColorAnimatorListener(
                            startColor, endColor, backgroundLayout, backgroundLayout.context as Activity
                        )
                )
                // The full color change runs over 400 ms.
                colorAnimation.duration = 400L
                colorAnimation.start()
            }
            else ->
            {
                val fragments = activity.supportFragmentManager.fragments
                val it = fragments.listIterator()
                var fragment: SettingsFragment3? = null
                var fragment2: Fragment?
                do
                {
                    // Stops at the first SettingsFragment3. For fragments [A, S, B] it reads A,
                    // then reads S and breaks; for an empty list, hasNext fails at once and
                    // fragment2 ends null.
                    if (!it.hasNext()) {
                        fragment2 = null
                        break
                    }else {
                        fragment2 = it.next()
                        if (fragment2 is SettingsFragment3) {
                            break
                        }
                    }
                } while (fragment2 !is SettingsFragment3)
                fragment = fragment2 as SettingsFragment3?
                if (fragment != null) {
                    fragment.binding.scrollView.fullScroll(View.FOCUS_UP)
                    // blink the highlighted row
                    val animation: Animation = AlphaAnimation(0.0f, 1.0f)
                    // Alpha goes from fully transparent to fully opaque on each forward pass.
                    animation.duration = 250L
                    animation.interpolator = LinearInterpolator()
                    // REVERSE reverses each repeat, so 3 repeats give four 250 ms passes: in, out,
                    // in, out, about one second in total.
                    animation.repeatMode = Animation.REVERSE
                    animation.repeatCount = 3
                    fragment.binding.highlightRow.startAnimation(animation)
                }
            }
        }
    }
}
