/*
 * Reacts to package broadcasts by adding each newly installed app to the locked list when
 * auto-lock is enabled, then reapplying the lock.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lock.settings.AppRecord;

public final class PackageChangeReceiver extends BroadcastReceiver {
   public final DetectorBase detector;

   public final void onReceive(Context context, Intent intent) {
      if (intent != null && intent.getData() != null) {
         // Updates that replace an existing package are skipped, so only fresh installs are added.
         if (intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
            return;
         }
         // For a package: URI, the scheme-specific part is the package name.
         String packageName = intent.getData().getEncodedSchemeSpecificPart();
         if (detector.settings.autoLockNewApps.intValue() > 0) {
            AppRecord appRecord = new AppRecord();
            appRecord.packageName = packageName;
            detector.repository.getAppDao().insert(appRecord);
            detector.reapplyLock();
         }
      }
   }

   public PackageChangeReceiver(LockMonitor lockMonitor) {
      this.detector = lockMonitor;
   }
}
