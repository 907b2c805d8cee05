/*
 * Builds the application-wide component on demand: get wraps the held application in an
 * ApplicationContextModule and constructs a SingletonCImpl from that module.
 */
package com.quadavia.agent;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Supplies the singleton component instance, built from the application's context.
 */
public final class SingletonComponentSupplier implements ComponentSupplier {
    public final Hilt_QuadaViaApplication application;
    public SingletonComponentSupplier(Hilt_QuadaViaApplication application) {
        this.application = application;
    }

    @Override
    public Object get() {
        // Each call builds a new module and component; this class keeps no cached instance between
        // calls.
        ApplicationContextModule appContextModule = new ApplicationContextModule(application);
        return new DaggerQuadaViaApplication_HiltComponents_SingletonC.SingletonCImpl(appContextModule);
    }
}
