package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams

/** The products whose details the purchase screen asks for. */
class ProductQuery(val productList: List<Product>) {
    class Builder {
        /**
         * With no list set, build gives an empty query.
         */
        private var productList: List<Product> = emptyList()

        /**
         * Returns this builder, so calls can be chained.
         */
        fun setProductList(productList: List<Product>) = apply { this.productList = productList }

        fun build() = ProductQuery(productList)
    }

    class Product(val productId: String, val productType: String) {
        class Builder {
            var productId = ""
            var productType = ""

            fun build() = Product(productId, productType)
        }
    }
}

/** Asks for the products' details, connecting first when the client is not ready. */
fun BillingClient.queryProductDetails(query: ProductQuery, listener: ProductDetailsResponseListener) {
    // Params are built once and reused after connecting, so the query is the same either way.
    val params = QueryProductDetailsParams.newBuilder().setProductList(query.productList.map {
        QueryProductDetailsParams.Product.newBuilder().setProductId(it.productId).setProductType(it.productType).build()
    }).build()
    if (isReady) {
        queryProductDetailsAsync(params, listener)
    } else {
        // Not ready: connect first, then query once setup reports back.
        startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) = queryProductDetailsAsync(params, listener)
        })
    }
}
