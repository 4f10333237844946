/*
 * Shows MainActivity's ad container once an ad loads, and hides it with GONE when loading fails,
 * which frees its layout space. Both callbacks do nothing while adContainer is null.
 */
package app.listeners

import android.view.View
import com.galberia.applock.activities.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadListener(private val activity: MainActivity) : AdListener()
{
    override fun onAdFailedToLoad(loadAdError: LoadAdError)
    {
        val adView = activity.adContainer
        if (adView != null) {
            adView.setVisibility(View.GONE)
        }
    }

    override fun onAdLoaded()
    {
        val adView = activity.adContainer
        if (adView != null) {
            adView.setVisibility(View.VISIBLE)
        }
    }
}
