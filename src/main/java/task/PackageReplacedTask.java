package task;

import android.content.Context;

import com.galberia.applock.services.AppLockLiteService;

/** After this app was updated: starts the lock again. */
public final class PackageReplacedTask implements Runnable {
    public final Context context;

    public PackageReplacedTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The tag names what started the lock. Boot uses its own tag, so the two paths can be told
        // apart.
        AppLockLiteService.startApplock(context, "PackageReplacedTask");
    }
}
