package app.viewmodel

import app.lock.settings.AppRecord
import kotlinx.coroutines.CoroutineScope

/**
 * Writes appSettings through insertAppSetting, in the caller's coroutine context.
 */
class LockAppCoroutine(private val viewModel: AppListViewModel, private val appSettings: AppRecord) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val dao = repository.database.dao()
        dao.insertAppSetting(settings = appSettings)
    }
}
