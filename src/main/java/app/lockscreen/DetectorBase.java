package app.lockscreen;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.detector.AppChangeListener;
import app.lock.settings.AppRecord;
import app.lock.settings.LockSettings;
import app.util.ValueTriple;

import com.galberia.applock.activities.FingerprintActivity;
import com.galberia.applock.room.RoomDb;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The lock's state and its overlay: which apps are locked, whether the lock shows, and until when
 * an unlocked app stays open. LockMonitor decides; this class carries it out.
 */
public abstract class DetectorBase implements AppChangeListener {
    /**
     * Sent through notify(), which limits delivery to this app's package.
     */
    public static final String ACTION_REFRESH_LOCK = "com.galberia.applock.ACTION_REFRESH_LOCK";
    public static final String ACTION_SETTINGS_CHANGED = "com.galberia.applock.ACTION_SETTINGS_CHANGED";
    public static final String ACTION_FINGERPRINT_RESULT = "com.galberia.applock.ACTION_FINGERPRINT_AUTHENTICATION";

    public final Context context;
    public final boolean overlayHandled;
    public final RoomDb repository;
    public final BroadcastReceiver receiver;
    public final BroadcastReceiver packageReceiver;
    public final KeyguardManager keyguard;
    public final WindowManager windowManager;
    /**
     * On the main looper, so delayedCheck and the window changes run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable delayedCheck;
    public final RefreshCompleteListener refreshListener;
    /** Sends the user home, away from a Settings screen that would take the overlay away. */
    public final Intent overlayIntent = new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    /** The locked apps by package; an AppRecord's rowId is the time until which it stays unlocked. */
    public final Map<String, AppRecord> packageMap = new ConcurrentHashMap<>();
    public LockSettings settings;
    public final LockScreenView lockView;
    public boolean screenOn;
    public boolean locked;
    public boolean overlayShown;
    /**
     * "" rather than null, so comparisons need no null check.
     */
    public String lastPackageName = "";
    public String lastClassName = "";
    /** The app that the lock shows for; "" when none. */
    public String lockedPackageName = "";
    public String lockedClassName = "";
    /**
     * Null until the first lockPackage call.
     */
    public ValueTriple pendingLock;

