/*
 * Consumes a purchase that a purchase query hands in: it reads the purchase token from the
 * purchase JSON and asks the billing client to consume it, with a ConsumeResultListener receiving
 * the result.
 */
package billing

import app.listeners.RecreateActivityCallback
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import org.json.JSONObject

class ConsumePurchaseLambda(
    private val billing: PurchaseManager,
    private val callback: RecreateActivityCallback
) : (Purchase?) -> Unit {
    override fun invoke(purchase: Purchase?) {
        purchase?.let {
            val json = JSONObject(it.originalJson)
            // Uses "token" when that key is present, otherwise "purchaseToken".
            val purchaseToken = json.optString("token", json.optString("purchaseToken"))
            if (purchaseToken == null) throw IllegalArgumentException("Purchase token must be set")
            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
            val listener = ConsumeResultListener(0, billing, callback)
            // When the client is not ready, nothing is consumed and no listener fires.
            if (billing.billingClient.isReady()) {
                billing.billingClient.consumeAsync(consumeParams, listener)
            }
        }
    }
}
