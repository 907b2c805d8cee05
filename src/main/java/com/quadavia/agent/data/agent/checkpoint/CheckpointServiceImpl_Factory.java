package com.quadavia.agent.data.agent.checkpoint;

import dagger.internal.Factory;

import checkpoint.CheckpointServiceImpl;

import javax.inject.Provider;

import coroutines.dispatch.r_2;

import repository.CheckpointRepository;

/**
 * Dagger factory for CheckpointServiceImpl. It keeps only providers and never a built service, so
 * every get() yields a new instance.
 */
public final class CheckpointServiceImpl_Factory implements Factory {
  private final Provider<CheckpointRepository> checkpointRepositoryProvider;

  private final Provider<r_2> ioDispatcherProvider;

  public CheckpointServiceImpl_Factory(Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<r_2> ioDispatcherProvider) {
    this.checkpointRepositoryProvider = checkpointRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Resolves the repository first, then the ioDispatcher, in constructor argument order. Provider
   * results are passed on unchecked, including null.
   */
  @Override
  public CheckpointServiceImpl get() {
    return newInstance(checkpointRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static CheckpointServiceImpl_Factory create(
      Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<r_2> ioDispatcherProvider) {
    return new CheckpointServiceImpl_Factory(checkpointRepositoryProvider, ioDispatcherProvider);
  }

  public static CheckpointServiceImpl newInstance(CheckpointRepository checkpointRepository,
      r_2 ioDispatcher) {
    return new CheckpointServiceImpl(checkpointRepository, ioDispatcher);
  }
}
