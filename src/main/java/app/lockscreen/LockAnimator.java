package app.lockscreen;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Host of the lock screen's banner ad. Mobile Ads cannot be had here, so this is a no-ad
 * stand-in: no ad view is ever made (animation stays null), and showing or hiding the banner only
 * records whether it would be shown.
 */
public final class LockAnimator {
    public final View frame;
    public final boolean postDeferred = false;
    /** The loaded ad view; none is ever loaded. */
    public Object animation;
    public long delayMillis;
    public long lastStartTime;
    public boolean showing;

    public final Runnable showTask = () -> showing = true;
    public final Runnable hideTask = () -> showing = false;

    public LockAnimator(Context context, FrameLayout container, BannerClickGuard clickGuard, LockScreenView.LockListener listener) {
        this.frame = container;
    }

    /** Starts over after new remote options: there is no ad to drop. */
    public void reset() {
        animation = null;
        lastStartTime = 0L;
    }

    /** Drops the ad that has been shown too long. */
    public void cancel() {
        animation = null;
        showing = false;
    }
}
