/*
 * Holds the purchase screen's views as typed properties; whoever builds it must supply every view,
 * and mainContainer is just another name for root.
 */
package databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView

/** View binding of activity_app_purchase (InAppPurchaseActivity binds it by hand). */
class ActivityAppPurchaseBinding(
    val root: LinearLayout,
    val closeBtn: ImageView,
    val buy1Button: Button,
    val buy2Button: Button,
    val restoreButton: Button,
    val bestOfferLayout: CardView,
    val lowerCostList: TextView
) {
    /**
     * Computed on each read, so it always returns the root object itself.
     */
    val mainContainer: LinearLayout
        get() = root
}
