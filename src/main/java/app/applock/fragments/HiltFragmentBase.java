/*
 * Base fragment that gives a fragment a lazily built dependency component, a wrapping context and
 * a view-model factory tied to that component. The first attach creates the context wrapper and
 * runs injection once, guarded by injectionDone. getContext and onGetLayoutInflater hand out the
 * wrapper, so callers and inflated views see it instead of the raw host context. The component
 * manager is created on first request under componentLock and reused afterwards.
 */
package app.applock.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import builder.ComponentBuilder;
import component.ComponentOwner;
import contextfix.ContextFix;
import managers.FragmentComponentManager;
import managers.FragmentContextWrapper;
import util.Components;
import viewmodel.FactoryEntryPoint;
import viewmodel.FactoryParams;
import viewmodel.ViewModelFactory;

import java.util.Map;
import java.util.Objects;

public abstract class HiltFragmentBase extends Fragment implements ComponentOwner {

    /**
     * Monitor for the double-checked creation of componentManager; that field being volatile lets
     * the unlocked first read see a fully built manager.
     */
    public final Object componentLock;

    public boolean contextInjected;
    public boolean injectionDone = false;
    public volatile FragmentComponentManager componentManager;
    public FragmentContextWrapper contextWrapper;

    public HiltFragmentBase() {
        this.componentLock = new Object();
    }

    @Override
    public final Object componentManager() {
        // The outer test skips the lock once the manager exists; the inner test stops two threads
        // that both saw null from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.component();
    }

    @Override
    public final Context getContext() {
        // Before attach the host context is null, so null is returned unless contextInjected is
        // set; otherwise the wrapper is built on demand.
        if (super.getContext() == null && !this.contextInjected) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory delegateFactory = super.getDefaultViewModelProviderFactory();
        // The delegate comes from the superclass, the view-model keys and component builder from
        // the entry point, and the returned factory combines all three.
        FactoryParams params = ((FactoryEntryPoint) Components.entryPoint(FactoryEntryPoint.class, this)).factoryParams();
        Objects.requireNonNull(delegateFactory);
        ComponentBuilder builder = params.componentBuilder;
        Map map = params.keys;
        return new ViewModelFactory(map, delegateFactory, builder);
    }

    public final void initContext() {
        // Built only once; later attaches reuse this wrapper, which onAttach(Activity) checks
        // against the new activity.
        if (this.contextWrapper == null) {
            this.contextWrapper = new FragmentContextWrapper(super.getContext(), this);
            this.contextInjected = ContextFix.isDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        // In AndroidX, super.onAttach(context) itself calls onAttach(Activity) when the host is an
        // activity, so injection may already have run by the next check; injectionDone keeps it to
        // a single run.
        super.onAttach(context);
        initContext();
        if (!this.injectionDone) {
            this.injectionDone = true;
            // the casts check that the component and this fragment fit the injector
            AppListFragmentInjector injector = (AppListFragmentInjector) componentManager();
            AppListFragment appListFragment = (AppListFragment) this;
            injector.getClass();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflaters obtained from this fragment carry a wrapper context, so views inflated through
        // them get it instead of the raw host context.
        return onGetLayoutInflater.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Context context = this.contextWrapper;
        boolean sameActivity;
        if (context != null) {
            // unwrap down to the activity the wrapper was created for
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            sameActivity = context == activity;
        } else {
            sameActivity = true;
        }
        // A fragment re-attached to a new activity would still hold a wrapper around the old one,
        // so that case is rejected.
        if (!sameActivity) {
            throw new IllegalStateException("onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }
        initContext();
        if (!this.injectionDone) {
            this.injectionDone = true;
            AppListFragmentInjector injector = (AppListFragmentInjector) componentManager();
            AppListFragment appListFragment = (AppListFragment) this;
            injector.getClass();
        }
    }
}
