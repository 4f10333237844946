/*
 * Checks purchase handling against the billing client the test build uses. The purchase screen
 * lists the products, and a buy or a restore each report "not bought". A test-owned no-ads
 * purchase hides the ads until a drawer item consumes it. Every test starts with a saved PIN, and
 * idle moves the clock one second so work posted with a short delay runs.
 */
package billing

import android.view.View
import ads.AdManager
import app.lock.settings.LockSettings
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.galberia.applock.Device
import com.galberia.applock.R
import com.galberia.applock.activities.InAppPurchaseActivity
import com.galberia.applock.room.RoomDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao get() = RoomDb.getDatabase(app).globalDao

    @Before
    fun pinIsSet() = dao.saveSettings(LockSettings().apply { pin = "1234" })

    @After
    fun closeDb() = Device.closeDatabase()

    private fun idle() = Device.idle(1)

    @Test
    fun purchaseScreenShowsTheProductsAndABuyOrRestoreLeavesTheAppUnpaid() {
        val screen = Robolectric.buildActivity(InAppPurchaseActivity::class.java).setup().get()
        idle()
        assertEquals("monthly_subscription", screen.binding.lowerCostList.text.toString())
        assertEquals(View.VISIBLE, screen.binding.bestOfferLayout.visibility)
        val heard = mutableListOf<Boolean>()
        // The listener is also held in a local so it stays reachable while the manager's list
        // holds only a WeakReference to it.
        val listener = object : AdManager.AdManagerListener {
            override fun onPurchaseStateChanged(bought: Boolean) {
                heard.add(bought)
            }
        }
        screen.adManager.listeners.add(WeakReference(listener))
        screen.binding.buy1Button.performClick()
        idle()
        screen.binding.restoreButton.performClick()
        idle()
        // There is one false per action: neither the buy nor the restore leaves the app bought,
        // and the screen stays open.
        assertEquals(listOf(false, false), heard)
        assertFalse(screen.isFinishing)
        assertEquals(false, dao.settings.isPro)
    }

    @Test
    fun anOwnedNoAdsPurchaseRemovesAdsAndConsumingItBringsThemBack() {
        // The owned purchase is registered before the app starts, so the first purchase query
        // finds it.
        BillingClient.ownPurchaseForTest("inapp", Purchase(
            """{"productId":"com.galberia.applock.no_ads","purchaseToken":"token-1","purchaseState":0}""", ""))
        val main = Device.startFromLauncher()
        idle()
        assertFalse(main.binding.navigationView.menu.findItem(R.id.remove_ads).isVisible)
        assertTrue(dao.settings.isPro)
        assertEquals(View.GONE, main.adContainer!!.visibility)
        // This drawer action consumes the purchase, which turns the pro flag off again.
        main.binding.navigationView.menu.performIdentifierAction(R.id.navigation_layout_ads, 0)
        idle()
        assertFalse(dao.settings.isPro)
        // owned starts non-null, so the final null check shows that the query callback ran and
        // found nothing.
        var owned: Purchase? = Purchase("{}", "")
        main.purchaseManager!!.queryPurchases { owned = it }
        idle()
        assertEquals(null, owned)
    }
}
