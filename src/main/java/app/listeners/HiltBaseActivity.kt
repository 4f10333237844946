/*
 * Base activity that builds its ActivityComponentManager lazily and only once, under a lock, and
 * exposes that manager's component. A context listener is added during construction. In onCreate,
 * when the application is a ComponentOwner, it fetches a retained view model's StateHandleHolder
 * and stores its default creation extras there; onDestroy clears them. The default view model
 * factory is built from an entry point's keys and builder.
 */
package app.listeners

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import compat.CompatActivity
import components.ComponentOwner
import entry.EntryPoints
import factory.FactoryEntryPoint
import factory.InjectingViewModelFactory
import managers.ActivityComponentManager
import managers.RetainedComponentManager
import managers.RetainedViewModelFactory
import managers.StateHandleHolder
import viewmodel.ViewModelProviderCore

abstract class HiltBaseActivity : CompatActivity(), ComponentOwner {

    @JvmField
    var viewModelHolder: StateHandleHolder? = null

    /**
     * Volatile so the unlocked null check in getComponentManager sees a manager published by
     * another thread.
     */
    @JvmField
    @Volatile
    var componentManager: ActivityComponentManager? = null

    @JvmField
    val componentLock = Any()

    @JvmField
    var injected = false

    init {
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available.
        addOnContextAvailableListener(HiltContextListener(this))
    }

    // Get an ActivityComponent Manager
    fun getComponentManager(): ActivityComponentManager {
        // Double-checked locking: the second null check inside the lock stops two threads from
        // each creating a manager.
        componentManager ?: synchronized(componentLock) {
            componentManager ?: ActivityComponentManager(this).also { componentManager = it }
        }
        return componentManager as ActivityComponentManager
    }

    // Get the ActivityComponent
    final override fun component(): Any = getComponentManager().component()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (application is ComponentOwner) {
            val retainedManager = getComponentManager().retainedManager
            val owner = retainedManager.activity
            val hiltVMFactory = RetainedViewModelFactory(retainedManager.context)
            val provider = ViewModelProviderCore(owner.viewModelStore, hiltVMFactory, owner.defaultViewModelCreationExtras)
            val modelClass = RetainedComponentManager.ComponentViewModel::class
            val className = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // This key matches the one ViewModelProvider forms for a class by default, so the same
            // retained instance comes back as for a plain get of that class.
            val holder = (provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className)
                    as RetainedComponentManager.ComponentViewModel).stateHolder
            viewModelHolder = holder
            // Ensure that the default view model extras are present.
            if (holder.extras == null) {  // Check if extras are null
                // Extras are filled only when empty; since onDestroy nulls them, each new activity
                // instance stores its own.
                holder.extras = defaultViewModelCreationExtras
            }
        }
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory()
        val hiltEntryPoint = (EntryPoints.get(FactoryEntryPoint::class.java, this) as FactoryEntryPoint).factories()

        return InjectingViewModelFactory(
            hiltEntryPoint.keys,
            defaultViewModelProviderFactory,
            hiltEntryPoint.builder
        )
    }

    // Clears the holder's creation extras when the activity is destroyed
    override fun onDestroy() {
        super.onDestroy()
        viewModelHolder?.extras = null
    }
}
