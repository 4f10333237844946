package tasks

import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

/** Hands the purchase found (or null) to the callback. */
class CallbackTask(
    private val mode: Int,
    private val callback: (Purchase?) -> Unit,
    private val purchaseHolder: Ref.ObjectRef<Purchase?>
) : Runnable {
    override fun run() {
        // Reads the holder when run, not when built, so a purchase stored after construction is
        // the one passed on.
        callback(purchaseHolder.element)
    }
}
