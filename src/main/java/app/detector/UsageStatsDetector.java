/*
 * Finds the foreground activity from usage events. It polls every 50 ms on the detector thread and
 * posts each newer resume event to handleAppChange through processingHandler.
 */
package app.detector;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

/**
 * Event detector using {@link UsageStatsManager}
 */
public final class UsageStatsDetector extends BaseDetector {

    public final UsageStatsManager usageStats;
    public long lastTimestamp = 0;
    /**
     * One Event instance is reused, and getNextEvent refills it on every iteration.
     */
    public final UsageEvents.Event event = new UsageEvents.Event();
    public String foregroundPackage = "";
    public String foregroundClass = "";

    public UsageStatsDetector(Context context, AppChangeListener listener) {
        super(listener);
        this.usageStats = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Send task to process
     */
    public final Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            handleAppChange(foregroundPackage, foregroundClass);
        }
    };

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Queries a window ten seconds wide around now. Consecutive polls overlap heavily, so
        // lastTimestamp filters out events already seen.
        UsageEvents usageEvents = usageStats.queryEvents(now - 5000, now + 5000);
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED
                    && event.getTimeStamp() > lastTimestamp) {
                lastTimestamp = event.getTimeStamp();
                foregroundPackage = event.getPackageName();
                foregroundClass = event.getClassName();
                processingHandler.post(notifyTask);
            }
        }
        // Re-posts itself, so polling continues until the handler's callbacks are removed.
        detectorHandler.postDelayed(this, 50);
    }
}
