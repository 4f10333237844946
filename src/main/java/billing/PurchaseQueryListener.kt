/*
 * Scans the purchases from a query for the first one whose product list contains the no-ads SKU
 * and whose purchaseState is not 4. It stores that purchase in the shared holder and then posts
 * the callback to the manager's main-thread Handler.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tasks.CallbackTask

class PurchaseQueryListener(
    billing: PurchaseManager,
    private val purchaseHolder: Ref.ObjectRef<Purchase?>,
    private val callback: (Purchase?) -> Unit
) : PurchasesResponseListener {
    private val outerPurchaseQueryListener: PurchaseManager = billing

    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        val sku = PurchaseManager.NO_ADS_SKU
        // On any response other than OK the scan is skipped, but the callback is still posted,
        // with the holder left unchanged.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val i = purchases.iterator()
            while (true) {
                if (!i.hasNext()) {
                    break
                }
                val next = i.next()
                val skusList = ArrayList<String>()
                val json = JSONObject(next.originalJson)
                // Prefers the "productIds" array and falls back to a single "productId". With
                // neither key, the list stays empty and the purchase cannot match.
                if (json.has("productIds")) {
                    val productIds = json.optJSONArray("productIds")
                    if (productIds != null) {
                        for (i2 in 0 until productIds.length()) {
                            skusList.add(productIds.optString(i2))
                        }
                    }
                } else if (json.has("productId")) {
                    skusList.add(json.optString("productId"))
                }
                // A missing purchaseState defaults to 1, which passes this test.
                if (skusList.contains(sku) && json.optInt("purchaseState", 1) != 4) {
                    purchaseHolder.element = next
                    break
                }
            }
        }
        // Runs after every response, whether or not a purchase matched.
        outerPurchaseQueryListener.handler.post(CallbackTask(3, callback, purchaseHolder))
    }
}