    /** Tells the running lock engine that locks or settings changed. */
    public static void notify(Context context, String action) {
        // setPackage makes the broadcast explicit, so other apps do not receive it.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public DetectorBase(Context context, boolean overlayHandled) {
        this.context = context;
        this.overlayHandled = overlayHandled;
        this.repository = RoomDb.getDatabase(context);
        // With no stored row, the defaults of a new LockSettings are used.
        LockSettings saved = repository.getGlobalDao().getSettings();
        this.settings = saved != null ? saved : new LockSettings();
        // packageMap is still empty here, so no unlocked-until time is carried over on the first
        // load.
        loadLockedApps();
        this.keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenOn = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
        // Every subclass must be a LockMonitor, or this cast throws ClassCastException.
        LockMonitor monitor = (LockMonitor) this;
        this.delayedCheck = new DelayedCheckRunnable(monitor);
        this.refreshListener = new RefreshCompleteListener(monitor);
        this.receiver = new ScreenStateReceiver(monitor);
        // settings must already be set here, since the view is built with it.
        this.lockView = new LockScreenView(context, settings, new UnlockCallback(monitor));
        this.packageReceiver = new PackageChangeReceiver(monitor);
        // ACTION_PACKAGE_ADDED carries the package as a package: URI; without this scheme the
        // filter matches nothing.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        // System broadcasts still reach a not-exported receiver; other apps' broadcasts do not.
        ContextCompat.registerReceiver(context, packageReceiver, packageFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Reads the locked apps again; apps still locked keep their unlocked-until time. */
    private void loadLockedApps() {
        // Copied before clearing, so the old unlocked-until times survive the reload.
        Map<String, AppRecord> previous = new ConcurrentHashMap<>(packageMap);
        packageMap.clear();
        for (AppRecord record : repository.getAppDao().getAll()) {
            // Matched by package; an app that is no longer locked is dropped along with its time.
            AppRecord old = previous.get(record.packageName);
            if (old != null) {
                record.rowId = old.rowId;
            }
            packageMap.put(record.packageName, record);
        }
    }

    /** Keeps the app that the lock is for; with fingerprint on, asks for the fingerprint. */
    public void lockPackage(String packageName, String className) {
        // Kept whether or not the fingerprint screen starts.
        pendingLock = new ValueTriple(System.currentTimeMillis(), packageName, className);
        // Whitelisted keys stand for no installed app, so they never get the fingerprint screen.
        if (settings.useFingerprint && settings.shouldUseFingerprintActivity
                && !AppWhitelist.whitelist.contains(packageName)) {
            // NEW_TASK is needed because this context need not be an Activity.
            context.startActivity(new Intent(context, FingerprintActivity.class)
                    .putExtra("package_name", packageName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
        }
    }

    /** The app that the lock shows for ("" for none). */
    public void updateLockState(String packageName, String className) {
        lockedPackageName = packageName;
        lockedClassName = className;
    }

    /** Adds the lock view as a full-screen window over every app. */
    public void showLock() {
        // A view can be added only once; adding it while attached throws.
        if (lockView.getParent() == null) {
            int type;
            if (overlayHandled) {
                // The accessibility overlay type can only be added from a running accessibility
                // service's context, and it needs no overlay permission.
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8, apps cannot use TYPE_PHONE; APPLICATION_OVERLAY needs the
                // draw-over-apps permission.
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // NOT_FOCUSABLE gives the window no key focus, so keys go to the app behind; touches
            // still land on this full-screen view.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(lockView, params);
        }
        // Set even when the view was already attached, so a repeat call is harmless.
        overlayShown = true;
        locked = true;
    }

    /** lock false takes the lock away; lock true (screen off while locked) keeps it showing. */
    public void setLockState(String reason, boolean lock) {
        // Every change is logged to Crashlytics with its reason.
        FirebaseCrashlytics.getInstance().log("setLockState: " + reason + ": " + lock);
        if (lock) {
            // true only keeps a lock that was showing; it never shows a new one.
            if (overlayShown) {
                showLock();
            }
            return;
        }
        removeOverlay();
        locked = false;
        // "" marks no locked app, so a later prepareUnlock finds no record.
        updateLockState("", "");
    }

    private void removeOverlay() {
        overlayShown = false;
        if (lockView.getParent() != null) {
            // Removed at once, so getParent() is null right after and showLock can add the view
            // again straight away.
            windowManager.removeViewImmediate(lockView);
        }
    }

    /** The locked app stays open until screen off (timeout -1), or for timeout minutes. */
    public void prepareUnlock() {
        // Reads lockedPackageName, so call it before updateLockState("", ""). A package that has
        // no record is left alone.
        AppRecord record = packageMap.get(lockedPackageName);
        if (record == null) {
            return;
        }
        int timeout = settings.timeout;
        long now = System.currentTimeMillis();
        // Minutes as a long avoid int overflow: timeout 5 at now 1,000,000 gives 1,300,000. -1
        // never expires by time; 0 expires at once.
        record.rowId = timeout == -1 ? Long.MAX_VALUE : now + timeout * 60_000L;
    }

    /** After locks changed: reads them again and looks at the foreground app again. */
    public void reapplyLock() {
        loadLockedApps();
        // Posted rather than run, so the check runs on the main thread after the current work.
        handler.post(delayedCheck);
    }

    public void reloadSettings() {
        LockSettings saved = repository.getGlobalDao().getSettings();
        // With no stored row, the current settings stay.
        if (saved != null) {
            settings = saved;
            lockView.setGlobalSettings(saved);
        }
    }

    public void onOrientationChanged(int orientation) {
        lockView.applyOrientation(orientation);
    }

    /** The same app again: shows the lock again if the system took its window away. */
    @Override
    public void checkAndTriggerOnPackageEvent(String packageName, String className) {
        // Only re-adds a lock that should be up, when the system removed its window without
        // removeOverlay.
        if (locked && overlayShown && lockView.getParent() == null) {
            showLock();
        }
    }

    public void stop() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // recorded, not rethrown.
        try {
            context.unregisterReceiver(receiver);
            context.unregisterReceiver(packageReceiver);
        } catch (IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // A null token drops every pending callback, so delayedCheck cannot run after stop.
        handler.removeCallbacksAndMessages(null);
        // The lock view's pending work is dropped too.
        lockView.handler.removeCallbacksAndMessages(null);
        removeOverlay();
        locked = false;
    }
}
