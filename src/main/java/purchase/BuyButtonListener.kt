package purchase

import com.galberia.applock.activities.InAppPurchaseActivity
import listeners.IndexedButtonListener

/** Buys the first plan. */
class BuyButtonListener(activity: InAppPurchaseActivity) : IndexedButtonListener(activity, 0)
