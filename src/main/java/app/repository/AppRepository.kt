package app.repository

import android.content.Context
import androidx.lifecycle.LiveData
import app.lock.settings.LockSettings
import app.model.AppInfo
import com.galberia.applock.room.RoomDb

/** The app's database, for the view models. */
class AppRepository(val context: Context) {
    @JvmField
    val database: RoomDb = RoomDb.getDatabase(context)

    /**
     * Each read asks the DAO for its LiveData again.
     */
    val allGlobalSettingsLiveData: LiveData<LockSettings>
        get() = database.globalDao.observable

    /** The locked apps by package name. */
    fun getLockedAppsMap(): HashMap<String, AppInfo> {
        val map = HashMap<String, AppInfo>()
        for (record in database.appDao.all) {
            // Only the package name is filled in. A package name that appears twice keeps a single
            // entry.
            map[record.packageName] = AppInfo().apply { packageName = record.packageName }
        }
        return map
    }
}

/**
 * Both names refer to the same class.
 */
typealias GlobalSettingsRepository = AppRepository
