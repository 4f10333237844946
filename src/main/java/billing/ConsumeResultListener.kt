package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import runnables.ResponseTask

/**
 * Hears the result of consuming a purchase and hands it to the callback on the main thread.
 */
class ConsumeResultListener(private val id: Int, private val target: Any, private val argument: Any) :
    ConsumeResponseListener {

    @Suppress("UNCHECKED_CAST")
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        // target must be a PurchaseManager and argument a (Boolean) -> Unit; anything else throws
        // here.
        val billing = target as PurchaseManager
        val callback = argument as (Boolean) -> Unit
        // The billing client may call back off the main thread. Posting to the manager's handler
        // moves the callback there.
        billing.handler.post(ResponseTask(callback, 1, billing, billingResult))
    }
}
