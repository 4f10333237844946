/*
 * Reports whether the app may post notifications. The constructor caches the context and the
 * notification service. On Android N and later, isNotificationEnabled asks the notification
 * manager directly. On older releases it reads the post-notification app op through reflection and
 * treats any reflection failure as enabled.
 */
package app.compat2;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public final class NotificationChecker {
    static {
        new HashSet<>();
    }

    public final Context context;
    public final NotificationManager notificationManager;

    /**
     * Static wrappers around NotificationManager calls that exist only from API 24, so callers
     * must check the SDK level before using them.
     */
    public static final class NotificationHelper {
        public static boolean isEnabled(NotificationManager notificationManager) {
            return notificationManager.areNotificationsEnabled();
        }

        public static int getImportance(NotificationManager notificationManager) {
            return notificationManager.getImportance();
        }
    }

    public NotificationChecker(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final boolean isNotificationEnabled() {
        // Starts as true so that an app op that cannot be read leaves the result as enabled.
        boolean enabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationHelper.isEnabled(this.notificationManager);
        }
        Context ctx = this.context;
        AppOpsManager appOpsManager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo applicationInfo = ctx.getApplicationInfo();
        String packageName = ctx.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            // Older platforms: query the post-notification app op through reflection
            Class cls = Class.forName(AppOpsManager.class.getName());
            Method method = cls.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // The field is static, so the argument passed to get is ignored and the constant's
            // value is returned.
            Integer num = (Integer) cls.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
            num.intValue();
            // checkOpNoThrow returns a mode, and any mode other than 0 makes the result false.
            if (((Integer) method.invoke(appOpsManager, new Object[]{num, Integer.valueOf(uid), packageName})).intValue() != 0) {
                enabled = false;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException ignored) {
            // A missing class, method or field, an access failure or any runtime error falls back
            // to reporting notifications as enabled.
            enabled = true;
        }
        return enabled;
    }
}
