/*
 * Publishes the device's launchable apps, minus this app, as a LiveData list. Loading starts in
 * the constructor and can be run again through loadInstalledApps. Inside viewModelScope, the
 * package query, label loading and sort run on the IO dispatcher, and the result is posted from
 * the main dispatcher. The repository is public so the coroutine classes in this package can reach
 * its database and locked-apps map.
 */
package app.viewmodel

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.model.AppInfo
import app.repository.AppRepository
import app.support.PriorityComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Collections

class AppListViewModel(application: Application, val repository: AppRepository) :
    AndroidViewModel(application) {
    /**
     * Builds its own AppRepository for callers that pass only an Application.
     */
    constructor(application: Application) : this(application, AppRepository(application))

    private val appsLiveData = MutableLiveData<List<AppInfo>>()
    val appsList: LiveData<List<AppInfo>> = appsLiveData
    init {
        loadInstalledApps()
    }
    fun loadInstalledApps() {
        viewModelScope.launch(context=Dispatchers.Main) {
            val apps: List<AppInfo> = async(context = Dispatchers.IO) {
                // This app's own package name, used below to leave it out of the list.
                val packageName = repository.context.packageName
                val mainIntent = Intent(Intent.ACTION_MAIN, null)
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                val packageManager = repository.context.packageManager
                // Android 13 and later take the flags as ResolveInfoFlags; both branches pass no
                // flags.
                val infoList = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) packageManager.queryIntentActivities(
                    /* intent = */ mainIntent,
                    /* flags = */ PackageManager.ResolveInfoFlags.of(0)
                ) else packageManager.queryIntentActivities(/* intent = */ mainIntent, /* flags = */ 0)

                val apps = ArrayList<AppInfo>()
                run {
                    var infoList_size = (infoList.size)
                    var index = (0)
                    while(index<infoList_size){
                        val info = infoList.get(index)

                        // Entries are per launcher activity, so a package with two launcher
                        // activities appears twice.
                        if (info.activityInfo.packageName != packageName) {
                            val appInfo = AppInfo()
                            appInfo.appName =
                                info.activityInfo.loadLabel(packageManager).toString()
                            appInfo.packageName = info.activityInfo.packageName
                            apps.add(appInfo)
                        }
                        ++index
                    }
                }
                // The order comes from PriorityComparator, built from the locked-apps map as read
                // at this moment on the IO thread.
                Collections.sort(
                    /* list = */
                    apps,
                    /* c = */
                    PriorityComparator(repository.getLockedAppsMap())
                )
                apps
            }.await()

            appsLiveData.postValue(apps)

        }
    }
}
