package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * JvmSuppressWildcards keeps Long without a wildcard in the Java signature.
 */
class GetLockedAppsCoroutine(private val viewModel: AppListViewModel) : suspend (CoroutineScope) -> Map<String,@JvmSuppressWildcards Long> {
    override suspend operator fun invoke(scope: CoroutineScope): Map<String,Long> {
        return viewModel.repository.getLockedAppsMap()
    }
}
