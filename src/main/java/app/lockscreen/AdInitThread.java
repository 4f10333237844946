/*
 * Runs MobileAds.initialize on its own thread with the application context, and AdInitListener
 * sets the host's flag when it completes.
 */
package app.lockscreen;

import com.google.android.gms.ads.MobileAds;

public final class AdInitThread extends Thread {
   public final AdInitHost host;

   public AdInitThread(AdInitHost adInitHost) {
      this.host = adInitHost;
   }

   public final void run() {
      MobileAds.initialize(this.host.context.getApplicationContext(), new AdInitListener(this));
   }
}
