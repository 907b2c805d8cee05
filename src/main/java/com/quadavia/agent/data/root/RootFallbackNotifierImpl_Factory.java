/*
 * Supplies RootFallbackNotifierImpl objects for dependency injection; each get() call constructs a
 * fresh notifier, which needs no constructor arguments.
 */
package com.quadavia.agent.data.root;

import dagger.internal.Factory;

import app.root.RootFallbackNotifierImpl;

public final class RootFallbackNotifierImpl_Factory implements Factory {
  @Override
  public RootFallbackNotifierImpl get() {
    return newInstance();
  }

  public static RootFallbackNotifierImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RootFallbackNotifierImpl newInstance() {
    return new RootFallbackNotifierImpl();
  }

  /**
   * Java initializes this holder on its first use, so the single shared factory is created lazily
   * and at most once, without explicit locking.
   */
  private static final class InstanceHolder {
    static final RootFallbackNotifierImpl_Factory INSTANCE = new RootFallbackNotifierImpl_Factory();
  }
}
