/*
 * Keeps one runnable per token and hands each to the scheduler with a fixed 90-minute delay. The
 * map is guarded by lock, while the scheduler calls run outside it.
 */
package app.work

import app.scheduling.RunnableScheduler
import app.scheduling.WorkCallback
import app.scheduling.WorkToken
import app.tasks.TrackedRunnable
import java.util.concurrent.TimeUnit

class DelayedWorkTracker(
    private val scheduler: RunnableScheduler,
    private val callback:WorkCallback
) {
    private val delayMillis=TimeUnit.MINUTES.toMillis(90L)
    private val lock = Any()
    private val tokenToRunnable = LinkedHashMap<WorkToken, Runnable>()
    fun cancel(token: WorkToken) {
        // Removing under the lock hands a given entry to only one caller; an unknown token does
        // nothing.
        val runnable = synchronized(lock) { tokenToRunnable.remove(token) }
        if (runnable != null) scheduler.b(runnable)
    }

    fun schedule(token: WorkToken) {
        // action id 3 of TrackedRunnable, bound to this tracker and token
        val runnable = TrackedRunnable(3, this@DelayedWorkTracker, token)
        // A second schedule for the same token replaces the stored entry, so cancel afterwards
        // removes only the latest runnable.
        synchronized(lock) { tokenToRunnable.put(/* key = */ token, /* value = */ runnable) }
        scheduler.a(/* runnable = */ runnable, /* delayMillis = */ delayMillis)
    }
}
