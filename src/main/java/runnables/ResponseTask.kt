package runnables

import billing.PurchaseManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Hands the consume result (true when it went through) to the callback. */
class ResponseTask(
    private val callback: (Boolean) -> Unit,
    private val mode: Int,
    private val billing: PurchaseManager,
    private val billingResult: BillingResult
) : Runnable {
    override fun run() {
        // Every response code other than OK gives false.
        callback(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
    }
}
