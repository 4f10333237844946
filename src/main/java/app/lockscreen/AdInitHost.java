package app.lockscreen;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Host of the lock screen's banner ad. Mobile Ads cannot be had here, so this is a no-ad
 * stand-in: no ad view is ever made (adView stays null), and showing or hiding the banner only
 * records whether it would be shown.
 */
public final class AdInitHost {
    public final View frame;
    /**
     * Always false: nothing is ever deferred.
     */
    public final boolean postDeferred = false;
    /** The loaded ad view; none is ever loaded. */
    public Object adView;
    public long delayMillis;
    public long lastStartTime;
    public boolean showing;

    /**
     * Both only set the flag; no view is shown or hidden.
     */
    public final Runnable showTask = () -> showing = true;
    public final Runnable hideTask = () -> showing = false;

    /**
     * Only the container is kept; context, clickGuard and listener are not stored.
     */
    public AdInitHost(Context context, FrameLayout container, BannerClickGuard clickGuard, LockScreenView.LockListener listener) {
        this.frame = container;
    }

    /** Starts over after new remote options: there is no ad to drop. */
    public void reset() {
        adView = null;
        // 0 means no start has been recorded.
        lastStartTime = 0L;
    }

    /** Drops the ad that has been shown too long. */
    public void cancel() {
        adView = null;
        showing = false;
    }
}
