/*
 * Adapts a list of GuideItem steps to a RecyclerView. onCreateViewHolder inflates guide_item, and
 * StepHolder looks up its image, title and text views once. onBindViewHolder then copies the step
 * at each position into those views.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galberia.applock.R

/** The steps of a guide, one page each. */
class GuideAdapter(context: Context, @JvmField val items: ArrayList<GuideItem>) :
    RecyclerView.Adapter<GuideAdapter.StepHolder>() {
    /**
     * Built once from the constructor's context and reused for every holder that
     * onCreateViewHolder inflates.
     */
    private val inflater = LayoutInflater.from(context)

    class StepHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.guide_image)
        val title: TextView = view.findViewById(R.id.guide_title)
        val text: TextView = view.findViewById(R.id.guide_text)
    }

    /**
     * Passing parent with attach false gives the item the parent's layout params, while
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StepHolder(inflater.inflate(R.layout.guide_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        val item = items[position]
        // item.image is a drawable resource id, so it goes through setImageResource.
        holder.image.setImageResource(item.image)
        holder.title.text = item.title
        holder.text.text = item.text
    }
}
