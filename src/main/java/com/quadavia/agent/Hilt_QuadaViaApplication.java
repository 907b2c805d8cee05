/*
 * Lets the application be injected through Hilt. generatedComponent forwards to the component
 * manager. onCreate calls hiltInternalInject, which casts that component to the entry point and
 * injects the application once.
 */
package com.quadavia.agent;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The application's Hilt base: holds the singleton component (built once, on first use, from
 * SingletonComponentSupplier) and injects the application in onCreate.
 */
public abstract class Hilt_QuadaViaApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new SingletonComponentSupplier(this));

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass that calls super.onCreate first already
    // has its fields set afterwards.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // Later calls find the flag set and skip injection.
    if (!injected) {
      injected = true;
      ((QuadaViaApplicationEntryPoint) generatedComponent()).injectQuadaViaApplication(UnsafeCasts.<QuadaViaApplication>unsafeCast(this));
    }
  }
}
