package app.compat2

import app.lock.ui.ThemeDialogHolder
import billing.PurchaseManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Serves two owners, chosen by the type of what it is given: for the theme dialog it carries the
 * ThemeSettingsFragment; for a PurchaseManager it hears purchase updates, and when a purchase went
 * through it reports an owned "no ads" product to the manager's ReadyListener.
 */
class ThemeCallback(@JvmField val fragment: Any) : ThemeDialogHolder.ThemeCallback, PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Throws ClassCastException if built with the theme fragment; register it for purchase
        // updates only when fragment is a PurchaseManager.
        val manager = fragment as PurchaseManager
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            // A null purchase from the query means nothing owned, and the ReadyListener hears
            // nothing.
            manager.queryPurchases { purchase -> if (purchase != null) manager.listener.onReady() }
        }
    }
}
