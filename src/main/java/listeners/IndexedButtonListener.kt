/*
 * On click, starts the Play Billing purchase flow for one subscription product from the activity's
 * billing helper, chosen by index. An index outside the list falls back to the first product. If
 * there are no products, or the chosen one has no subscription offer, the click does nothing.
 */
package listeners

import android.view.View
import com.android.billingclient.api.BillingFlowParams
import com.galberia.applock.activities.InAppPurchaseActivity

/** Buys the plan at this index of the products shown (the first one when there is no such plan). */
open class IndexedButtonListener(private val activity: InAppPurchaseActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val helper = activity.adManager.getBillingHelper()
        val details = helper.productDetails.getOrNull(index) ?: helper.productDetails.firstOrNull() ?: return
        // Takes the first offer's token, since a subscription purchase through launchBillingFlow
        // needs an offer token.
        val offerToken = details.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return
        helper.billingClient.launchBillingFlow(
            activity,
            BillingFlowParams.newBuilder().setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(offerToken).build())
            ).build()
        )
    }
}

typealias IndexedClickListener = IndexedButtonListener
