package com.galberia.applock.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.lockscreen.DetectorBase;

import com.galberia.applock.R;

/**
 * Asks for the fingerprint over a locked app and reports the result to the lock with
 * DetectorBase.ACTION_FINGERPRINT_RESULT. It closes itself on the local broadcast ACTION_CLOSE,
 * sent when the app was unlocked with the PIN or pattern instead.
 */
public class FingerprintActivity extends FragmentActivity {
    /**
     * Must stay equal to this class's full name.
     */
    public static final String CLASS_NAME = "com.galberia.applock.activities.FingerprintActivity";
    public static final String ACTION_CLOSE = "com.galberia.applock.FingerprintActivity.CLOSE";

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the prompt shows, so a close sent while it is open is not missed. It
        // is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
        // Callbacks run on the main thread, so they may call finish directly.
        BiometricPrompt prompt = new BiometricPrompt(this, ContextCompat.getMainExecutor(this),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                        report(true);
                        finish();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // The prompt stays open after a failed read so the user can try again;
                        // only the result is reported.
                        report(false);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                        // Cancel, the negative button and lockouts end here without a report.
                        finish();
                    }
                });
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.app_name))
                .setNegativeButtonText(getString(R.string.cancel))
                .build());
    }

    private void report(boolean authenticated) {
        // setPackage keeps the result within this app's own receivers.
        sendBroadcast(new Intent(DetectorBase.ACTION_FINGERPRINT_RESULT).setPackage(getPackageName())
                .putExtra("authentication", authenticated));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
