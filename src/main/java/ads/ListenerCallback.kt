package ads

import android.view.View
import com.android.billingclient.api.ProductDetails
import com.galberia.applock.activities.InAppPurchaseActivity
import java.lang.ref.WeakReference

/** Shows the products on the purchase screen; as a filter it matches that screen's entries. */
class ListenerCallback(private val activity: InAppPurchaseActivity) : (WeakReference<AdManager.AdManagerListener>) -> Boolean {
    /**
     * Matches the same entries as a ListenerFilter for this activity: its own and the cleared
     * ones.
     */
    override fun invoke(entry: WeakReference<AdManager.AdManagerListener>): Boolean = ListenerFilter(activity)(entry)

    /**
     * The answer can come on another thread, so the views are touched only on the UI thread.
     */
    fun onProductDetails(productDetails: List<ProductDetails>) = activity.runOnUiThread {
        activity.binding.lowerCostList.text = productDetails.joinToString("\n") { it.name }
        activity.binding.bestOfferLayout.visibility = if (productDetails.isEmpty()) View.GONE else View.VISIBLE
    }
}
