/*
 * After a remote config fetch completes, this listener resets the lock view's ad host, reads the
 * ad flag again and reloads the whitelist on a new thread.
 */
package app.lockscreen;

import app.support.RemoteConfigManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class RefreshCompleteListener implements OnCompleteListener<Boolean> {
   public final DetectorBase detector;


   /**
    * The task result is not read, so this also runs after failed fetches, and nothing happens
    * before a lock view exists.
    */
   public final void onComplete(Task<Boolean> task) {
      if (detector.lockView != null) {
         FirebaseCrashlytics.getInstance().log("firebase_data_refreshed");
         LockScreenView lockView = detector.lockView;
         lockView.adHost.reset();
         lockView.adEligible = RemoteConfigManager.getInstance().remoteConfig.getBoolean(
                 "should_show_whats_deleted_ad");
         new Thread(new WhitelistLoader(lockView)).start();
      }
   }

   public RefreshCompleteListener(LockMonitor lockMonitor) {
      this.detector = lockMonitor;
   }
}
