/*
 * Exposes the global lock settings three ways. A blocking write saves them and then sends
 * ACTION_SETTINGS_CHANGED to the lock engine, a blocking read goes straight to the DAO, and the
 * repository's LiveData serves observers.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.lock.settings.LockSettings
import app.lockscreen.DetectorBase
import app.repository.GlobalSettingsRepository

class GlobalSettingsViewModel(
    application: Application,
    @JvmField val repository: GlobalSettingsRepository
) : AndroidViewModel(application) {
    /**
     * Builds its own repository when only an Application is given.
     */
    constructor(application: Application) : this(application, GlobalSettingsRepository(application))


    /**
     * Runs on the calling thread, with no coroutine or dispatcher involved, and tells the lock
     * engine.
     */
    fun saveGlobalSettings(globalSettings: LockSettings){
        repository.database.globalDao.saveSettings(globalSettings)
        DetectorBase.notify(getApplication(), DetectorBase.ACTION_SETTINGS_CHANGED)
    }

    fun getAllGlobalSettingsSimple(): LockSettings = repository.database.globalDao.settings

    fun getAllGlobalSettingsLiveData(): LiveData<LockSettings> = repository.allGlobalSettingsLiveData
}
