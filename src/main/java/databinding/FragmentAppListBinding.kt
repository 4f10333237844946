package databinding

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** View binding of fragment_app_list (AppListFragment binds it by hand). */
class FragmentAppListBinding(
    val root: FrameLayout,
    val recyclerView: RecyclerView,
    val swipeRefreshLayout: SwipeRefreshLayout
)
