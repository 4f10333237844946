/*
 * Keeps the installed apps whose name contains the query, comparing both in lowercase under the
 * default locale, and sorts the matches with PriorityComparator. It runs in the caller's context.
 */
package app.viewmodel

import app.model.AppInfo
import app.support.PriorityComparator
import kotlinx.coroutines.CoroutineScope
import java.util.Collections
import java.util.Locale

class FilterAppsCoroutine(
    private val viewModel: AppListViewModel,
    private val query: String,
    private val installedApps: List<AppInfo>
) : suspend (CoroutineScope) -> ArrayList<AppInfo> {
    override suspend operator fun invoke(scope: CoroutineScope): ArrayList<AppInfo> {
        val lockedAppMap =viewModel.repository. getLockedAppsMap()
        val filteredApps = ArrayList<AppInfo>()
        // An empty query keeps every app, since every name contains the empty string.
        val lowercaseQuery = query.lowercase(locale = Locale.getDefault())
        for (app in installedApps) {
            if (app.appName.lowercase(locale = Locale.getDefault())
                    .contains(other = lowercaseQuery)
            ) {
                filteredApps.add(element = app)
            }
        }

        Collections.sort(
            /* list = */
            filteredApps,
            /* c = */
            PriorityComparator(lockedAppMap)
        )
        return filteredApps
    }
}
