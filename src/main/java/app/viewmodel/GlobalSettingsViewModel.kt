package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.lock.settings.LockSettings
import app.repository.GlobalSettingsRepository

class GlobalSettingsViewModel(
    application: Application,
    val repository: GlobalSettingsRepository
) : AndroidViewModel(application) {

    /**
     * Runs on the calling thread, with no coroutine or dispatcher involved.
     */
    fun saveGlobalSettings(globalSettings: LockSettings){
        repository.database.settingsDao().save(globalSettings)
    }
}
