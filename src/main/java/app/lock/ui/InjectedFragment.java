package app.lock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import builders.ViewModelComponentCreator;
import components.FragmentComponentHolder;
import components.FragmentScopedContext;
import fixes.GetContextFix;
import generated.ComponentOwner;
import inject.EntryPointAccessor;
import viewmodel.FactoryEntryPoint;
import viewmodel.FactorySource;
import viewmodel.InjectingViewModelFactory;

import java.util.Map;

/**
 * Base dialog fragment that wraps its context and injects itself through a generated component.
 */
public abstract class InjectedFragment extends DialogFragment implements ComponentOwner {
    // Created lazily under componentLock
    public volatile FragmentComponentHolder componentManager;

    // When set, getContext() keeps returning the wrapped context after the fragment is detached
    public boolean componentContextReady;

    // Used to ensure the component is only being injected once
    public boolean injected = false;

    // Wraps the fragment's context so that it belongs to this fragment
    public FragmentScopedContext componentContext;

    // Guards the creation of componentManager
    public final Object componentLock = new Object();

    /**
     * Returns the generated component, creating its holder once.
     */
    @Override
    public final Object generatedComponent() {
        // Double checked locking to reduce contention when using lock
        if (componentManager == null) {
            // The volatile field plus the second null check make sure only one holder is ever
            // created.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentHolder(this);
                }
            }
        }
        return componentManager.get();
    }

    /**
     * Returns the wrapped context, or null if the fragment has no context and the
     * context fix is not disabled.
     */
    @Override
    public Context getContext() {
        // Once the fix is disabled, the wrapped context is still returned after detach instead of
        // null.
        if (super.getContext() == null && !componentContextReady) {
            return null;
        }
        initComponent();
        return componentContext;
    }

    /**
     * Creates the wrapped context the first time it is needed.
     */
    public final void initComponent() {
        if (componentContext == null) {
            // Wraps the current base context, so this must run while the fragment is attached.
            componentContext = new FragmentScopedContext(super.getContext(), this);
            // Read once, together with the first wrapping.
            componentContextReady = GetContextFix
                    .isDisabled(super.getContext());
        }
    }

    /**
     * Wraps the default view model factory in the injecting factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        final ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
        final FactorySource entryPoint = ((FactoryEntryPoint) EntryPointAccessor.get(FactoryEntryPoint.class, this))
                .getFactorySource();

        // Throws NullPointerException right here if the default factory is null.
        defaultFactory.getClass();
        final ViewModelComponentCreator viewModelKeys = entryPoint.componentCreator;
        final Map delegateFactories = entryPoint.viewModelMap;
        return new InjectingViewModelFactory(delegateFactories, defaultFactory, viewModelKeys);
    }

    /**
     * Returns the layout inflater cloned into the fragment's wrapped context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inf = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here see the fragment-scoped context rather than the activity.
        return inf.cloneInContext(new FragmentScopedContext(inf, this));
    }


    /**
     * Checks that the fragment is not attached to a different activity than before,
     * then injects it once.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Context context = componentContext;
        boolean sameActivity;
        if (context != null) {
            // Unwraps until it reaches an Activity, so the comparison is against the real host.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            sameActivity = context == activity;
        } else {
            sameActivity = true;
        }
        // A retained fragment that moves to a new activity would keep the old wrapped context, so
        // this fails fast.
        if (!sameActivity) {
            throw new IllegalStateException("onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
        }

        initComponent();
        if (!injected) {
            // The flag is set before injecting, so the two onAttach paths inject only once.
            injected = true;
            ((Injector) generatedComponent()).inject((PermissionState) this);
        }
    }

    /**
     * Sets up the wrapped context and injects the fragment once.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponent();
        if (!injected) {
            injected = true;
            ((Injector) generatedComponent()).inject((PermissionState) this);
        }

    }
}
