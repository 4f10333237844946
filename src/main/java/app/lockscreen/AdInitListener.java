/*
 * Marks the shared ad host as initialized once the mobile ads SDK reports that startup has
 * finished. It is the callback that AdInitThread hands to MobileAds.initialize.
 */
package app.lockscreen;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
   public final AdInitThread thread;

   public AdInitListener(AdInitThread adInitThread) {
      this.thread = adInitThread;
   }

   public final void onInitializationComplete(InitializationStatus initializationStatus) {
      // The status argument is not inspected, so completion alone sets the flag.
      this.thread.host.adsInitialized = true;
   }
}
