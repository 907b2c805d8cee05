/*
 * Produces StandardExecEngine instances from an Android Context and a CoroutineDispatcher. get()
 * pulls both from the providers given at construction, while newInstance accepts them directly.
 */
package com.quadavia.agent.data.agent.exec;

import dagger.internal.Factory;

import android.content.Context;

import app.process.StandardExecEngine;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class StandardExecEngine_Factory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public StandardExecEngine_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public StandardExecEngine get() {
    // A new engine is built on every call, and the Context provider is queried before the
    // dispatcher provider.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static StandardExecEngine_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new StandardExecEngine_Factory(contextProvider, ioDispatcherProvider);
  }

  /**
   * Hands both values to the constructor unchanged, for callers that already hold them.
   */
  public static StandardExecEngine newInstance(Context context, CoroutineDispatcher ioDispatcher) {
    return new StandardExecEngine(context, ioDispatcher);
  }
}
