/*
 * Handles navigation drawer taps by casting the target to MainActivity and branching on the item
 * id. The branches start purchase queries, reset consent, clear data on a background coroutine,
 * open external pages, copy an invite text, open accessibility settings or show a settings
 * fragment.
 */
package app.listeners

import app.applock.fragments.SettingsFragment
import app.support.PermissionUtils
import billing.ConsumePurchaseLambda
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The drawer's item handler.
 */
class CallbackDispatcher(private val target: Any, private val mode: Int) :
    NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The target must be a MainActivity, or this cast throws ClassCastException before any
        // branch runs.
        val activity = target as MainActivity
        when (item.itemId) {
            R.id.navigation_layout_ads -> {
                val nullable = activity.purchaseManager
                if (nullable != null) {
                    // The completion lambda ignores its success argument and always calls
                    // updateAdState(false) and then recreate(). Nothing is queried when
                    // purchaseManager is null.
                    nullable.queryPurchases(ConsumePurchaseLambda(nullable) { success: Boolean ->
                        activity.updateAdState(false)
                        activity.recreate()
                    })
                }
            }
            R.id.navigation_layout_clear_pass -> {
                // Runs on Dispatchers.IO so clearData stays off the main thread; because the job
                // is in lifecycleScope, it is cancelled when the activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    ClearDataCoroutine(activity).clearData()
                }
            }
            R.id.navigation_layout_facebook_group -> {
                try {
                    // getPackageInfo throws NameNotFoundException when that package is missing,
                    // which sends control to the catch and the web URL.
                    activity.packageManager.getPackageInfo("com.facebook.katana", 0)
                    activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("fb://page/100000000000000")))
                } catch (e: Exception) {
                    activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplepage")))
                }
            }
            R.id.navigation_layout_invite -> {
                val context = activity.applicationContext
                // The toast appears only when the clipboard service is present; otherwise the clip
                // is built and dropped.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText(
                    context.getString(R.string.invite_label),
                    context.getString(R.string.invite_text)
                )
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        context,
                        context.getString(R.string.copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.navigation_layout_permission -> {
                PermissionUtils.openAccessibilitySettings(activity.applicationContext)
            }
            R.id.navigation_layout_purchase -> {
                // The static flag is cleared before the purchase query starts, and it stays
                // cleared even when purchaseManager is null.
                MainActivity.lockOnResume = false
                val nullable = activity.purchaseManager
                if (nullable != null) {
                    nullable.queryPurchases(ProductQueryLambda(activity))
                }
            }
            R.id.navigation_layout_reload_ad -> {
                val adHelper = activity.gdprConsentHelper
                val ad = adHelper.consentInformation
                if (ad != null) {
                    ad.reset()
                }
            }
            R.id.navigation_layout_settings -> {
                activity.openFragment(SettingsFragment())
            }
            R.id.navigation_layout_whatsapp_channel -> {
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://whatsapp.com/channel/0000ExampleChannel0000")
                    intent.setPackage("com.whatsapp")
                    // A failure to start, such as the target package being absent, is caught and
                    // produces no message.
                    activity.startActivity(intent)
                } catch (ignored: Exception) {}
            }
        }
        // Returning true for every id, including unlisted ones, tells NavigationView to show the
        // item as selected.
        return true
    }
}
