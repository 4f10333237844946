/*
 * Shows the installed apps in a list where a tap locks or unlocks an app, and a search menu item
 * filters the list. The view model's appsList drives the list: its first value builds the adapter
 * once the locked-app map has loaded, and each later value replaces the adapter's list. Taps and
 * searches do their work on the IO dispatcher, then change the adapter on the main thread.
 * onCreateView must build binding before onViewCreated, and onViewCreated must set viewModel
 * before any tap or search handler runs.
 */
package app.applock.fragments

import app.adapter.AppListAdapter
import app.applock.R
import app.lock.settings.AppRecord
import app.viewmodel.AppListViewModel
import app.viewmodel.FilterAppsCoroutine
import app.viewmodel.GetLockedAppsCoroutine
import app.viewmodel.LockAppCoroutine
import app.viewmodel.UnlockAppCoroutine
import databinding.FragmentAppListBinding
import app.model.AppInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SearchView

import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class AppListFragment : Fragment(), MenuProvider {

    /**
     * Null until the first appsList value and the locked-app map have both loaded; the tap and
     * search handlers use safe calls, so they change nothing before then.
     */
    private var adapter: AppListAdapter? = null
    /**
     * Assigned in onViewCreated; every handler below reads it, so none of them may run before
     * that.
     */
    private lateinit var viewModel: AppListViewModel

    val eventBus: Mutex = Mutex()
    /**
     * Built by hand in onCreateView from the inflated layout, and read by onViewCreated and by the
     * search update.
     */
    lateinit var binding: FragmentAppListBinding
    private var searchMenuItem: MenuItem?  = null

    companion object {
        const val INITIAL_VALUE = 0
    }

    private val itemClickListener = object : AppListAdapter.ItemClickListener {
        override fun onItemClick(position: Int, app: AppInfo) {
            lifecycleScope.launch(Dispatchers.IO) {
                // Lock state comes from the adapter's own record, not from the view model; with no
                // adapter the coroutine ends at once.
                val isLocked = adapter?.isAppLocked(app) ?: return@launch

                when (isLocked) {
                    true -> { // The app is already locked, so we need to unlock it
                        // Receives the IO coroutine's scope, and the adapter is updated only after
                        // this call returns.
                        UnlockAppCoroutine(viewModel, app.packageName)(this)
                        withContext(Dispatchers.Main) {
                            // The fragment may have been detached while the IO work ran, so the
                            // adapter and the related packages are left alone in that case; the
                            // related packages are then unlocked, matching the tapped app.
                            if (isAdded) {
                                adapter?.appUnLocked(app, position)
                                // Unlock corresponding packages (if any)
                                lockCorrespondingPackages(app.packageName, false)
                            }
                        }
                    }
                    else -> { // The app is not locked, so we need to lock it
                        // The lock record carries the package of the clicked entry.
                        val appToLock = AppRecord().apply {
                            packageName = app.packageName
                        }
                        // Same order as the unlock path: the record is handed over first, then the
                        // row and the related packages are marked locked on the main thread.
                        LockAppCoroutine(viewModel, appToLock)(this)
                        withContext(Dispatchers.Main) {
                            if (isAdded) {
                                adapter?.appLocked(app, position)
                                // Lock corresponding packages (if any)
                                lockCorrespondingPackages(app.packageName, true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds only the newest filter run, because each keystroke cancels the one before it.
     */
    private var searchJob: Job? = null

    // Define the search query listener
    private val searchQueryListener = object : SearchView.OnQueryTextListener {

        override fun onQueryTextChange(newText: String): Boolean {
            // Cancel the previous job if it's still running
            searchJob?.cancel()

            searchJob = lifecycleScope.launch(Dispatchers.IO) {
                // If appsList has no value yet, filteredApps stays null and the list is left
                // unchanged.
                val filteredApps = viewModel.appsList.value?.let { appList ->
                    FilterAppsCoroutine(viewModel, newText, appList)(this)
                }

                filteredApps?.let { result ->
                    // Update the adapter with the filtered list
                    withContext(Dispatchers.Main) {
                        // Three passes turn adapter.apps into result with per-item notifications,
                        // so rows animate instead of reloading. For example, with apps [A,B,C] and
                        // result [C,A], B is removed to give [A,C], nothing is inserted, and the
                        // reorder pass moves A from 0 to 1, giving [C,A].
                        adapter?.let { adapter ->
                            // Removing apps that are not in the latest set of filtered results
                            for (i in adapter.apps.size - 1 downTo 0) {
                                val app = adapter.apps[i]
                                if (!result.contains(app)) {
                                    adapter.apps.removeAt(i)
                                    adapter.notifyItemRemoved(i)
                                }
                            }

                            // Adding new apps from the filtered results
                            for (i in result.indices) {
                                // Each missing app is inserted at its index in result, so earlier
                                // matches keep their relative order.
                                val app = result[i]
                                if (!adapter.apps.contains(app)) {
                                    adapter.apps.add(i, app)
                                    adapter.notifyItemInserted(i)
                                }
                            }

                            // Reorder apps to match the order in the filtered results
                            for (i in result.indices.reversed()) {
                                // Works from the last result index down, moving each app into its
                                // final slot and reporting the move.
                                val app = result[i]
                                val currentIndex = adapter.apps.indexOf(app)
                                if (currentIndex >= 0 && currentIndex != i) {
                                    val movedApp = adapter.apps.removeAt(currentIndex)
                                    adapter.apps.add(i, movedApp)
                                    adapter.notifyItemMoved(currentIndex, i)
                                }
                            }
                        }
                        // After filtering, the view returns to the top so the best matches are
                        // visible.
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            }
            // Returning true marks the change as handled, so the SearchView does nothing else with
            // it.
            return true
        }

        // Submitting adds nothing, because filtering already runs on every text change.
        override fun onQueryTextSubmit(query: String): Boolean {
            return true
        }
    }

    /**
     * Looks up the tapped package in AppListAdapter.exemptPackages and locks or unlocks each
     * listed package the same way as the tapped app. A missing entry or an empty list makes it
     * return without doing anything. Each call is given lifecycleScope rather than the caller's IO
     * scope.
     */
    private suspend fun lockCorrespondingPackages(packageName: String, lockApps: Boolean) {
        val correspondingPackages = AppListAdapter.exemptPackages[packageName] ?: return

        if (correspondingPackages.isEmpty()) return

        for (correspondingApp in correspondingPackages) {
            when (lockApps) {
                true -> {
                    val appRecord = AppRecord().apply {
                        this.packageName = correspondingApp
                    }
                    LockAppCoroutine(viewModel, appRecord)(lifecycleScope)
                }
                else -> {
                    UnlockAppCoroutine(viewModel, correspondingApp)(lifecycleScope)
                }
            }
        }
    }

    /**
     * No item is handled here; returning false lets other menu providers handle the selection.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    override fun onPrepareMenu(menu: Menu) {
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_app, menu)
        // Kept in a field so onPause can reach the SearchView later.
        searchMenuItem = menu.findItem(R.id.action_search)

        // Access the SearchView from the MenuItem
        val searchView = searchMenuItem?.actionView as SearchView

        // Configure the SearchView as needed, e.g., setting a query hint or onQueryListener
        searchView.queryHint = getString(R.string.search_apps)

        // Set the query text listener to handle search events
        searchView.setOnQueryTextListener(searchQueryListener)
        // Forwards expand and collapse to the SearchView so that it opens and closes together with
        // the menu item.
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                searchView.onActionViewExpanded()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                searchView.onActionViewCollapsed()
                return true
            }
        })
    }

    override fun onMenuClosed(menu: Menu) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set up the options menu and specify a lifecycle owner to handle lifecycle events
        requireActivity().addMenuProvider(this, viewLifecycleOwner)

        // The binding is put together by hand: both required children are looked up by ID, and if
        // either is missing a NullPointerException is thrown naming its resource.
        val view = inflater.inflate(R.layout.fragment_app_list, null, false)
        val recyclerViewId = R.id.recyclerView
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, recyclerViewId)
        if (recyclerView != null) {
            val swipeRefreshLayoutId = R.id.swipe_refresh_layout
            val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, swipeRefreshLayoutId)
            if (swipeRefreshLayout != null) {
                // The layout root must be a FrameLayout, or this cast throws.
                val frameLayout = view as FrameLayout
                binding = FragmentAppListBinding(frameLayout, recyclerView, swipeRefreshLayout)
                return frameLayout
            } else {
                val missingId: String = view.resources.getResourceName(swipeRefreshLayoutId)
                throw NullPointerException("Missing required view with ID: " + missingId)
            }
        } else {
            val missingId: String = view.resources.getResourceName(recyclerViewId)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
    }

    override fun onPause() {
        super.onPause()
        // A nullable cast, so pausing before the menu exists leaves searchView null and skips
        // clearFocus.
        val searchView = searchMenuItem?.actionView as SearchView?
        searchView?.clearFocus() // Clear the focus from the SearchView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built on this fragment's own viewModelStore, so the view model is scoped to the fragment
        // rather than the activity.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[AppListViewModel::class.java]

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The spinner shows until the first list arrives; a pull to refresh asks the view model to
        // reload and ends when the next value is observed.
        binding.swipeRefreshLayout.isRefreshing = true
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.loadInstalledApps()
        }

        viewModel.appsList.observe (viewLifecycleOwner) { appList ->
            // Update the UI with appList
            if (adapter != null) { // Check if adapter is already initialized
                // A copy is stored so that the search passes, which edit adapter.apps in place,
                // never change the list held by the view model.
                adapter!!.apps =
                    ArrayList(appList) // Update the list in the existing adapter
                adapter!!.notifyDataSetChanged()
                binding.swipeRefreshLayout.isRefreshing = false
            } else { // The locked apps have to be loaded in the background first
                // Runs on the main thread, handing this scope to GetLockedAppsCoroutine; the
                // adapter is created with the returned map only after it completes.
                lifecycleScope.launch(Dispatchers.Main) {
                    val hashMap = GetLockedAppsCoroutine(viewModel)(this)
                    // Initialize and assign the new adapter
                    adapter = AppListAdapter(hashMap, itemClickListener)
                    binding.recyclerView.adapter = adapter
                    adapter?.let {
                        it.apps = ArrayList(appList)
                        it.notifyDataSetChanged()
                    }
                    // The list is made visible only once the adapter holds data, so it is never
                    // shown empty during the first load.
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }
}
