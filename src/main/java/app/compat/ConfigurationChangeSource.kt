/*
 * Declares add and remove calls for Consumer listeners of Configuration values; the implementer
 * decides when to deliver them.
 */
package app.compat

import android.content.res.Configuration
import androidx.core.util.Consumer

interface ConfigurationChangeSource {
    fun addOnConfigurationChangedListener(listener: Consumer<Configuration>)

    fun removeOnConfigurationChangedListener(listener: Consumer<Configuration>)
}
