/*
 * Picks one foreground-app detector when constructed and tears down its threads in stop. If some
 * activity resolves the usage access settings intent, usage statistics are used. Otherwise an
 * analytics event records the device manufacturer and model, and the process list detector is
 * used.
 */
package app.detector;

import app.lockscreen.LockMonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Managed available detector implementations.
 * Runtime detection of detector support done here.
 */
public final class DetectorManager {

    public final BaseDetector detector;

    public DetectorManager(Context context, LockMonitor listener) {
        Intent usageAccess = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        // This only checks that the settings screen exists, not that access has been granted.
        if (usageAccess.resolveActivity(context.getPackageManager()) != null) {
            detector = new UsageStatsDetector(context, listener);
        } else {
            Context appContext = context.getApplicationContext();
            Bundle params = new Bundle();
            params.putString("manufacturer", Build.MANUFACTURER);
            params.putString("model", Build.MODEL);
            FirebaseAnalytics.getInstance(appContext).logEvent("lg_detector_started", params);
            detector = new ProcessDetector(context, listener);
        }
    }

    public void stop() {
        if (detector != null) {
            if (detector.detectorHandler != null) {
                // Removing queued callbacks first drops the detector's pending self-reposted run,
                // so polling stops before the threads quit.
                detector.detectorHandler.removeCallbacksAndMessages(null);
            }
            if (detector.processingHandler != null) {
                detector.processingHandler.removeCallbacksAndMessages(null);
            }
            if (detector.detectorThread != null) {
                // A quit HandlerThread cannot be started again, and the detector holds final
                // references to its threads, so resuming needs a new DetectorManager.
                detector.detectorThread.quit();
            }
            if (detector.processingThread != null) {
                detector.processingThread.quit();
            }
        }
    }

}
