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
     * Handles the back press.
     */
    override fun handleOnBackPressed()
    {
        // The callback is enabled from construction, so it takes every back press. With fragments
        // on the back stack the fragment manager pops one; otherwise the exit dialog is shown.
        if (activity.supportFragmentManager.backStackEntryCount > 0) {
            val fragmentManager = activity.supportFragmentManager
            fragmentManager.popBackStack()
        } else {
            val bannerDialogFragment = BannerDialogFragment()
            bannerDialogFragment.show(activity.supportFragmentManager, "exit_dialog")
        }
    }
}
