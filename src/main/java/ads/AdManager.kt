/*
 * Keeps one app-wide AdManager, made from the application context on the first getInstance call,
 * which reports purchase results to listeners held through weak references. getBillingHelper
 * creates the BillingHelper lazily and keeps it. The helper registers itself as its billing
 * client's purchase listener and turns each purchase update into a notifyPurchaseState call.
 */
package ads

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import java.lang.ref.WeakReference

/** The subscription that removes ads: its billing client and who hears of a purchase. */
class AdManager private constructor(private val context: Context) {
    interface AdManagerListener {
        fun onPurchaseStateChanged(bought: Boolean)
    }

    /**
     * A listener whose target was collected stays in the list; notifyPurchaseState skips it
     * because get() returns null.
     */
    val listeners: MutableList<WeakReference<AdManagerListener>> = ArrayList()
    private var billingHelper: BillingHelper? = null

    fun getBillingHelper(): BillingHelper = billingHelper ?: BillingHelper().also { billingHelper = it }

    fun notifyPurchaseState(bought: Boolean) {
        // Iterates over a copy, so a listener that adds or removes entries during its callback
        // does not break the loop.
        for (listener in ArrayList(listeners)) {
            listener.get()?.onPurchaseStateChanged(bought)
        }
    }

    /** The billing client of the purchase screen and the details of the products it shows. */
    inner class BillingHelper : PurchasesUpdatedListener {
        val billingClient: BillingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        var productDetails: List<ProductDetails> = emptyList()

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            // bought is true only when the response code is OK and at least one purchase came
            // back; a null or empty list gives false.
            notifyPurchaseState(billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty())
        }
    }

    companion object {
        private var instance: AdManager? = null

        /**
         * Synchronized, so two first calls on different threads cannot create two instances;
         * applicationContext keeps the singleton from holding an activity.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): AdManager =
            instance ?: AdManager(context.applicationContext).also { instance = it }
    }
}
