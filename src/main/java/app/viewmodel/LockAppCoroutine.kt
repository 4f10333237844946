package app.viewmodel

import app.lock.settings.AppRecord
import app.lockscreen.DetectorBase
import kotlinx.coroutines.CoroutineScope

/**
 * Writes appSettings through the app DAO, in the caller's coroutine context, and tells the lock
 * engine.
 */
class LockAppCoroutine(private val viewModel: AppListViewModel, private val appSettings: AppRecord) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val dao = repository.database.appDao
        dao.insert(appSettings)
        DetectorBase.notify(repository.context, DetectorBase.ACTION_REFRESH_LOCK)
    }
}
