package com.galberia.applock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.lock.settings.LockSettings;
import app.lockscreen.AppWhitelist;
import app.lockscreen.LockScreenView;

/**
 * The lock as a full-screen activity, for Settings on Android 12 and later, where the system
 * hides other apps' overlays. The right PIN or pattern is reported with the broadcast ACTION_RESULT.
 */
public class LockActivity extends Activity implements LockScreenView.LockListener {
    public static final String CLASS_NAME = LockActivity.class.getName();
    public static final String ACTION_RESULT = "com.galberia.applock.LockActivity.RESULT";

    /**
     * NEW_TASK lets a non-activity context, such as a service, start it. NO_ANIMATION shows the
     * lock at once.
     */
    public static void l(Context context, LockSettings settings, String packageName, String className) {
        context.startActivity(new Intent(context, LockActivity.class)
                .putExtra("settings", settings)
                .putExtra("package_name", packageName)
                .putExtra("class_name", className)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be the Serializable LockSettings put in by l.
        LockSettings settings = (LockSettings) getIntent().getSerializableExtra("settings");
        LockScreenView lockView = new LockScreenView(this, settings, this);
        setContentView(lockView);
        // The package name is set before the updater is posted, so the updater runs with it.
        lockView.imageUpdater.packageName = getIntent().getStringExtra("package_name");
        lockView.mainHandler.post(lockView.imageUpdater);
    }

    @Override
    public void onUnlocked(AppWhitelist.UnlockMethod method) {
        // setPackage keeps the result within this app.
        sendBroadcast(new Intent(ACTION_RESULT).setPackage(getPackageName()).putExtra("is_correct_password_entered", true));
        finish();
    }

    /**
     * Ignored: this screen ends only by unlocking or Back.
     */
    @Override
    public void onClose() {
    }

    @Override
    public boolean isLockEnabled() {
        // Reports the lock as off once this screen is finishing.
        return !isFinishing();
    }

    /** Back leaves for the home screen, not for the locked screen behind. */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
