package billing

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import functions.SingleArgFunction
import runnables.ResponseTask

/**
 * The role depends on the method: onConsumeResponse treats target as a PurchaseManager, execute
 * treats it as an Uploader.
 */
class UploaderTask(private val id: Int, private val target: Any, private val argument: Any) :
    SynchronizationGuard.CriticalSection<Any?> {

    @Suppress("UNCHECKED_CAST")
    fun onConsumeResponse(billingResult: com.android.billingclient.api.a_2, purchaseToken: String) {
        val billing = target as PurchaseManager
        val callback = argument as SingleArgFunction<Boolean, Unit>
        billing.handler.post(ResponseTask(callback, 1, billing, billingResult))
    }

    // id 1 works on a transport context, any other id on a map
    @Suppress("UNCHECKED_CAST")
    override fun execute(): Any? {
        val uploader = target as Uploader
        return when (id) {
            1 -> Uploader.a(uploader, argument as TransportContext)
            else -> Uploader.h(uploader, argument as Map<Any?, Any?>)
        }
    }
}
