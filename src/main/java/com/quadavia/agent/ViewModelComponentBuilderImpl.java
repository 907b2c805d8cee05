/*
 * Gathers the two inputs a view-model-scoped component requires, a SavedStateHandle and a
 * ViewModelLifecycle, and builds a ViewModelCImpl from them. The singleton and activity-retained
 * components it also needs are fixed at construction. Both setters reject null and return the
 * builder for chaining, and build must come after both.
 */
package com.quadavia.agent;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.internal.Preconditions;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle is called; build requires it.
     */
    public SavedStateHandle savedStateHandle;

    /**
     * Null until viewModelLifecycle is called; build also requires it.
     */
    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelComponentBuilderImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl,
            DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
        // throws on a null handle
        handle.getClass();
        this.savedStateHandle = handle;
        return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        // throws on a null lifecycle
        viewModelLifecycle.getClass();
        this.viewModelLifecycle = viewModelLifecycle;
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // Both inputs are checked before construction, so a missing one fails here rather than
        // inside ViewModelCImpl. The handle is checked first, so if both are missing the error
        // names SavedStateHandle.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new DaggerQuadaViaApplication_HiltComponents_SingletonC.ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
}
