/*
 * Writes a snapshot of system and process memory figures as Crashlytics log lines, so they
 * accompany any later crash report.
 */
package app.support;

import android.app.ActivityManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class MemoryLogger {
    public static void logMemoryInfo(ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(memoryInfo);
        FirebaseCrashlytics.getInstance().log("MemoryHelper: MemoryInfo : lowMemory: " + memoryInfo.lowMemory);
        // Byte counts are divided by 1048576 with integer division, giving whole MiB; 3221225472
        // bytes is logged as 3072.
        FirebaseCrashlytics.getInstance().log("MemoryHelper: MemoryInfo : availMem: " + memoryInfo.availMem / 1048576L);
        FirebaseCrashlytics.getInstance().log("MemoryHelper: MemoryInfo : totalMem: " + memoryInfo.totalMem / 1048576L);
        FirebaseCrashlytics.getInstance().log("MemoryHelper: MemoryInfo : threshold: " + memoryInfo.threshold / 1048576L);

        // getMemoryClass already reports megabytes, so it is logged unscaled.
        int memoryClass = activityManager.getMemoryClass();
        FirebaseCrashlytics.getInstance().log("MemoryHelper: ActivityManager : getMemoryClass: " + memoryClass);


        Runtime runtime = Runtime.getRuntime();
        // These Runtime figures describe this process's Java heap, unlike the device-wide
        // MemoryInfo values above.
        FirebaseCrashlytics.getInstance().log("MemoryHelper: Runtime : totalMemory: " + runtime.totalMemory() / 1048576L);
        FirebaseCrashlytics.getInstance().log("MemoryHelper: Runtime : freeMemory: " + runtime.freeMemory() / 1048576L);
        FirebaseCrashlytics.getInstance().log("MemoryHelper: Runtime : maxMemory: " + runtime.maxMemory() / 1048576L);
    }
}
