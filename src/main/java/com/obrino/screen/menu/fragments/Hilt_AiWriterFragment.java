/*
 * Runs the fragment's wiring in a fixed order: onAttach lets the base class attach, then wraps its
 * context and reads the get-context flag, then injects through generatedComponent. The wrappers
 * from getContext and onGetLayoutInflater carry this fragment, so anything built with them can
 * reach its component.
 */
package com.obrino.screen.menu.fragments;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.lorvario.AiWriterFragmentInjector;

/**
 * Injects the fragment once, when it is first attached, and hands out a context that carries the
 * fragment's component.
 */
public abstract class Hilt_AiWriterFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Once set by the first attach it stays true for this instance; nothing in this class clears
     * it.
     */
    public boolean injected = false;
    public ContextWrapper componentContext;
    public boolean disableGetContextFix;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // The flag is set before injecting, so a second attach does not inject again.
        if (!injected) {
            injected = true;
            ((AiWriterFragmentInjector) generatedComponent()).inject((AiWriterFragment) this);
        }
    }

    public final void initializeComponentContext() {
        if (componentContext == null) {
            // Built from the base class's context, not from the context argument passed to
            // onAttach.
            componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach, there is no context to wrap.
        if (super.getContext() == null && !disableGetContextFix) {
            // With the flag false, a fragment with no base context returns null here, not the
            // cached wrapper.
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Checked a second time under the lock, so a racing thread that passed the
                    // first check does not create another manager.
                    componentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return app.hilt.ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }
}
