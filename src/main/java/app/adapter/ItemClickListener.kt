/*
 * Forwards a row click to the adapter callbacks, with the holder's current position and the
 * AppInfo captured at construction.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.AppInfo

class ItemClickListener(
    private val holder: AppListAdapter.AppViewHolder,
    private val adapter: AppListAdapter,
    private val app: AppInfo
) : View.OnClickListener {
    override fun onClick(view: View) {
        val pos = holder.bindingAdapterPosition
        // Ignores clicks while the holder is not bound to an adapter position.
        if (pos != RecyclerView.NO_POSITION) {
            adapter.callbacks.onItemClick(pos, app)
        }
    }
}
