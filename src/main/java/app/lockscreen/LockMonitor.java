/*
 * Watches foreground app changes and decides whether to show, switch or drop the lock screen for
 * each one. The constructor registers the base class's receiver for screen and app-internal
 * actions and resolves the system settings package once. onPackageEvent then checks each event's
 * package against that name, against the per-app records in packageMap and against the locked
 * flag, which the receivers and callbacks also change. Events that arrive while the screen is off,
 * or while there is no context, are ignored.
 */
package app.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.ContextCompat;

import app.lock.settings.AppRecord;
import app.permission.AccessibilityUtils;
import app.support.PermissionUtils;

import com.galberia.applock.activities.LockActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public final class LockMonitor extends DetectorBase {
   public final String settingsPackage;
   public final boolean samsungDevice;

   public LockMonitor(Context context, boolean flag) {
      super(context, flag);
      this.samsungDevice = AccessibilityUtils.isSamsungDevice();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.setPriority(Integer.MAX_VALUE);
      intentFilter.addAction("android.intent.action.SCREEN_OFF");
      intentFilter.addAction("android.intent.action.SCREEN_ON");
      intentFilter.addAction("android.intent.action.USER_PRESENT");
      intentFilter.addAction(ACTION_REFRESH_LOCK);
      intentFilter.addAction(ACTION_SETTINGS_CHANGED);
      intentFilter.addAction(ACTION_FINGERPRINT_RESULT);
      intentFilter.addAction(LockActivity.ACTION_RESULT);
      // A failed registration is only printed, so construction still finishes, but screen and lock
      // broadcasts will not arrive.
      try {
         ContextCompat.registerReceiver(this.context, this.receiver, intentFilter, 4);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // The first activity that resolves the settings action names the settings package. When none
      // resolves, or its package is empty, the literal "settings" is kept and the case is reported
      // to Crashlytics.
      Intent intent = new Intent("android.settings.SETTINGS");
      String packageName = "settings";
      List<ResolveInfo> queryIntentActivities = context.getPackageManager()
              .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
         String resolvedPackage = queryIntentActivities.get(0).activityInfo.packageName;
         if (resolvedPackage != null && !resolvedPackage.isEmpty()) {
            packageName = resolvedPackage;
         } else {
            FirebaseCrashlytics.getInstance()
                    .recordException(new Exception("settings pkg is null!"));
         }
      } else {
         FirebaseCrashlytics.getInstance()
                 .recordException(new Exception("settings pkg not found!"));
      }
      this.settingsPackage = packageName;
   }

   @Override
   public final void onOrientationChanged(int orientation) {
      super.onOrientationChanged(orientation);
   }

   public final void onPackageEvent(String packageName, String className) {
      Context context = this.context;
      if (context == null || !this.screenOn) {
         return;
      }

      // Determine if this is a Settings-related event.
      boolean isSettings = packageName.contains(this.settingsPackage);

      // On Samsung devices, a move from settings to com.samsung.accessibility, or back, is only
      // recorded and then ignored. The check reads lastPackageName before it is overwritten, so
      // the order of these steps matters.
      if (!(this.samsungDevice &&
              // True if:
              // (1) Previously in Settings and now in a Samsung accessibility activity
              ((this.lastPackageName.contains(this.settingsPackage)
                      && packageName.equalsIgnoreCase("com.samsung.accessibility"))
              // (2) Previously in a Samsung accessibility activity and now in Settings
              || (this.lastPackageName.equalsIgnoreCase("com.samsung.accessibility")
              && isSettings)))) {
         this.lastPackageName = packageName;
         this.lastClassName = className;
      } else {
         // Ignore Samsung accessibility service sequence
         this.lastPackageName = packageName;
         this.lastClassName = className;
         return;
      }
      // On Android O and later, while locked, a settings screen whose class name contains
      // "overlay" opens overlayIntent if overlay permission is held, and the lock state is left
      // unchanged.
      if (SdkFlags.SDK_O_OR_LATER && this.locked && isSettings &&
              className.toLowerCase().contains("overlay")) {
         try {
            if (PermissionUtils.hasOverlayPermission(context)) {
               context.startActivity(overlayIntent);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         return;
      }

      AppRecord appRecord = this.packageMap.get(packageName);
      boolean shouldLockApp = (appRecord != null);
      // With a nonzero timeout, rowId acts as an expiry time in milliseconds. A record with rowId
      // set to now + 30000 stays unlocked for the next 30 seconds, while rowId 0 never holds back
      // the lock.
      if (this.settings.timeout.intValue() != 0 && appRecord != null &&
              appRecord.rowId > System.currentTimeMillis()) {
         shouldLockApp = false;
      }

      // There are four cases: an unlocked app that needs a lock shows it, a locked state with no
      // lock needed unlocks, a locked state that still needs a lock switches to the new app, and
      // an unlocked app with nothing to lock does nothing.
      if (!this.locked && shouldLockApp) {
         // On Android S and later, settings screens without overlayHandled get LockActivity
         // instead of the overlay view, and locked is set directly.
         if (SdkFlags.SDK_S_OR_LATER && !this.overlayHandled && isSettings) {
            LockActivity.l(context, this.settings, packageName, className);
            this.updateLockState(packageName, className);
            this.locked = true;
            return;
         }
         this.lockPackage(packageName, className);
         LockScreenView.ImageUpdater imageUpdater = this.lockView.imageUpdater;
         imageUpdater.packageName = packageName;
         this.lockView.mainHandler.post(imageUpdater);
         this.updateLockState(packageName, className);
         this.showLock();
         this.lockView.hideLockView();
      } else if (this.locked && !shouldLockApp) {
         this.setLockState("onEvent()", false);
      } else if (this.locked && shouldLockApp) {
         if (SdkFlags.SDK_S_OR_LATER && !this.overlayHandled && isSettings) {
            LockActivity.l(context, this.settings, packageName, className);
            this.updateLockState(packageName, className);
            this.locked = true;
            return;
         }
         // Switching apps clears any partly drawn pattern before the new package is locked.
         LockScreenView lockView = this.lockView;
         lockView.patternView.clearPattern();
         LockScreenView.ImageUpdater imageUpdater = lockView.imageUpdater;
         imageUpdater.packageName = packageName;
         lockView.mainHandler.post(imageUpdater);
         this.lockPackage(packageName, className);
         this.updateLockState(packageName, className);
         // The view is shown again only when it is not already visible.
         if (!lockView.isShown()) {
            this.showLock();
         }
         lockView.hideLockView();
      }
   }
}
