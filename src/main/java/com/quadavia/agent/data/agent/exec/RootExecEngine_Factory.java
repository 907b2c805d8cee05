/*
 * Produces RootExecEngine instances from a RootManager and a CoroutineDispatcher. get() resolves
 * both through providers, while the static newInstance takes them directly.
 */
package com.quadavia.agent.data.agent.exec;

import dagger.internal.Factory;

import app.process.RootExecEngine;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import app.root.RootManager;

public final class RootExecEngine_Factory implements Factory {
  private final Provider<RootManager> rootManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RootExecEngine_Factory(Provider<RootManager> rootManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.rootManagerProvider = rootManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RootExecEngine get() {
    // Queries the RootManager provider first and the dispatcher provider second, and constructs a
    // new engine on every call rather than reusing one.
    return newInstance(rootManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static RootExecEngine_Factory create(Provider<RootManager> rootManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RootExecEngine_Factory(rootManagerProvider, ioDispatcherProvider);
  }

  /**
   * Passes both values unchanged to the constructor, so it works without any providers.
   */
  public static RootExecEngine newInstance(RootManager rootManager, CoroutineDispatcher ioDispatcher) {
    return new RootExecEngine(rootManager, ioDispatcher);
  }
}
