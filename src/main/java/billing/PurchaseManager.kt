/*
 * Owns one billing client and a main-thread Handler. queryPurchases asks the client for in-app
 * purchases, and PurchaseQueryListener picks the matching purchase and posts the result through
 * this Handler, so the callback runs on the main thread.
 */
package billing

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.compat2.ThemeCallback
import app.listeners.AdsRemovedCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.jvm.internal.Ref

class PurchaseManager(context: Context, listener: AdsRemovedCallback) {

    val listener: ReadyListener = listener
    val billingClient: BillingClient
    val handler: Handler = Handler(Looper.getMainLooper())

    fun queryPurchases(callback: (Purchase?) -> Unit) {
        // Starts out null, and the query listener sets it only when a purchase matches, so
        // otherwise the callback receives null.
        val purchaseHolder = Ref.ObjectRef<Purchase?>()
        val billingClient = billingClient

        // If the client is not ready, no query is sent and the callback is never called.
        if (billingClient.isReady()) {
            val purchaseQueryListener = PurchaseQueryListener(this, purchaseHolder, callback)
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                purchaseQueryListener
            )
        }
    }

    init {
        // Property initializers above run before this block, so handler and listener are already
        // set when ThemeCallback receives this manager.
        this.billingClient = BillingClient.newBuilder(context)
            .setListener(ThemeCallback(this))
            .enablePendingPurchases()
            .build()
    }

    interface ReadyListener {
        fun onReady()
    }

    companion object {
        const val NO_ADS_SKU = "com.galberia.applock.no_ads"
    }
}
