/*
 * A completion listener that first forwards the task to the wrapped listener, if there is one,
 * then reports the task's exception to Crashlytics.
 */
package app.support;

import app.lockscreen.RefreshCompleteListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsCompleteListener implements OnCompleteListener<Boolean> {

    public final OnCompleteListener delegate;

    public CrashlyticsCompleteListener(RefreshCompleteListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onComplete(Task<Boolean> task) {
        OnCompleteListener listener = this.delegate;
        if (listener != null) {
            listener.onComplete(task);
        }
        // Only a failed task that carries an exception is recorded; successes and failures without
        // an exception are skipped.
        if (task.isSuccessful() || task.getException() == null) {
            return;
        }
        FirebaseCrashlytics.getInstance().recordException(task.getException());
    }
}
