/*
 * Collects the View needed for a view component nested under a fragment and builds a
 * ViewWithFragmentCImpl from it. The singleton, activity-retained, activity and fragment
 * components it also needs are fixed at construction. It follows the same view-then-build order as
 * the plain view builder but carries the fragment component as an extra parent.
 */
package com.quadavia.agent;

import android.view.View;

import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.internal.Preconditions;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;

public final class ViewWithFragmentComponentBuilderImpl implements ViewWithFragmentComponentBuilder {
    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl;

    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedCImpl;

    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityCImpl activityCImpl;

    /**
     * The extra parent compared with ViewComponentBuilderImpl; it is handed to the built component
     * alongside the other three.
     */
    public final DaggerQuadaViaApplication_HiltComponents_SingletonC.FragmentCImpl fragmentCImpl;

    /**
     * Null until view is called; calling view again replaces the earlier value, and build uses the
     * last one set.
     */
    public View view;

    public ViewWithFragmentComponentBuilderImpl(DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl singletonCImpl,
            DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityRetainedCImpl activityRetainedCImpl,
            DaggerQuadaViaApplication_HiltComponents_SingletonC.ActivityCImpl activityCImpl, DaggerQuadaViaApplication_HiltComponents_SingletonC.FragmentCImpl fragmentCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
        // throws on a null view
        view.getClass();
        this.view = view;
        return this;
    }

    @Override
    public ViewWithFragmentComponent build() {
        // Fails if view was never set. The parents are passed in order from singleton to fragment,
        // followed by the view.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new DaggerQuadaViaApplication_HiltComponents_SingletonC.ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
}
