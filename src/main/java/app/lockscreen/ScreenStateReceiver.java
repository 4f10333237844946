/*
 * Turns the broadcasts that LockMonitor registers into state changes on the shared detector.
 * Screen-on and user-present events set screenOn and queue a recheck of the last app. Screen-off
 * relocks and refreshes background data. App-internal actions reload settings, reapply locks or
 * finish unlocks. Each branch returns once its action is handled.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lock.settings.AppRecord;
import app.lock.settings.LockSettings;
import app.support.BundleHelper;
import app.support.RemoteConfigManager;

import com.galberia.applock.activities.LockActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ScreenStateReceiver extends BroadcastReceiver {
   public final DetectorBase detector;

   public ScreenStateReceiver(LockMonitor lockMonitor) {
      this.detector = lockMonitor;
   }

   public final void onReceive(Context context, Intent intent) {
      if (intent.getAction() == null) {
         return;
      }
      
      FirebaseCrashlytics.getInstance().log(intent.getAction());
      if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
         boolean inKeyguardRestrictedInputMode = detector.keyguard.inKeyguardRestrictedInputMode();
         // Skipped while the keyguard restricts input; USER_PRESENT then starts the check once the
         // user unlocks the device. The screenOn test keeps a second event from posting a
         // duplicate check.
         if (!detector.locked && !inKeyguardRestrictedInputMode && !detector.screenOn) {
            detector.screenOn = true;
            FirebaseCrashlytics.getInstance().log("Intent.ACTION_SCREEN_ON: before onEvent ");
            detector.handler.post(detector.delayedCheck);
            FirebaseCrashlytics.getInstance().log("Intent.ACTION_SCREEN_ON: after onEvent ");
         }
         return;
      }
      
      if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
         // With screenOn false, onPackageEvent ignores events until the screen comes back on.
         detector.screenOn = false;
         // A timeout of -1 clears every expiry, so each locked app asks again after the screen
         // turns off.
         if (detector.settings.timeout.intValue() == -1) {
            for (AppRecord appRecord : detector.packageMap.values()) {
               appRecord.rowId = 0L;
            }
         }
         if (detector.locked) {
            detector.setLockState("ACTION_SCREEN_OFF", true);
         }
         LockScreenView lockView = detector.lockView;
         AdInitHost adHost = lockView.adHost;
         // The ad is cancelled only when one is loaded, a nonzero delay is set and that delay has
         // passed since its last start; a delayMillis of 0 keeps it.
         if (adHost.adView != null && adHost.delayMillis != 0L
                 && System.currentTimeMillis() - adHost.lastStartTime >= adHost.delayMillis) {
            adHost.cancel();
         }
         new Thread(new InstalledChecker(lockView)).start();
         RemoteConfigManager.getInstance().fetchRemoteConfig(detector.refreshListener);
         return;
      }
      
      if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
         if (!detector.locked && !detector.screenOn) {
            detector.screenOn = true;
            FirebaseCrashlytics.getInstance().log("Intent.ACTION_USER_PRESENT: before onEvent ");
            detector.handler.post(detector.delayedCheck);
            FirebaseCrashlytics.getInstance().log("Intent.ACTION_USER_PRESENT: after onEvent ");
         }
         return;
      }
      
      if (intent.getAction().equals(DetectorBase.ACTION_REFRESH_LOCK)) {
         detector.reapplyLock();
         return;
      }
      
      if (intent.getAction().equals(DetectorBase.ACTION_SETTINGS_CHANGED)) {
         LockSettings previousSettings = detector.settings;
         detector.reloadSettings();
         // The old expiries were set under the previous timeout, so a changed timeout clears them
         // all.
         if (!previousSettings.timeout.equals(detector.settings.timeout)) {
            for (AppRecord appRecord : detector.packageMap.values()) {
               appRecord.rowId = 0L;
            }
         }
         detector.lockView.applyPinSetting();
         detector.lockView.updateColors();
         return;
      }
      
      if (intent.getAction().equals(DetectorBase.ACTION_FINGERPRINT_RESULT)) {
         // Missing extras throw an exception instead of being treated as a failed attempt.
         if (intent.getExtras() == null) {
            throw new IllegalArgumentException("no arguments passed for fingerprint authentication");
         }
         boolean authentication = intent.getExtras().getBoolean("authentication");
         // Fingerprint results are ignored while nothing is locked, and a failed attempt only
         // animates the background.
         if (detector.locked) {
            if (authentication) {
               detector.prepareUnlock();
               detector.setLockState("BroadCast: ACTION_JUGGARI_FINGERPRINT_AUTHENTICATION", false);
               FirebaseAnalytics.getInstance(context).logEvent("unlocked_with_fingerprint", BundleHelper.createBundle());
               return;
            }
            detector.lockView.startBackgroundAnimation();
            return;
         }
         return;
      }
      
      if (intent.getAction().equals(LockActivity.ACTION_RESULT)) {
         if (intent.getExtras() == null) {
            return;
         }
         if (intent.getExtras().getBoolean("is_correct_password_entered")) {
            // A correct password from LockActivity clears locked directly and resets the recorded
            // names, without going through setLockState.
            detector.prepareUnlock();
            detector.updateLockState("", "");
            detector.locked = false;
         }
      }
   }
}
