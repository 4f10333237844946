package app.listeners

import com.galberia.applock.activities.MainActivity
import com.galberia.applock.room.RoomDb
import app.lock.settings.LockSettings
import app.lockscreen.DetectorBase

class ClearDataCoroutine(private val activity: MainActivity) {
    fun clearData() {
        val roomDb = RoomDb.getDatabase(activity.applicationContext)
        val dao = roomDb.globalDao
        // A new default settings row is inserted before the app rows are cleared. The lock engine
        // hears of both; the activity closes only after both steps.
        dao.saveSettings(LockSettings())
        RoomDb.getDatabase(activity.applicationContext).appDao.deleteAll()
        DetectorBase.notify(activity, DetectorBase.ACTION_SETTINGS_CHANGED)
        DetectorBase.notify(activity, DetectorBase.ACTION_REFRESH_LOCK)
        activity.finish()
    }
}
