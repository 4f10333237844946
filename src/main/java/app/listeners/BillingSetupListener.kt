/*
 * Reacts to the billing client finishing setup by asking the billing manager for existing
 * purchases and choosing the ad state from the answer. With no purchase, ads stay on and a banner
 * request is loaded. With one, the activity gets the same ad-free state that AdsRemovedCallback
 * sets: menu entry hidden, ad state true, banner gone.
 */
package app.listeners

import app.applock.fragments.SettingsFragment3
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import com.google.android.gms.ads.AdRequest

class BillingSetupListener(private val activity: MainActivity) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any other result leaves the ad state untouched.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // If billingManager is null, the safe call skips the query, so neither branch runs.
            activity.billingManager?.queryPurchases { purchase ->
                if (purchase == null) {
                    activity.updateAdState(false)
                    activity.adView?.loadAd(AdRequest.Builder().build())
                } else {
                    if (activity.pendingDialog != null) {
                        SettingsFragment3.DEFAULT_REQUEST_CODE
                    }
                    activity.binding.navigationView.menu.findItem(R.id.remove_ads).isVisible = false
                    activity.updateAdState(true)
                    activity.adView?.visibility = View.GONE
                }
            }
        }
    }
}
