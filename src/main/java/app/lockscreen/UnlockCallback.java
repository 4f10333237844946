/*
 * Connects lock view events to the shared detector. It reports whether locking is active, unlocks
 * after a correct entry, and relocks the pending app when the view closes while still locked.
 */
package app.lockscreen;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ValueTriple;

import com.galberia.applock.activities.FingerprintActivity;

public final class UnlockCallback implements LockScreenView.LockListener {
   public final DetectorBase detector;

   public UnlockCallback(LockMonitor lockMonitor) {
      this.detector = lockMonitor;
   }

   @Override
   public final boolean isLockEnabled() {
      return this.detector.locked;
   }

   @Override
   public final void onUnlocked(AppWhitelist.UnlockMethod method) {
      this.detector.prepareUnlock();
      this.detector.setLockState("onCorrectPassword() :User Entered correct Password", false);

      // Pattern and PIN unlocks send a broadcast that closes any open fingerprint screen.
      if (method == AppWhitelist.UnlockMethod.PATTERN || method == AppWhitelist.UnlockMethod.PIN) {
         LocalBroadcastManager.getInstance(this.detector.context)
                 .sendBroadcast(new Intent(FingerprintActivity.ACTION_CLOSE));
      }
   }

   @Override
   public final void onClose() {
      if (this.detector.locked) {
         // The pending triple's second and third values are passed to lockPackage as the package
         // and class names.
         ValueTriple pendingLock = this.detector.pendingLock;
         this.detector.lockPackage((String) pendingLock.second, (String) pendingLock.third);
      }
   }
}
