package ads

import java.lang.ref.WeakReference

/** Matches the listener entries of one screen, and those whose screen is gone. */
class ListenerFilter(private val listener: AdManager.AdManagerListener) : (WeakReference<AdManager.AdManagerListener>) -> Boolean {
    /**
     * Compared by identity, not equals; a cleared entry matches too.
     */
    override fun invoke(entry: WeakReference<AdManager.AdManagerListener>): Boolean =
        entry.get() == null || entry.get() === listener
}
