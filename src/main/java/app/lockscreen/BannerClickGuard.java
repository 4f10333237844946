/*
 * Covers a banner with a view that catches clicks and has two modes. In "block" mode the cover
 * appears on request and hides itself after blockInterval milliseconds. In "ban" mode it stays
 * visible until banInterval milliseconds after banStart have passed. updateVisibility applies the
 * current mode, and onClick logs an analytics event for that mode before running it again. All
 * view and timer work goes through one main-looper handler.
 */
package app.lockscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.support.BundleHelper;
import com.galberia.applock.views.AutoGoneView;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class BannerClickGuard implements View.OnClickListener {
   public final Context context;
   public final Handler handler;
   public final Runnable hideTask;
   public final AutoGoneView view;
   /**
    * True means block mode; false means a ban is running, and updateVisibility sets it back to
    * true once the ban has lasted banInterval.
    */
   public boolean blocked;
   public long timeInterval;
   public long banInterval;
   public int totalClicks;
   public int blockInterval;
   public long lastBanTime;
   public long banStart;
   public int bannedClicks;

   static final class HideRunnable implements Runnable {
      final BannerClickGuard guard;

      HideRunnable(BannerClickGuard bannerClickGuard) {
         this.guard = bannerClickGuard;
      }

      public final void run() {
         this.guard.view.setVisibility(View.GONE);
      }
   }

   public BannerClickGuard(Context context, AutoGoneView autoGoneView) {
      this.timeInterval = 0L;
      this.banInterval = 0L;
      this.totalClicks = 0;
      this.blockInterval = 0;
      this.lastBanTime = 0L;
      this.banStart = 0L;
      this.bannedClicks = 0;
      this.blocked = true;
      this.handler = new Handler(Looper.getMainLooper());
      this.hideTask = new HideRunnable(this);
      this.context = context;
      this.view = autoGoneView;
      autoGoneView.setVisibility(View.GONE);
      autoGoneView.setOnClickListener(this);
   }

   public final void updateVisibility(boolean shouldShow) {
      // Example: with banStart 1000 and banInterval 5000, at time 6000 the difference is 5000, so
      // the ban ends and block mode resumes with its counters cleared.
      if (!this.blocked && System.currentTimeMillis() - this.banStart >= this.banInterval) {
         this.blocked = true;
         this.bannedClicks = 0;
         this.banStart = 0L;
      }
      
      if (this.blocked) {
         this.view.setTag("block");
         if (shouldShow) {
            this.view.setVisibility(View.VISIBLE);
            // Removing the pending hide first restarts the timer on each show, so an earlier hide
            // cannot cut this one short.
            this.handler.removeCallbacks(this.hideTask);
            this.handler.postDelayed(this.hideTask, this.blockInterval);
         } else {
            this.view.setVisibility(View.GONE);
         }
      } else {
         this.view.setTag("ban");
         this.view.setVisibility(View.VISIBLE);
      }
   }

   public final void onClick(View view) {
      if (this.view.getTag().toString().equals("block")) {
         FirebaseAnalytics.getInstance(this.context)
                 .logEvent("lock_screen_banner_ad_blocked_click", BundleHelper.createBundle());
      } else if (this.view.getTag().toString().equals("ban")) {
         FirebaseAnalytics.getInstance(this.context)
                 .logEvent("lock_screen_banner_ad_banned_click", BundleHelper.createBundle());
      }
      // With false, block mode hides the cover at once, while ban mode keeps it visible until the
      // ban expires.
      this.updateVisibility(false);
   }

   public final String toString() {
      return "time_interval: " + this.timeInterval + " ban_interval:" + this.banInterval + " total_clicks:" + this.totalClicks + " block_interval:" + this.blockInterval;
   }
}
