/*
 * Declares add and remove calls for Consumer listeners that receive Int values from the
 * implementer.
 */
package app.compat

import androidx.core.util.Consumer

interface TrimMemorySource {
    fun addOnTrimMemoryListener(listener: Consumer<Int>)

    fun removeOnTrimMemoryListener(listener: Consumer<Int>)
}
