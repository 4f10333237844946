/*
 * Receives the billing client's product details answer. It stores the list in the BillingHelper's
 * productDetails, then hands it to ListenerCallback, which shows it on the purchase screen's UI
 * thread.
 */
package ads

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/** Keeps the products' details in the billing helper and shows them. */
class ProductDetailsListener(
    private val helper: AdManager.BillingHelper,
    private val callback: ListenerCallback
) : ProductDetailsResponseListener {
    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        helper.productDetails = productDetailsList
        callback.onProductDetails(productDetailsList)
    }
}
