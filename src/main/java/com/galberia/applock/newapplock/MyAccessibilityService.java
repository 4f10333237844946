/*
 * Watches foreground window changes through accessibility events and reports the app in front to a
 * LockMonitor. Monitoring starts when the service connects or on an ACTION_ON broadcast, and stops
 * on ACTION_OFF or on destroy. Each event is copied on the main thread into one shared record,
 * then handled by eventChecker on its own HandlerThread. A second thread polls for split screen,
 * and lock reports go back to the main thread through lockRunnable. While a split-screen divider
 * is visible, the DetectorManager's detector is turned off and a split-screen pseudo package is
 * reported instead of the real apps.
 */
package com.galberia.applock.newapplock;

import app.lockscreen.LockMonitor;
import app.lockscreen.CompatUtils;

import app.accessibility.AccessibilityEventInfo;

import app.permission.AccessibilityUtils;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import app.detector.BaseDetector;
import app.detector.DetectorManager;

import com.galberia.applock.R;
import com.galberia.applock.room.RoomDb;
import com.galberia.applock.services.AppLockLiteService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class MyAccessibilityService extends AccessibilityService {

    /**
     * Class.toString is used, so both action strings begin with "class " followed by the full
     * class name.
     */
    public static final String ACTION_ON = MyAccessibilityService.class + "_ACTION_ON";
    public static final String ACTION_OFF = MyAccessibilityService.class + "_ACTION_OFF";


    public final boolean isApi33OrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public HandlerThread splitThread;
    public Handler splitHandler;
    /**
     * Set by eventChecker when a divider first appears. It is cleared when the divider is gone, by
     * eventChecker or by splitScreenChecker.
     */
    public boolean splitScreenActive = false;
    /**
     * Compared case-insensitively in updateCurrentActivity to drop repeat reports. It starts
     * empty, so the first real package always counts as a change.
     */
    public String lastPackage = "";
    public String lastClass = "";
    /**
     * One record is reused for all events. Each new event overwrites it before eventChecker is
     * posted, so a queued check reads the latest event, not necessarily the one that queued it.
     */
    public final AccessibilityEventInfo lastEvent = new AccessibilityEventInfo();
    public HandlerThread eventThread;
    public DetectorManager lockManager;
    /**
     * A non-null value marks monitoring as running. startMonitoring, stopMonitoring,
     * onAccessibilityEvent and lockRunnable all test it.
     */
    public LockMonitor splitScreenDetector;
    public Handler eventHandler;
    public PackageManager pkgMgr;

    /**
     * Runs on the split thread and re-posts itself every 100 ms for as long as the divider is
     * visible.
     */
    public final Runnable splitScreenChecker = new Runnable() {
        @Override
        public final void run() {
            if (!splitScreenActive) {
                return;
            }

            if (!hasSplitScreenDivider()) {
                // divider is gone: leave split screen mode and resume normal detection
                splitHandler.removeCallbacks(splitScreenChecker);
                splitScreenActive = false;
                // With split screen over, the regular detector takes back app-change detection.
                lockManager.detector.enabled = true;
            } else {
                splitHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Runs on the event thread for each posted event. It decides whether split screen is active
     * and otherwise reports real activity changes.
     */
    public final Runnable eventChecker =
            new Runnable() {
                @Override
                public final void run() {
                    AccessibilityEventInfo eventInfo = lastEvent;
                    // on API 33+, look for the App Lock entry inside a SystemUI dialog
                    //noinspection ConstantConditions
                    if (isApi33OrLater && ((String) eventInfo.className).equalsIgnoreCase(
                            "com.android.systemui.statusbar.phone.SystemUIDialog")) {
                        try {
                            AccessibilityNodeInfo root = getRootInActiveWindow();
                            if (root != null) {
                                List<AccessibilityNodeInfo> lst =
                                        root.findAccessibilityNodeInfosByText("App Lock");
                                if (lst != null && !lst.isEmpty()) {
                                    lockManager.detector.handleAppChange(
                                            (String) eventInfo.className,
                                            (String) eventInfo.className);
                                    return;
                                }
                            }
                        } catch (Exception ignored) {
                            FirebaseCrashlytics.getInstance().recordException(ignored);
                        }
                    }

                    int eventType = eventInfo.eventType;
                    // Read once: stopMonitoring may clear the field on the main thread meanwhile.
                    LockMonitor monitor = splitScreenDetector;
                    if (monitor == null) {
                        return;
                    }

                    // Split screen is only tracked when the monitor's packageMap holds the
                    // split-screen pseudo key. Otherwise the flag is always cleared.
                    if (monitor.packageMap.containsKey("com.galberia.applocker.SplitScreen.PKG")) {
                        // Only window-state changes can turn split mode on. Any other event type
                        // clears the flag, which re-enables the detector below.
                        if ((eventType & AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) != 0) {
                            if (hasSplitScreenDivider()) {
                                if (!splitScreenActive) {
                                    // weve launch a new package in split screen mode
                                    splitScreenActive = true;

                                    // update current activity
                                    updateCurrentActivity(
                                            "com.galberia.applocker.SplitScreen.PKG",
                                            "com.galberia.applocker.SplitScreen.PKG", true
                                    );
                                }
                            } else {
                                splitScreenActive = false;
                            }
                        } else {
                            splitScreenActive = false;
                        }
                    } else {
                        splitScreenActive = false;
                    }

                    // disable detector thread, once weve detected split screen, continue monitoring
                    // with splitScreenChecker.
                    lockManager.detector.enabled = !splitScreenActive;

                    // start a monitoring thread if in split screen mode
                    if (splitScreenActive) {
                        // Removing before posting keeps at most one pending check on the split
                        // thread.
                        splitHandler.removeCallbacks(splitScreenChecker);
                        splitHandler.postDelayed(splitScreenChecker, 100);
                    } else {
                        AccessibilityNodeInfo info;
                        try {
                            info = getRootInActiveWindow();
                        } catch (Exception ignored) {
                            FirebaseCrashlytics.getInstance().recordException(ignored);
                            return;
                        }

                        // Any missing name on the event or the root window ends the check without
                        // a report.
                        if (info == null
                                || eventInfo.packageName == null
                                || eventInfo.className == null
                                || info.getPackageName() == null
                                || info.getClassName() == null) {
                            return;
                        }

                        String pkgNameE = eventInfo.packageName.toString();
                        String className = eventInfo.className.toString();
                        String pkgName = info.getPackageName().toString();
                        @SuppressWarnings("unused") String _className = info.getClassName().toString();

                        // On API 33+ the event's package replaces the root window's package for
                        // the lookup and the report.
                        if (isApi33OrLater) {
                            pkgName = pkgNameE;
                        }

                        boolean reqResult = true;

                        // For this messaging package, the generic ViewGroup or FrameLayout class
                        // names are reported directly with lock set to true. These are not
                        // activity classes, so the activity lookup below would not find them.
                        if (pkgNameE.equalsIgnoreCase(
                                "com.facebook.orca")
                                && (className.equalsIgnoreCase(
                                "android.view.ViewGroup")
                                || className.equalsIgnoreCase(
                                "android.widget.FrameLayout"))) {
                            updateCurrentActivity(pkgNameE, className, reqResult);
                        } else {
                            // Any other event counts only if its class resolves to an activity of
                            // the package. A NameNotFoundException leaves activityInfo null and
                            // drops the event. Matches are recorded with lock set to false, so
                            // lockRunnable is not posted from here.
                            ComponentName componentName = new ComponentName(pkgName, className);
                            ActivityInfo activityInfo = null;
                            try {
                                activityInfo =
                                        pkgMgr.getActivityInfo(componentName, 0);
                            } catch (PackageManager.NameNotFoundException ignored) {
                            }
                            if (activityInfo != null) {
                                updateCurrentActivity(pkgName, className, false);
                            }
                        }
                    }
                }
            };

    /**
     * Runs on the main thread and reports lastPackage and lastClass as they are when it runs; it
     * does nothing once monitoring has stopped.
     */
    public final Runnable lockRunnable = new Runnable() {
        @Override
        public final void run() {
            LockMonitor monitor = splitScreenDetector;
            if (monitor != null) {
                monitor.onPackageEvent(lastPackage, lastClass);
            }
        }
    };


    /**
     * Lets other parts of the app turn monitoring on or off. Intents without an action are
     * ignored.
     */
    public final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ACTION_ON)) {
                FirebaseCrashlytics.getInstance().log("MyAccessibilityService: broadcastReceiver" +
                        "->ACTION_ON ");
                startMonitoring("MyAccessibilityService: ACTION_ON: ");
            } else if (intent.getAction().equals(ACTION_OFF)) {
                stopMonitoring();
            }
        }
    };

    /**
     * Records a new foreground package only when it differs from lastPackage, ignoring case. For
     * example, with lastPackage "com.a", an event for "com.b" with lock set to true stores com.b
     * and posts lockRunnable. A later "COM.B" event is then ignored. FingerprintActivity and
     * AdActivity never count as changes, so showing them leaves the previous app as current.
     */
    public final void updateCurrentActivity(String pkgName, String className, boolean lock) {
        if (!pkgName.equalsIgnoreCase(lastPackage)) {
            if (className.equalsIgnoreCase("com.galberia.applock.activities.FingerprintActivity") ||
                    className.equalsIgnoreCase("com.google.android.gms.ads.AdActivity")) {
                return;
            }
            lastPackage = pkgName;
            lastClass = className;
            if (lock) {
                mainHandler.post(lockRunnable);
            }
        }
    }

    /**
     * Returns true if any window is TYPE_SPLIT_SCREEN_DIVIDER. A failure while reading the windows
     * is printed and yields false.
     */
    public final boolean hasSplitScreenDivider() {
        try {
            for (AccessibilityWindowInfo wi : getWindows()) {
                if (wi.getType() == AccessibilityWindowInfo.TYPE_SPLIT_SCREEN_DIVIDER
                ) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void startMonitoring(String log) {
        Context context = this.getApplicationContext();
        // The stop broadcast to AppLockLiteService goes out on every call, even when this method
        // returns early below.
        context.sendBroadcast(new Intent(AppLockLiteService.actionStopApplock));
        FirebaseCrashlytics.getInstance().log(log);

          /*
            Do not start locking thread if exists already
         */
        if (splitScreenDetector != null) {
            return;
        }

        // do nothing while locking is disabled
        RoomDb roomDb = RoomDb.getDatabase(getApplicationContext());
        if (!roomDb.getGlobalDao().isEnabled()) {
            return;
        }

        // setup split screen locking thread
        splitThread = new HandlerThread("split_detector_thread");
        splitThread.start();
        Looper splitLooper = splitThread.getLooper();
        splitHandler = new Handler(splitLooper);

        // setup event locking thread
        eventThread = new HandlerThread("accessibility_event_detector_thread");
        eventThread.start();
        Looper eventLooper = eventThread.getLooper();
        eventHandler = new Handler(eventLooper);


        splitScreenDetector =
                new LockMonitor(this, true);

        lockManager =
                new DetectorManager(
                        this,
                        splitScreenDetector);
        BaseDetector detector = lockManager.detector;
        // Starts the detector's loop by posting it to the detector's own handler.
        detector.detectorHandler.post(detector);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // show the ongoing notification
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

            final NotificationChannel notificationChannel =
                    CompatUtils.createLockedAppsChannel();

            //noinspection ConstantConditions
            CompatUtils.silenceChannel(notificationChannel);

            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification =
                    CompatUtils.createNotificationBuilder(getApplicationContext())
                            .setContentText(getString(R.string.your_app_locked))
                            .setSmallIcon(R.drawable.icon)
                            .setOngoing(true)
                            .build();

            // On API 33+ the service runs in the foreground under notification id 1929. Earlier
            // versions only post the same notification, and stopMonitoring removes it the same
            // way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                startForeground(1929, notification);
            } else {
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(1929, notification);
            }
        } else {
            // Before API 26 there are no channels, so only the builder's channel id is given.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(
                            this,
                            "com.galberia.applockLockedApps");
            notificationBuilder.setSmallIcon(R.drawable.icon);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentText(
                            getString(R.string.your_app_locked));

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(1929, notificationBuilder.build());
        }
        AccessibilityUtils.ensureServiceRunning(getApplicationContext());
    }

    /**
     * Every teardown step checks for null, so this can run when monitoring never started. Pending
     * lock reports and queued checks are removed before the threads quit.
     */
    public final void stopMonitoring() {
        FirebaseCrashlytics.getInstance().log("MyAccessibilityService: stop");
        mainHandler.removeCallbacks(lockRunnable);
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        if (eventThread != null) {
            eventThread.quit();
        }
        if (splitHandler != null) {
            splitHandler.removeCallbacksAndMessages(null);
        }
        if (splitThread != null) {
            splitThread.quit();
        }
        if (lockManager != null) {
            lockManager.stop();
        }
        if (splitScreenDetector != null) {
            splitScreenDetector.stop();
        }
        // Clearing the monitor lets the next startMonitoring build a fresh set. It also turns
        // onAccessibilityEvent and lockRunnable into no-ops.
        splitScreenDetector = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        } else {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.cancel(1929);
            }

        }
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {


        // Events are dropped while monitoring is off. This also guarantees eventHandler exists
        // before it is used below.
        if (splitScreenDetector == null) {
            return;
        }

        // Events without a package or class name never reach the shared record.
        if (event == null || event.getPackageName() == null || event.getClassName() == null) {
            return;
        }

        AccessibilityEventInfo eventInfo = lastEvent;
        eventInfo.packageName = event.getPackageName().toString();
        eventInfo.className = event.getClassName().toString();
        eventInfo.eventType = event.getEventType();
        eventHandler.post(eventChecker);
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (splitScreenDetector != null) {
            // The monitor is only told about orientation changes while monitoring is running.
            splitScreenDetector.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        // pkgMgr is set before monitoring starts, since eventChecker uses it for activity lookups.
        pkgMgr = getPackageManager();
        IntentFilter intentFilter = new IntentFilter(ACTION_ON);
        intentFilter.addAction(ACTION_OFF);
        // RECEIVER_NOT_EXPORTED limits the ACTION_ON and ACTION_OFF broadcasts to those sent from
        // within the app.
        ContextCompat.registerReceiver(getApplicationContext(), actionReceiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        Log.d("MyAccessibilityService", "onServiceConnected: ");
        FirebaseCrashlytics.getInstance().log("MyAccessibilityService: onServiceConnected");
        startMonitoring("MyAccessibilityService: onServiceConnected: ");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering throws if the receiver was never registered. That case is printed, and
            // monitoring is still stopped.
            getApplicationContext().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopMonitoring();
    }
}
