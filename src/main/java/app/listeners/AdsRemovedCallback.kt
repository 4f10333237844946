/*
 * Once the purchase manager reports ready, puts MainActivity into the ad-free state: it hides the
 * remove-ads menu entry, records the ad state as true and hides the banner.
 */
package app.listeners

import app.applock.fragments.SettingsFragment3
import android.view.View
import billing.PurchaseManager
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity

class AdsRemovedCallback(private val activity: MainActivity) : PurchaseManager.ReadyListener {
    override fun onReady() {
        if (activity.pendingDialog != null) {
            SettingsFragment3.DEFAULT_REQUEST_CODE
        }
        activity.binding.navigationView.menu.findItem(R.id.remove_ads).isVisible = false
        activity.updateAdState(true)
        activity.adView?.visibility = View.GONE
    }
}
