package com.quadavia.agent.data.agent.exec;

import dagger.internal.Factory;

import android.content.Context;

import app.process.StandardExecEngine;

import javax.inject.Provider;

import coroutines.dispatch.r_2;

/**
 * Factory for StandardExecEngine from an Android Context and the ioDispatcher. Unlike the root
 * engine, it takes no RootManager.
 */
public final class StandardExecEngine_Factory implements Factory {
  private final Provider<Context> contextProvider;

  private final Provider<r_2> ioDispatcherProvider;

  public StandardExecEngine_Factory(Provider<Context> contextProvider,
      Provider<r_2> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Each call resolves both providers again and returns a fresh engine; nothing here is shared
   * between calls.
   */
  @Override
  public StandardExecEngine get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static StandardExecEngine_Factory create(Provider<Context> contextProvider,
      Provider<r_2> ioDispatcherProvider) {
    return new StandardExecEngine_Factory(contextProvider, ioDispatcherProvider);
  }

  public static StandardExecEngine newInstance(Context context, r_2 ioDispatcher) {
    return new StandardExecEngine(context, ioDispatcher);
  }
}
