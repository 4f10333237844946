/*
 * Provides the shared plumbing for foreground-app detectors. Each subclass polls on the detector
 * thread, posts the package and class names it finds to processingHandler, and handleAppChange
 * filters them. Accepted changes are stored in packageName and className, and a runnable is posted
 * to the main thread. That runnable reads the fields when it runs and forwards them to the
 * listener, which must be a LockMonitor because both tasks cast it. A repeat of the stored package
 * goes to checkAndTriggerOnPackageEvent, while a new package goes to onPackageEvent.
 */
package app.detector;

import app.lockscreen.LockMonitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.galberia.applock.activities.FingerprintActivity;
import com.galberia.applock.activities.LockActivity;

/**
 * Base class for all detectors. Common functionality implemented here.
 */
public abstract class BaseDetector implements Runnable {

    public final HandlerThread detectorThread;
    public final HandlerThread processingThread;
    public final Handler detectorHandler;
    public final Handler processingHandler;
    public final AppChangeListener listener;
    public final Handler mainHandler;
    /**
     * Last accepted package, compared case-insensitively with each new event. Because it starts
     * empty, an empty package is first treated as a repeat.
     */
    public String packageName = "";
    public String className = "";
    public final boolean suspended;
    public boolean enabled = true;

    /**
     * Detectors use this runnable to send event to listener
     */
    public final Runnable lockTask = new Runnable() {
        @Override
        public void run() {
            // enabled is read on the main thread when the task runs, so events queued before it
            // was cleared are dropped.
            if (enabled) {
                ((LockMonitor) listener).onPackageEvent(packageName, className);
            }
        }
    };

    /**
     * Detector use this runnable to check visibility of lock screen or trigger listener without checking
     */
    public final Runnable checkLockTask = new Runnable() {
        @Override
        public void run() {
            if (enabled) {
                ((LockMonitor) listener).checkAndTriggerOnPackageEvent(packageName, className);
            }
        }
    };

    public BaseDetector(AppChangeListener listener) {
        this.detectorThread = new HandlerThread("EventDetectorThread");
        this.detectorThread.start();
        this.detectorHandler = new Handler(detectorThread.getLooper());

        this.processingThread = new HandlerThread("EventProcessingThread");
        this.processingThread.start();
        this.processingHandler = new Handler(detectorThread.getLooper(), new DetectorCallback(this));

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.listener = listener;
        this.suspended = false;
    }

    /**
     * Method for different detectors to send event to listener
     */
    public final void handleAppChange(String packageName, String className) {
        // Wallet and recents screens are mapped to fixed package keys
        if (className.equalsIgnoreCase("com.google.android.gms.pay.main.PayActivity")) {
            packageName = "com.google.android.apps.walletnfcrel";
        } else if (className.startsWith("com.android.systemui.recents.")
                || className.startsWith("com.android.systemui.recent.")
                || className.startsWith("com.android.quickstep.RecentsActivity")) {
            packageName = "com.galberia.applocker.RecentsActivity.PKG";
        }
        // Runs after the remapping, so two different recents activities both compare against the
        // fixed recents key and the second one counts as a repeat.
        if (packageName.equalsIgnoreCase(this.packageName)) {
            if (!suspended) {
                // The fields are written before posting because the posted task reads them later
                // on the main thread.
                this.packageName = packageName;
                this.className = className;
                mainHandler.post(checkLockTask);
            }
        } else {
            // Events from the app itself are forwarded unless they come from its fingerprint or
            // lock screens or from the ad activity class. As a result, the lock screens never
            // count as a new foreground app.
            if ("com.galberia.applock".equalsIgnoreCase(packageName)) {
                if (!className.equalsIgnoreCase(FingerprintActivity.CLASS_NAME)
                        && !className.equalsIgnoreCase(LockActivity.CLASS_NAME)) {
                    // A class containing "facebook" is forwarded directly. Every other class
                    // reaches the same forwarding unless it is the ad activity.
                    if (className.contains("facebook")) {
                        this.packageName = packageName;
                        this.className = className;
                        mainHandler.post(lockTask);
                    } else {
                        if (!className.equalsIgnoreCase("com.google.android.gms.ads" +
                                ".AdActivity")) {
                            this.packageName = packageName;
                            this.className = className;
                            mainHandler.post(lockTask);
                        }
                    }
                }

            } else if (!className.equalsIgnoreCase("com.google.android.apps.gsa.staticplugins" +
                    ".opa.OpaActivity")) {
                // Other packages are forwarded unless the class is the OpaActivity named in the
                // condition. That event leaves the stored package and class unchanged.
                this.packageName = packageName;
                this.className = className;
                mainHandler.post(lockTask);
            }
        }
    }

}
