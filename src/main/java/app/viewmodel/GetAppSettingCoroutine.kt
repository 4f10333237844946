/*
 * Reads one package's stored record through the app DAO, in the caller's coroutine context; the
 * declared result is nullable.
 */
package app.viewmodel

import app.lock.settings.AppRecord
import app.repository.AppRepository
import kotlinx.coroutines.CoroutineScope

class GetAppSettingCoroutine(private val viewModel: AppListViewModel, private val packageName: String) : suspend (CoroutineScope) -> AppRecord? {
    override suspend operator fun invoke(scope: CoroutineScope): AppRecord? {
        val repository: AppRepository = viewModel.repository
        val dao = repository.database.appDao
        return dao.getByPackage(packageName)
    }
}
