package app.lockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Static wrappers around single platform API calls.
 */
public final class CompatUtils {

    // ── NotificationChannel ──

    /** Silences the notification channel's sound. */
    public static void silenceChannel(final NotificationChannel channel) {
        channel.setSound(null, null);
    }

    /** Hides the launcher badge for the given channel. */
    public static void hideBadge(final NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * Creates a Notification.Builder targeting the locked-apps channel.
     */
    public static Notification.Builder createNotificationBuilder(final Context context) {
        // This channel id must match the one in createLockedAppsChannel, or posts target a channel
        // that was never created.
        return new Notification.Builder(context, "com.galberia.applockLockedApps");
    }

    /** Creates the locked-apps notification channel. */
    public static NotificationChannel createLockedAppsChannel() {
        // Register this channel before any builder from createNotificationBuilder posts to it.
        return new NotificationChannel(
                "com.galberia.applockLockedApps",
                "AppLock",
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    // ── Context.registerReceiver (flags overload) ──

    /** Registers no receiver, only returns the current sticky intent; the receiver is not exported. */
    public static Intent registerStickyReceiver(final Context context, final IntentFilter filter) {
        // A null receiver registers nothing and only returns the current sticky broadcast for the
        // filter, or null if there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Does nothing. */
    public static void noOp() {}

    // ── BitmapFactory.Options ──

    /**
     * Clears the output color space.
     */
    public static void clearColorSpace(final BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

    // ── JobInfo.Builder ──

    /** Sets whether the job requires storage not low. */
    public static void setStorageNotLowRequired(final JobInfo.Builder builder, final boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    /** Registers a dynamic broadcast receiver with the {@code RECEIVER_NOT_EXPORTED} flag. */
    public static void registerNotExportedReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    // ── Canvas.clipOutRect(RectF) ──

    /** Clips out the given {@link RectF} from the canvas. */
    public static void clipOutArea(final Canvas canvas, final RectF area) {
        // Later drawing skips the given rectangle until the clip is restored.
        canvas.clipOutRect(area);
    }

    /** Does nothing. */
    public static void doNothing() {}
}
