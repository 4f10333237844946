package app.viewmodel

import app.lockscreen.DetectorBase
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes packageName's stored setting through the DAO, in the caller's context, and tells the
 * lock engine.
 */
class UnlockAppCoroutine(private val viewModel: AppListViewModel, private val packageName: String) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val dao = repository.database.appDao
        dao.deleteByPackage(packageName)
        DetectorBase.notify(repository.context, DetectorBase.ACTION_REFRESH_LOCK)
    }
}
