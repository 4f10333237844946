/*
 * Runs off the main thread to look up whether one fixed package is installed, and stores the
 * answer in lockView.deletedAppInstalled, which ImageUpdater reads when deciding on the
 * promotional banner. Only a NameNotFoundException counts as not installed.
 */
package app.lockscreen;

import android.content.pm.PackageManager;

/**
 * InstalledChecker - Checks if the WhatsDeleted app is installed
 */
public final class InstalledChecker implements Runnable {
    public final LockScreenView lockView;

    public InstalledChecker(LockScreenView lockView) {
        this.lockView = lockView;
    }

    @Override
    public void run() {
        PackageManager pm = lockView.context.getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo("com.cocostudios.whatsdeleted", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        lockView.deletedAppInstalled = installed;
    }
}
