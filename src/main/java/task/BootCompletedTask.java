/*
 * When run, starts the app lock through AppLockLiteService.startApplock, using the context given
 * at construction and the fixed label "BootCompletedTask".
 */
package task;

import android.content.Context;

import com.galberia.applock.services.AppLockLiteService;

/** After boot: starts the lock. */
public final class BootCompletedTask implements Runnable {
    public final Context context;

    public BootCompletedTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppLockLiteService.startApplock(context, "BootCompletedTask");
    }
}
