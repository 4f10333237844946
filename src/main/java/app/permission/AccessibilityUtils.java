package app.permission;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.support.PermissionUtils;

import com.galberia.applock.newapplock.MyAccessibilityService;
import com.galberia.applock.services.WatchDogService;

import java.util.concurrent.TimeUnit;

/**
 * Keeping the lock alive: the watchdog job and the accessibility service.
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    public static boolean isSamsungDevice() {
        // Case-insensitive, so any casing of the maker's name matches.
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    /** Schedules the periodic WatchDogService job unless it is scheduled already. */
    public static void ensureServiceRunning(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling an existing id would replace the job and restart its period, so a pending job
        // is left alone.
        if (scheduler.getPendingJob(WatchDogService.jobId) == null) {
            scheduler.schedule(new JobInfo.Builder(WatchDogService.jobId, new ComponentName(context, WatchDogService.class))
                    .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                    .setPersisted(true)
                    .build());
        }
    }

    /**
     * When the accessibility service is switched on in Settings but the system does not run it,
     * disabling and enabling its component makes the system bind it again.
     */
    public static void restartIfNeeded(Context context) {
        if (PermissionUtils.isAccessibilitySettingsOn(context) && !PermissionUtils.isAccessibilityServiceRunning(context)) {
            PackageManager packageManager = context.getPackageManager();
            ComponentName service = new ComponentName(context, MyAccessibilityService.class);
            // Disable first, then enable; DONT_KILL_APP keeps the app's process running through
            // both changes.
            packageManager.setComponentEnabledSetting(service,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            packageManager.setComponentEnabledSetting(service,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
