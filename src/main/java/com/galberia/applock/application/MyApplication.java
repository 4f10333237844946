/*
 * Sets the application up in each process it starts in. It runs the app's own initializer and
 * Firebase, then works out the current process name. On Android P and later, the ":locks" process
 * gets its own WebView data directory. Only the primary process applies the saved theme and
 * records the version code. Memory callbacks log to Crashlytics, and at critical pressure they
 * clear Glide's in-memory cache.
 */
package com.galberia.applock.application;

import app.base.BaseApplication;

import app.lock.ui.ThemeDialogHolder;

import app.prefs.AppPreferences;

import app.startup.AppInitializer;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class MyApplication extends BaseApplication {

    @Override
    public final void onCreate() {
        super.onCreate();

        AppInitializer.init(this);
        FirebaseApp.initializeApp(this);

        // resolve the name of the process this application runs in
        Context context = getApplicationContext();
        String processName = null;
        // Application.getProcessName only exists from API 28. Older versions scan the running
        // processes for the entry whose pid matches this process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = null;
            // If the process list cannot be read, the failure is printed and reported, and
            // processName stays null.
            try {
                runningApps = activityManager.getRunningAppProcesses();
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            if (runningApps != null && !runningApps.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo proc : runningApps) {
                    if (proc.pid == android.os.Process.myPid()) {
                        processName = proc.processName;
                        break;
                    }
                }
            }
        }
        // A missing name is only reported. Both flags below then come out false, so neither
        // process-specific branch runs.
        if (processName == null || processName.isEmpty()) {
            FirebaseCrashlytics.getInstance()
                    .recordException(
                            new Exception("processName is null or empty in MyApplication"));
        }
        boolean isLocksProcess = "com.galberia.applock:locks".equals(processName);
        boolean isPrimaryProcess = "com.galberia.applock".equals(processName);

        if (isLocksProcess || isPrimaryProcess) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // only in the ":locks" process
                if (!isPrimaryProcess) {
                    // Since Android P, WebView throws when two processes of one app share a data
                    // directory, so the second process gets the "locks" suffix. This call must
                    // come before any WebView is used in that process.
                    WebView.setDataDirectorySuffix("locks");
                }
            }
        }

        // apply the saved theme and store the current version code in the main process
        if (isPrimaryProcess) {
            // Theme 3 is used when no theme has been saved yet.
            int theme = AppPreferences.getInstance(this).preferences.getInt("KEY_CURRENT_THEME", 3);
            ThemeDialogHolder.applyTheme(theme);
            AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
            // The stored value is only rewritten when it differs. On first run the -1 default
            // never matches 179, so 179 is stored.
            if (179 != appPreferences.preferences.getInt("app_version_code", -1)) {
                appPreferences.preferences.edit().putInt("app_version_code", 179).apply();
            }
        }
    }

    @Override
    public final void onLowMemory() {
        FirebaseCrashlytics.getInstance().log("onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public final void onTrimMemory(int level) {
        FirebaseCrashlytics.getInstance().log("onTrimMemory(): level: " + level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL clears Glide's memory cache; every other level is just
        // logged.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            Glide.get(getApplicationContext()).clearMemory();
        }
        super.onTrimMemory(level);
    }
}
