/*
 * A scheduled job checks the two lock mechanisms against each other. Each run starts a background
 * thread that looks for AppLockLiteService among the app's running services and asks whether the
 * accessibility service is running. If both are up, it broadcasts a stop to AppLockLiteService and
 * records a non-fatal error. If neither is up, it restarts AppLockLiteService when the lock is
 * enabled and permissions allow, except on two excluded manufacturers. onStartJob also runs an
 * accessibility restart check inline and reports the job as still running.
 */
package com.galberia.applock.services;

import app.permission.AccessibilityUtils;

import app.support.PermissionUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.galberia.applock.room.RoomDb;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class WatchDogService extends JobService {
    public static final int jobId = 0;


    public final Runnable watchdogRunnable = new Runnable() {
        @Override
        public final void run() {
            boolean serviceRunning = false;
            WatchDogService watchDogService = WatchDogService.this;
            Context context = watchDogService.getApplicationContext();
            ActivityManager manager = (ActivityManager) watchDogService.getSystemService(Context.ACTIVITY_SERVICE);
            // Since API 26 getRunningServices returns only the caller's own services, which is
            // enough to find this app's service; MAX_VALUE puts no limit on the list.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (AppLockLiteService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                    serviceRunning = true;
                    break;
                }
            }

            boolean accessibilityRunning = PermissionUtils.isAccessibilityServiceRunning(context);
            if (serviceRunning && accessibilityRunning) {
                // Received by AppLockLiteService.actionReceiver, which stops both controllers and
                // ends the service after 10 s unless a start comes first.
                watchDogService.getApplicationContext().sendBroadcast(new Intent(AppLockLiteService.actionStopApplock));

                FirebaseCrashlytics.getInstance().log("WatchDogService: both services are running we have to stop one");
                // recordException files a non-fatal report, so the overlap shows up in
                // Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Both services running in WatchDogService exception"));
            } else {
                boolean neitherRunning = !serviceRunning && !accessibilityRunning;
                // With exactly one mechanism running there is nothing to do. The restart also
                // skips devices whose manufacturer matches either excluded name, compared without
                // regard to case.
                if (neitherRunning && !Build.MANUFACTURER.equalsIgnoreCase("XIAOMI") && !Build.MANUFACTURER.equalsIgnoreCase("ZTE")) {
                    // Uses the same enabled and permission checks as
                    // AppLockLiteService.startApplock, but starts the foreground service directly.
                    if (RoomDb.getDatabase(context).getGlobalDao().isEnabled()
                            && PermissionUtils.hasOverlayPermission(context)
                            && PermissionUtils.hasUsageAccess(context)) {
                        Intent myService = new Intent(context, AppLockLiteService.class);
                        // Appears in the service's onStartCommand breadcrumb.
                        myService.putExtra("started_by", "WatchDogService");
                        ContextCompat.startForegroundService(context, myService);
                        Bundle bundle = new Bundle();
                        bundle.putString("manufacturer", Build.MANUFACTURER);
                        bundle.putString("model", Build.MODEL);
                        // Records which manufacturer and model needed a restart.
                        FirebaseAnalytics.getInstance(context).logEvent("service_started_from_watchdog", bundle);
                    }
                }
            }
        }
    };




    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        // The check runs off the main thread while the restart check below runs inline. Its
        // failures are recorded but do not fail the job. The thread finishes the job when the
        // check is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                watchdogRunnable.run();
                // false asks JobScheduler not to reschedule this run.
                jobFinished(jobParameters, false);
            }
        }).start();
        try {
            AccessibilityUtils.restartIfNeeded(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // True tells JobScheduler that work may still be running after this method returns, until
        // jobFinished is called.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        // false means a job stopped early by the system is not rescheduled; nothing here
        // interrupts the worker thread.
        return false;
    }
}
