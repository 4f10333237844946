package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Deletes packageName's stored setting through the DAO, in the caller's context.
 */
class UnlockAppCoroutine(private val viewModel: AppListViewModel, private val packageName: String) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val dao = repository.database.dao()
        dao.deleteAppSetting(packageName)
    }
}
