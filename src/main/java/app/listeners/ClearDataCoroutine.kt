package app.listeners

import com.galberia.applock.activities.MainActivity
import com.galberia.applock.room.RoomDb
import entities.GlobalSettings

class ClearDataCoroutine(private val activity: MainActivity) {
    fun clearData() {
        val roomDb = RoomDb.getDatabase(activity.applicationContext)
        val dao = roomDb.globalDao
        // A new default GlobalSettings row is inserted before the app rows are cleared. The
        // activity closes only after both steps.
        dao.insert(GlobalSettings())
        RoomDb.getDatabase(activity.applicationContext).appDao.clearAll()
        activity.finish()
    }
}
