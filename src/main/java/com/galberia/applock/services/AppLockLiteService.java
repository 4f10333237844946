/*
 * A foreground service runs app-lock detection when the accessibility service is not doing it, and
 * startApplock decides which of the two gets the work. Once started, onCreate and each
 * onStartCommand put up the ongoing notification, and startLocking builds a LockMonitor and a
 * DetectorManager when needed. A private receiver lets other parts of the app log through the
 * service, stop locking or start it again. A stop tears both controllers down and arms a
 * ten-second self-stop on stopHandler, which any later start cancels. onDestroy undoes the
 * receiver registration, the controllers and the foreground state.
 */
package com.galberia.applock.services;

import app.detector.BaseDetector;
import app.detector.DetectorManager;

import app.lockscreen.CompatUtils;
import app.lockscreen.LockMonitor;

import app.permission.AccessibilityUtils;

import app.support.PermissionUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.galberia.applock.R;
import com.galberia.applock.newapplock.MyAccessibilityService;
import com.galberia.applock.room.RoomDb;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLockLiteService extends Service {

    /**
     * Action strings are built from the canonical class name, for example
     * com.galberia.applock.services.AppLockLiteService_stop_applock, which keeps them unique to
     * this class.
     */
    public static final String actionLog = AppLockLiteService.class.getCanonicalName() + "_action_log";
    public static final String actionStopApplock = AppLockLiteService.class.getCanonicalName() + "_stop_applock";
    public static final String actionStartApplock = AppLockLiteService.class.getCanonicalName() + "_start_applock";

    /**
     * Static, and read here only in the onDestroy breadcrumbs.
     */
    public static String lastStage = "not assigned";
    /**
     * startLocking sets both controllers together, and stop and onDestroy clear both, so the null
     * checks before startLocking test either one.
     */
    public DetectorManager overlayController;
    public LockMonitor lockScreenController;

    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if (action.equals(actionLog)) {
                    // Other components forward log text in the "log" extra, and it becomes a
                    // Crashlytics breadcrumb.
                    String log = intent.getStringExtra("log");
                    FirebaseCrashlytics.getInstance().log("AppLockLiteService: onReceive(): " + log);
                } else if (action.equals(actionStopApplock)) {
                    if (overlayController != null) {
                        overlayController.stop();
                    }
                    if (lockScreenController != null) {
                        lockScreenController.stop();
                    }
                    overlayController = null;
                    lockScreenController = null;
                    // The self-stop is armed only if none is pending, so repeated stops do not
                    // push it back: a stop at 0 s and another at 4 s still end the service at 10
                    // s.
                    if (!stopHandler.hasMessages(523))
                        stopHandler.sendEmptyMessageDelayed(523, 10000);
                } else if (action.equals(actionStartApplock)) {
                    // A start cancels a pending self-stop and builds nothing a second time.
                    stopHandler.removeMessages(523);
                    // startLocking builds both controllers anew, so a start while both exist
                    // builds nothing.
                    if (lockScreenController == null || overlayController == null) {
                        startLocking();
                    }
                }
            }
        }
    };
    /**
     * Runs on the main looper. Message 523 is the delayed self-stop, armed by actionStopApplock
     * and removed by a start or by onDestroy.
     */
    public final Handler stopHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public final boolean handleMessage(Message message) {
            if (message.what == 523) {
                AppLockLiteService.this.stopSelf();
            }
            // Returning false lets Handler.handleMessage run as well, which adds nothing here.
            return false;
        }
    });

    /**
     * Does nothing unless the lock is switched on and both overlay and usage access are granted.
     * When the accessibility service is on, it is told to take over by broadcast, so this
     * foreground service is not also started.
     */
    public static void startApplock(Context context, String from) {
        boolean canStart = RoomDb.getDatabase(context).getGlobalDao().isEnabled()
                && PermissionUtils.hasOverlayPermission(context)
                && PermissionUtils.hasUsageAccess(context);
        if (canStart) {
            if (PermissionUtils.isAccessibilitySettingsOn(context)) {

                Log.d("AppLockLiteService", "startApplock: ");

                context.sendBroadcast(new Intent(MyAccessibilityService.ACTION_ON));

            } else {
                Intent myService = new Intent(context, AppLockLiteService.class);
                myService.putExtra("started_by", from);
                // startForegroundService obliges the service to call startForeground promptly, and
                // onCreate and onStartCommand both do so through showForegroundNotification.
                ContextCompat.startForegroundService(context, myService);
            }
        }
    }

    public AppLockLiteService() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Only started use is supported, so any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (lockScreenController != null) {
            // The new orientation is forwarded only while locking is active; after a stop the
            // controller is null and the change is dropped.
            lockScreenController.onOrientationChanged(configuration.orientation);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        FirebaseCrashlytics.getInstance().log("AppLockLiteService: onCreate before  showing notification");
        // Runs before any other setup, so the foreground requirement of startForegroundService is
        // met first.
        showForegroundNotification();
        FirebaseCrashlytics.getInstance().log("AppLockLiteService: onCreate after  showing notification");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionStopApplock);
        intentFilter.addAction(actionStartApplock);
        intentFilter.addAction(actionLog);
        // The receiver is registered on the application context, not exported, so only this app's
        // broadcasts reach it; it also handles actionStartApplock to restart locking after a stop.
        ContextCompat.registerReceiver(getApplicationContext(), actionReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // No null check is needed: onCreate runs once per instance, while both controllers are
        // still null.
        startLocking();
        AccessibilityUtils.ensureServiceRunning(getApplicationContext());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        FirebaseCrashlytics.getInstance().log("AppLockLiteService: onDestroy before  stopForeground: " + lastStage);
        // Drops any armed self-stop, since the service is ending anyway.
        stopHandler.removeMessages(523);

        // Each controller is stopped before its reference is cleared.
        if (overlayController != null)
            overlayController.stop();

        if (lockScreenController != null)
            lockScreenController.stop();

        overlayController = null;
        lockScreenController = null;

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is printed and teardown continues.
        try {
            getApplicationContext().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches remove the notification along with the foreground state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }

        FirebaseCrashlytics.getInstance().log("AppLockLiteService: onDestroy after  stopForeground: " + lastStage);

    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        FirebaseCrashlytics.getInstance().log("AppLockLiteService: onLowMemory ");
    }

    @Override
    public final int onStartCommand(Intent intent, int flag, int id) {
        // Repeated on every start because each startForegroundService call needs its own
        // startForeground; the fixed id 1929 updates the one notification.
        showForegroundNotification();
        String log = "AppLockLiteService: ";
        if (intent != null && intent.hasExtra("started_by")) {
            String startedBy = intent.getStringExtra("started_by");
            // started_by comes from startApplock or WatchDogService, and the breadcrumb adds both
            // accessibility readings taken at the moment of the start.
            log += " onStartCommand: " + startedBy
                    + ": isAccessibilitySettingsOn: " + PermissionUtils.isAccessibilitySettingsOn(getApplicationContext())
                    + ": isAccessibilityServiceRunning: " + PermissionUtils.isAccessibilityServiceRunning(getApplicationContext());
        } else {
            log += " onStartCommand: ";
        }
        FirebaseCrashlytics.getInstance().log(log);
        // A start cancels a self-stop armed by an earlier actionStopApplock.
        stopHandler.removeMessages(523);
        if (lockScreenController == null || overlayController == null) {
            startLocking();
        }
        // 1 is START_STICKY: after the process is killed, the system recreates the service and may
        // call this with a null intent, which the check above handles.
        return 1;
    }

    public final void showForegroundNotification() {
        // Notification channels exist only from API 26, so only this branch creates one, silencing
        // it before it is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel lockedAppsChannel = CompatUtils.createLockedAppsChannel();
            CompatUtils.silenceChannel(lockedAppsChannel);
            notificationManager.createNotificationChannel(lockedAppsChannel);
            startForeground(1929, CompatUtils.createNotificationBuilder(getApplicationContext())
                    .setContentText(getString(R.string.notification_default_message))
                    .setSmallIcon(R.drawable.ic_lock_notification)
                    .setOngoing(true)
                    .build());
        } else {
            // Before API 26 the channel id given to NotificationCompat.Builder is ignored.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.galberia.applockLockedApps");
            builder.setSmallIcon(R.drawable.ic_lock_notification);
            builder.setContentTitle(getString(R.string.app_name));
            builder.setOngoing(true);
            builder.setContentText(getString(R.string.notification_default_message));
            startForeground(1929, builder.build());
        }
    }

    public final void startLocking() {
        // The LockMonitor is built first because DetectorManager takes it. Posting the detector to
        // its own handler starts detection. Within this class, this is reached from onCreate, or
        // when either controller is null.
        lockScreenController = new LockMonitor(getApplicationContext(), false);
        overlayController = new DetectorManager(this, lockScreenController);
        BaseDetector detector = overlayController.detector;
        detector.detectorHandler.post(detector);
    }


}
