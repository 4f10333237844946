/*
 * Replays the monitor's last recorded package and class through onPackageEvent, so a posted check
 * re-evaluates the app that was last in front.
 */
package app.lockscreen;

public final class DelayedCheckRunnable implements Runnable {
   public final DetectorBase detector;

   public DelayedCheckRunnable(LockMonitor lockMonitor) {
      this.detector = lockMonitor;
   }

   public final void run() {
      ((LockMonitor) detector).onPackageEvent(
              detector.lastPackageName, detector.lastClassName);
   }
}
