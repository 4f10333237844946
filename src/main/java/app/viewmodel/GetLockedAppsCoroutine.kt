/*
 * Returns the repository's locked-apps map in the caller's coroutine context; the scope argument
 * is unused.
 */
package app.viewmodel

import app.model.AppInfo
import kotlinx.coroutines.CoroutineScope

class GetLockedAppsCoroutine(private val viewModel: AppListViewModel) : suspend (CoroutineScope) -> HashMap<String, AppInfo> {
    override suspend operator fun invoke(scope: CoroutineScope): HashMap<String, AppInfo> {
        return viewModel.repository.getLockedAppsMap()
    }
}
