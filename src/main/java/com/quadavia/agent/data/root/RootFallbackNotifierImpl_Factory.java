package com.quadavia.agent.data.root;

import inject.InjectProvider;

import rootimpl.RootFallbackNotifierImpl;
import rootimpl.RootFallbackNotifierImplFactoryHolder;

/**
 * Each get() builds a new RootFallbackNotifierImpl; nothing is cached here.
 */
public final class RootFallbackNotifierImpl_Factory implements InjectProvider {
  @Override
  public RootFallbackNotifierImpl get() {
    return newInstance();
  }

  /**
   * Returns the holder's INSTANCE field instead of allocating a factory.
   */
  public static RootFallbackNotifierImpl_Factory create() {
    return RootFallbackNotifierImplFactoryHolder.INSTANCE;
  }

  public static RootFallbackNotifierImpl newInstance() {
    return new RootFallbackNotifierImpl();
  }
}
