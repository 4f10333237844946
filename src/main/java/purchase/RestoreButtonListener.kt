package purchase

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.galberia.applock.activities.InAppPurchaseActivity

/** Looks for a subscription bought earlier and tells the listeners whether there is one. */
class RestoreButtonListener(private val activity: InAppPurchaseActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val adManager = activity.adManager
        // Only subscriptions are queried. Any non-empty result counts as a purchase, and the
        // billing result code is not read.
        adManager.getBillingHelper().billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { _, purchases -> adManager.notifyPurchaseState(purchases.isNotEmpty()) }
    }
}
