/*
 * Shows a subscription purchase screen. onCreate inflates the layout, checks that the required
 * views exist and builds the binding. It then registers this activity with the AdManager
 * singleton, wires the close, restore and two buy buttons, and starts a product-details query for
 * the monthly subscription. AdManager reports back through onPurchaseStateChanged, and a true
 * value closes the screen. onDestroy calls removeAll on the same listener list before the
 * superclass teardown.
 */
package com.galberia.applock.activities

import ads.AdManager
import ads.ListenerCallback
import ads.ListenerFilter
import ads.ProductDetailsListener

import billing.ProductQuery
import billing.queryProductDetails

import databinding.ActivityAppPurchaseBinding

import listeners.IndexedButtonListener
import listeners.IndexedClickListener

import purchase.BuyButtonListener
import purchase.RestoreButtonListener

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.galberia.applock.R

import java.lang.ref.WeakReference

class InAppPurchaseActivity : AppCompatActivity(), AdManager.AdManagerListener {

    lateinit var binding: ActivityAppPurchaseBinding

    /**
     * Assigned in onCreate and read again in onDestroy.
     */
    lateinit var adManager: AdManager

    /**
     * A false value is only logged. runOnUiThread runs finish at once when already on the main
     * thread and posts it there otherwise.
     */
    override fun onPurchaseStateChanged(bought: Boolean) {
        Log.e("InAppPurchaseActivity", bought.toString()+"InAPp PurchaseACtivty ")
        if (bought)
            runOnUiThread() {
                finish()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Inflated with no parent and attachToRoot false, so the root joins the window only
        // through setContentView below.
        val layout = layoutInflater.inflate(R.layout.activity_app_purchase, null, false)

        // Views are checked in order; the first missing one aborts with its resource name
        fun requireView(id: Int): View = ViewBindings.findChildViewById(layout, id)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(id))

        val closeBtn = requireView(R.id.closeBtn) as ImageView
        val buy1Button = requireView(R.id.buy1Button) as Button
        val buy2Button = requireView(R.id.buy2Button) as Button
        val restoreButton = requireView(R.id.restoreButton) as Button
        // These views are only checked for presence; the binding keeps seven of the looked-up
        // views.
        requireView(R.id.loadingLottieView) as LottieAnimationView
        requireView(R.id.priceSelectorLayout) as LinearLayout
        val bestOfferLayout = requireView(R.id.bestOfferLayout) as CardView
        requireView(R.id.bestCostText) as TextView
        requireView(R.id.bestPriceDurationText) as TextView
        val lowerCostList = requireView(R.id.lowerCostList) as TextView
        requireView(R.id.upperCostList) as TextView

        binding = ActivityAppPurchaseBinding(
            layout as LinearLayout,
            closeBtn,
            buy1Button,
            buy2Button,
            restoreButton,
            bestOfferLayout,
            lowerCostList,
        )

        setContentView(layout)
        // The insets are passed on unchanged, so no padding is applied to mainContainer.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainContainer) { _, windowInsetsCompat ->
            windowInsetsCompat
        }

        adManager = AdManager.getInstance(applicationContext)
        // Entries selected by ListenerFilter for this activity are cleared before a new weak
        // reference is added. The singleton therefore does not keep the activity from being
        // garbage-collected.
        adManager.listeners.removeAll(ListenerFilter(this))
        adManager.listeners.add(WeakReference(this@InAppPurchaseActivity))

        // The second listener replaces the first one
        binding.buy2Button.setOnClickListener(IndexedClickListener(this, 2))
        binding.buy2Button.setOnClickListener(IndexedButtonListener(this, 1))

        binding.closeBtn.setOnClickListener {
            finish()
        }

        binding.restoreButton.setOnClickListener(RestoreButtonListener(this))
        binding.buy1Button.setOnClickListener(BuyButtonListener(this))

        // Builds a one-product query for "monthly_subscription" of type "subs". The result goes to
        // ProductDetailsListener, which wraps the billing helper and this activity's callback.
        val callback = ListenerCallback(this)
        val billingHelper = adManager.getBillingHelper()
        val queryBuilder = ProductQuery.Builder()
        val productBuilder = ProductQuery.Product.Builder()
        productBuilder.productId = "monthly_subscription"
        productBuilder.productType = "subs"
        queryBuilder.setProductList(listOf(productBuilder.build()))
        val query = queryBuilder.build()
        billingHelper.billingClient.queryProductDetails(query, ProductDetailsListener(billingHelper, callback))
    }

    override fun onDestroy() {
        adManager.listeners.removeAll(ListenerCallback(this))
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
