package billing

import coroutines.Coroutines
import functions.SingleArgFunction
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.compat2.ThemeCallback
import app.listeners.AdsRemovedCallback
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb
import kotlin.jvm.internal.Ref
import playbilling.BillingClientWrapper
import playbilling.LoggerEvents
import playbilling.PurchaseQueryTask
import playbilling.TimeoutTask

class PurchaseManager(context: Context, listener: AdsRemovedCallback) {

    val listener: ReadyListener = listener
    val billingClientWrapper: BillingClientWrapper
    val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Looks up the in-app purchase for the hard-coded sku. The callback runs only if the client is
     * ready when this is called.
     */
    fun queryPurchases(callback: SingleArgFunction<Boolean, Unit>) {
        val purchaseHolder = Ref.ObjectRef<Purchase?>()
        val billingClient = billingClientWrapper

        if (billingClient.isReady()) {
            val purchaseQueryListener = PurchaseQueryListener(this, purchaseHolder, callback)
            // Every failure path below logs an event and passes an empty list to the listener, so
            // the callback is still posted.
            if (!billingClient.isReady()) {
                val billingResult: com.android.billingclient.api.a_2 =
                    com.android.billingclient.api.b_2.j
                billingClient.logEvent(LoggerEvents.createEvent(2, 9, billingResult))
                purchaseQueryListener.onQueryPurchasesResponse(billingResult, zzai.zzk())
            } else {
                val productType = "inapp"
                if (TextUtils.isEmpty(productType)) {
                    zzb.zzk("BillingClient", "Please provide a valid product type.")
                    val billingResult: com.android.billingclient.api.a_2 =
                        com.android.billingclient.api.b_2.e
                    billingClient.logEvent(LoggerEvents.createEvent(50, 9, billingResult))
                    purchaseQueryListener.onQueryPurchasesResponse(billingResult, zzai.zzk())
                } else {
                    // The query has a 30000 ms timeout, and the timeout task is given the same
                    // listener.
                    val task = billingClient.executeAsync(
                        PurchaseQueryTask(billingClient, productType, purchaseQueryListener, 0),
                        30000L,
                        TimeoutTask(0, billingClient, purchaseQueryListener),
                        billingClient.getExecutor()
                    )
                    // A null task gets the fallback result reported at once through the same
                    // listener.
                    if (task == null) {
                        val billingResult: com.android.billingclient.api.a_2 = billingClient.getFallbackResult()
                        billingClient.logEvent(LoggerEvents.createEvent(25, 9, billingResult))
                        purchaseQueryListener.onQueryPurchasesResponse(billingResult, zzai.zzk())
                    }
                }
            }
        }
    }

    init {
        // Runs after the handler is set, because properties initialise in declaration order.
        this.billingClientWrapper = BillingClientWrapper(
            Coroutines(), context,
            ThemeCallback(this)
        )
    }

    interface ReadyListener {
        fun onReady()
    }
}
