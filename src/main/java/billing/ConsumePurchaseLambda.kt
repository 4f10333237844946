package billing

import functions.SingleArgFunction
import app.listeners.RecreateActivityCallback
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Lambda
import o1.e_2
import playbilling.ConsumeTask
import playbilling.ConsumeTimeoutTask
import playbilling.LoggerEvents

class ConsumePurchaseLambda(
    private val billing: PurchaseManager,
    private val callback: RecreateActivityCallback
) : Lambda<Unit>(1), SingleArgFunction<Purchase?, Unit> {
    /**
     * A null purchase does nothing.
     */
    override fun invoke(purchase: Purchase?) {
        purchase?.let {
            val json = it.c
            // Prefers the token field and falls back to purchaseToken.
            val purchaseToken = json.optString("token", json.optString("purchaseToken"))
            if (purchaseToken == null) throw IllegalArgumentException("Purchase token must be set")
            val consumeParams = e_2()
            consumeParams.a = purchaseToken
            val billing = billing
            // The consume result reaches the callback through the manager's main-thread handler.
            val callback = UploaderTask(0, billing, callback)
            // If the client is not ready, nothing is consumed and the callback is never called.
            if (billing.billingClientWrapper.isReady()) {
                val billingClient = billing.billingClientWrapper
                if (!billingClient.isReady()) {
                    val billingResult: com.android.billingclient.api.a_2 =
                        com.android.billingclient.api.b_2.j
                    billingClient.logEvent(LoggerEvents.createEvent(2, 4, billingResult))
                    callback.onConsumeResponse(billingResult, consumeParams.a)
                } else {
                    // The consume has a 30000 ms timeout. A null task reports the fallback result
                    // immediately.
                    val task = billingClient.executeAsync(
                        ConsumeTask(billingClient, consumeParams, callback, 0),
                        30000L,
                        ConsumeTimeoutTask(billingClient, callback, consumeParams),
                        billingClient.executor
                    )
                    if (task == null) {
                        val billingResult: com.android.billingclient.api.a_2 =
                            billingClient.fallbackResult
                        billingClient.logEvent(LoggerEvents.createEvent(25, 4, billingResult))
                        callback.onConsumeResponse(billingResult, consumeParams.a)
                    }
                }
            }
        }
    }
}
