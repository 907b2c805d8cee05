/*
 * Collects the single View needed to create a view-scoped component and builds a ViewCImpl from
 * it. The singleton, activity-retained and activity components are fixed at construction, while
 * the view is set afterwards. Callers call view first and then build.
 */
package com.quadavia.agent;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.internal.Preconditions;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;

public final class ViewComponentBuilderImpl implements ViewComponentBuilder {
    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedCImpl;

    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityCImpl activityCImpl;

    /**
     * Stays null until view is called; build refuses to proceed without it.
     */
    public View view;

    public ViewComponentBuilderImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl,
            DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedCImpl,
            DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewComponentBuilder view(View view) {
        // throws on a null view
        view.getClass();
        this.view = view;
        // Returns this so the setter can be chained straight into build.
        return this;
    }

    @Override
    public ViewComponent build() {
        // Throws if view was never set, so build here does not produce a ViewCImpl without its
        // view.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new DaggerQuadaViaApplication_HiltComponents_SingletonC.ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
}
