/*
 * Shows a list of apps as rows with a title, an icon and a lock icon, where an app counts as
 * locked when its package name is a key in a shared map. Callers fill `apps`, then appLocked and
 * appUnLocked change the map on the main thread and notify that row with a payload. The payload
 * bind redraws only the lock icon. Row clicks report the current adapter position and the app to
 * the listener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.AccessibilityUtils
import com.bumptech.glide.Glide
import com.galberia.applock.R
import app.model.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashMap

class AppListAdapter constructor(
    lockedAppsMap: HashMap<String, AppInfo>,
    callBacks: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The constructor's map object itself is kept, so lock changes made here are visible to
     * whoever passed it in.
     */
    val lockedApps: HashMap<String, AppInfo> = lockedAppsMap
    val callbacks: ItemClickListener = callBacks

    val lockedPayload: String = "app_locked"

    /**
     * Starts empty, so getItemCount is 0 until a list is assigned; bind positions index straight
     * into it.
     */
    var apps: ArrayList<AppInfo> = arrayListOf()

    companion object {
        // Built once when the companion is first used: on Samsung devices the settings entry lists
        // one extra package, otherwise its list stays empty.
        val exemptPackages = hashMapOf(
            "com.android.settings" to arrayListOf<String>()
        ).apply {
            if (AccessibilityUtils.isSamsungDevice()) {
                this["com.android.settings"]?.add("com.samsung.accessibility")
            }
        }

        private const val TITLE_ID = R.id.title
        private const val LOCK_ID = R.id.lock
        private const val ICON_ID = R.id.icon
    }

    class AppViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById<View>(TITLE_ID) as TextView
        val iconView = itemView.findViewById<View>(ICON_ID) as ImageView
        val lockView = itemView.findViewById<View>(LOCK_ID) as ImageView
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, appInfo: AppInfo)
    }

    fun isAppLocked(appInfo: AppInfo): Boolean = lockedApps.containsKey(appInfo.packageName)

    suspend fun appLocked(appInfo: AppInfo, position: Int) {
        // The map is updated on Main, where rows are bound, before notifying, so the rebind
        // triggered by lockedPayload reads the new lock state.
        withContext(Dispatchers.Main) { lockedApps[appInfo.packageName] = appInfo }

        withContext(Dispatchers.Main) {
            notifyItemChanged(position, lockedPayload)
        }
    }

    suspend fun appUnLocked(appInfo: AppInfo, position: Int) {
        withContext(Dispatchers.Main) { lockedApps.remove(appInfo.packageName) }

        withContext(Dispatchers.Main) {
            notifyItemChanged(position, lockedPayload)
        }
    }

    override fun getItemCount(): Int = this.apps.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AppViewHolder
        val app = this@AppListAdapter.apps[position]
        val appName = app.appName
        val pkgName = app.packageName

        holder.titleView.text = appName
        val iconView = holder.iconView
        // Glide is given the package name as the model, and any failed load shows ic_app_default
        // instead.
        Glide
            .with(iconView.context)
            .load(pkgName)
            .error(R.drawable.ic_app_default)
            .into(iconView)

        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not at bind time, so it follows later
            // moves; RecyclerView gives NO_POSITION (-1) once the row is gone.
            callbacks.onItemClick(holder.adapterPosition, app)
        }

        if (lockedApps.containsKey(pkgName)) {
            holder.lockView.setImageResource(R.drawable.ic_locked)
        } else {
            holder.lockView.setImageResource(R.drawable.ic_unlocked)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AppViewHolder(
        LayoutInflater
            .from(viewGroup.context)
            .inflate(R.layout.app_row, viewGroup, false)
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as AppViewHolder

        // Only the first payload is checked, so coalesced updates still match when lockedPayload
        // comes first.
        if (payloads.isNotEmpty() &&
            payloads.first() == lockedPayload
        ) {
            val pkgName = apps[position].packageName
            if (lockedApps.containsKey(pkgName)) {
                holder.lockView.setImageResource(R.drawable.ic_locked)
            } else {
                holder.lockView.setImageResource(R.drawable.ic_unlocked)
            }
            holder.iconView.post {
                runBlocking {
                }
            }
        }

        // The base implementation forwards to the two-argument bind, so the whole row is bound
        // again after the lock icon update.
        super.onBindViewHolder(holder, position, payloads)
    }
}
