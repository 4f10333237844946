package app.listeners

import androidx.activity.OnBackPressedCallback
import app.lock.ui.BannerDialogFragment
import com.galberia.applock.activities.MainActivity

/**
 * The BackPressCallback class is used to handle the back press.
 */
class BackPressCallback(private val activity: MainActivity) : OnBackPressedCallback(true)
{
    /**
     * The b method is used to handle the back press.
     */
    override fun b()
    {
        // The callback is enabled from construction, so it takes every back press. When H() is
        // positive the fragment manager handles it; otherwise the exit dialog is shown.
        if (activity.supportFragmentManager.H() > 0) {
            val fragmentManager = activity.supportFragmentManager
            fragmentManager.y(fragmentManager.o_2(-1, 0), false)
        } else {
            val bannerDialogFragment = BannerDialogFragment()
            bannerDialogFragment.show(activity.supportFragmentManager, "exit_dialog")
        }
    }
}
