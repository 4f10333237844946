/*
 * Handles system broadcasts for an app update, a device boot and a package being removed. Each
 * broadcast first writes Crashlytics breadcrumbs with the action and a snapshot of keyguard,
 * power, display, battery and device-admin state. A later crash report then shows the conditions
 * the broadcast arrived under. After an update the receiver may add one more package to the locked
 * list. Both update and boot then hand off to a task that runs on the main thread three seconds
 * later, and removal does nothing.
 */
package com.galberia.applock.receivers;

import app.lock.settings.AppRecord;

import app.permission.AccessibilityUtils;

import app.support.PermissionUtils;

import task.BootCompletedTask;
import task.PackageReplacedTask;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.galberia.applock.room.RoomDb;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MainReceiver extends BroadcastReceiver {


    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are dropped before anything is logged.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();

        FirebaseCrashlytics.getInstance().log(action);

        // isDeviceLocked needs API 22, so older releases fall back to
        // inKeyguardRestrictedInputMode.
        FirebaseCrashlytics.getInstance().log("isDeviceLocked: " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked() : ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            FirebaseCrashlytics.getInstance().log("isIgnoringBatteryOptimizations: " + (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName())));

        FirebaseCrashlytics.getInstance().log("isInteractive: " + (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive()));
        FirebaseCrashlytics.getInstance().log("isPowerSaveMode: " + (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode()));

        // When no display is listed, -7835 is logged in place of a display state, which keeps the
        // index 0 lookup from throwing.
        FirebaseCrashlytics.getInstance().log("DisplayState: " + (((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays().length > 0 ? (((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays()[0].getState()) : -7835));


        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // A missing BatteryManager is logged as 0%.
        FirebaseCrashlytics.getInstance().log("BatteryLevel: " + (batteryManager != null ? (((BatteryManager) batteryManager).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)) : 0) + "%");

        FirebaseCrashlytics.getInstance().log("isDeviceAdminActive: " + (PermissionUtils.isDeviceAdminActive(context)));

        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            if (AccessibilityUtils.isSamsungDevice()) {
                // This query runs on the main thread, which RoomDb permits through
                // allowMainThreadQueries. On matching devices, having com.android.settings locked
                // means the accessibility-settings package named below is also added to the locked
                // list.
                if (com.galberia.applock.room.RoomDb.getDatabase(context).getAppDao().getByPackage("com.android.settings") != null) {
                    AppRecord item = new AppRecord();
                    item.packageName = "com.samsung.accessibility";
                    com.galberia.applock.room.RoomDb.getDatabase(context).getAppDao().insert(item);
                }
            }
            // The receiver returns at once, and the task runs on the main looper 3000 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new PackageReplacedTask(context), 3000);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            new Handler(Looper.getMainLooper()).postDelayed(new BootCompletedTask(context), 3000);
        } else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
            // nothing to do on full removal
        }


    }
}
