/*
 * Purchase callback that, when no purchase exists, asks the billing client for the details of a
 * single in-app product. It stops early when the billing manager is missing or the client is not
 * ready. The details callback returns early on an empty or null list, or when the first product
 * has no subscription offer.
 */
package app.listeners

import app.applock.fragments.SettingsFragment3
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.galberia.applock.activities.MainActivity

class ProductQueryLambda(private val activity: MainActivity) : (Purchase?) -> Unit {
    override fun invoke(purchase: Purchase?) {
        if (purchase == null) {
            val billingManager = activity.billingManager ?: return
            if (!billingManager.billingClient.isReady) return
            // The query is asynchronous: the lambda below runs later with the result, and its list
            // may be null.
            billingManager.billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(
                    listOf(
                        QueryProductDetailsParams.Product.newBuilder().setProductId("com.galberia.applock.no_ads")
                            .setProductType("inapp").build()
                    )
                ).build()
            ) { billingResult, list ->
                if (list.isNullOrEmpty()) {
                    if (activity.pendingDialog != null) {
                        SettingsFragment3.DEFAULT_REQUEST_CODE
                    }
                    return@queryProductDetailsAsync
                }

                // Only the first entry is examined, because the request names a single product.
                val skuDetails = list[0]
                if (skuDetails.subscriptionOfferDetails?.firstOrNull() == null) {
                    return@queryProductDetailsAsync
                }
                if (activity.pendingDialog != null) {
                    SettingsFragment3.DEFAULT_REQUEST_CODE
                }
            }
        } else {
            if (activity.pendingDialog != null) {
                SettingsFragment3.DEFAULT_REQUEST_CODE
            }
        }
    }
}
