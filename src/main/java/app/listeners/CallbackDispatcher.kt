package app.listeners

import coroutines.CoroutineUtils
import dispatchers.AppDispatchers
import app.applock.fragments.OptionsFragment
import app.permission.AccessibilityUtils
import billing.ConsumePurchaseLambda
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast
import com.galberia.applock.R
import com.galberia.applock.activities.MainActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Dispatches callbacks to their original target using a mode flag.
 */
class CallbackDispatcher(private val target: Any, private val mode: Int) :
    NavigationView.OnNavigationItemSelectedListener,
    SynchronizationGuard.CriticalSection<Any?>,
    BreadcrumbSource,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?> {

    /**
     * Requires target to be a MainActivity. Returns true for every item, unknown ids included, so
     * each selection is reported as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val activity = target as MainActivity
        when (item.itemId) {
            R.id.navigation_layout_ads -> {
                val nullable = activity.purchaseManager
                if (nullable != null) {
                    // On completion the purchase state is set to false and the activity is
                    // recreated, whatever the success flag says.
                    nullable.queryPurchases(ConsumePurchaseLambda(nullable) { success: Boolean ->
                        activity.updatePurchaseState(false)
                        activity.recreate()
                    })
                }
            }
            R.id.navigation_layout_clear_pass -> {
                // Runs ClearDataCoroutine on the background dispatcher within the activity's
                // scope.
                CoroutineUtils.launch(
                    CoroutineUtils.scopeOf(activity),
                    AppDispatchers.background,
                    ClearDataCoroutine(activity, null),
                    2
                )
            }
            R.id.navigation_layout_facebook_group -> {
                try {
                    // Throws when that package is not installed, which falls back to the web page
                    // below.
                    activity.packageManager.getPackageInfo("com.facebook.katana", 0)
                    activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("fb://page/100000000000000")))
                } catch (e: Exception) {
                    activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/examplepage")))
                }
            }
            R.id.navigation_layout_invite -> {
                val context = activity.applicationContext
                // A null service skips both the copy and the confirmation toast.
                val clipboard = context.getSystemService("clipboard") as ClipboardManager?
                val clip = ClipData.newPlainText(
                    context.getString(2131951756),
                    context.getString(2131951813)
                )
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(
                        context,
                        context.getString(2131951757),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.navigation_layout_permission -> {
                AccessibilityUtils.openPermissionSettings(activity.applicationContext)
            }
            R.id.navigation_layout_purchase -> {
                // Cleared even when purchaseManager is null and no query starts.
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
                    // A null consentInformation makes this item do nothing.
                    ad.reset()
                }
            }
            R.id.navigation_layout_settings -> {
                activity.openFragment(OptionsFragment())
            }
            R.id.navigation_layout_whatsapp_channel -> {
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://whatsapp.com/channel/0000ExampleChannel0000")
                    intent.setPackage("com.whatsapp")
                    // A failed start, for example when the package is absent, is ignored and has
                    // no fallback.
                    activity.startActivity(intent)
                } catch (ignored: Exception) {}
            }
        }
        return true
    }

    /**
     * mode 1 expects an EventStore, mode 2 an Uploader, and any other value a WorkInitializer; a
     * mismatched target throws ClassCastException.
     */
    override fun execute(): Any? {
        when (mode) {
            1 -> return (target as EventStore).cleanUp()
            2 -> return Uploader.c(target as Uploader)
            else -> return WorkInitializer.a(target as WorkInitializer)
        }
    }

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        // target must be an AnalyticsDeferredProxy whatever the mode.
        AnalyticsDeferredProxy.c(target as AnalyticsDeferredProxy, handler)
    }

    /**
     * mode 5 expects a CrashlyticsNativeComponentDeferredProxy; any other mode expects a
     * CrashlyticsRemoteConfigListener.
     */
    override fun handle(p0: Provider<Any?>) {
        when (mode) {
            5 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, p0)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, p0)
        }
    }

    override fun then(p0: Any?): Task<Any?> {
        // target must be a FirebaseRemoteConfig; p0 is cast to Void?, so only a null result gets
        // through.
        return FirebaseRemoteConfig.g(target as FirebaseRemoteConfig, p0 as Void?)
    }

    override fun then(p0: Task<Any?>): Any? {
        when (mode) {
            // mode 7 expects a SessionReportingCoordinator; any other mode expects a
            // TaskCompletionSource.
            7 -> return SessionReportingCoordinator.b(target as SessionReportingCoordinator, p0)
            else -> return Utils.a(target as TaskCompletionSource<*>, p0)
        }
    }
}
