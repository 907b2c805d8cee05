/*
 * Builds a CheckpointService from a CheckpointRepository and a CoroutineDispatcher. get() pulls
 * both values from the providers given at construction, while the static newInstance takes them
 * directly. create does the same work as the constructor, and the factory keeps nothing but the
 * two final provider fields.
 */
package com.quadavia.agent.data.agent.checkpoint;

import dagger.internal.Factory;

import checkpoint.CheckpointService;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import app.domain.CheckpointRepository;

public final class CheckpointServiceImpl_Factory implements Factory {
  private final Provider<CheckpointRepository> checkpointRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CheckpointServiceImpl_Factory(Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.checkpointRepositoryProvider = checkpointRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CheckpointService get() {
    // Each call asks both providers again and constructs a new CheckpointService. Java evaluates
    // arguments left to right, so the repository provider is always queried before the dispatcher
    // provider.
    return newInstance(checkpointRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static CheckpointServiceImpl_Factory create(
      Provider<CheckpointRepository> checkpointRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CheckpointServiceImpl_Factory(checkpointRepositoryProvider, ioDispatcherProvider);
  }

  public static CheckpointService newInstance(CheckpointRepository checkpointRepository,
      CoroutineDispatcher ioDispatcher) {
    return new CheckpointService(checkpointRepository, ioDispatcher);
  }
}
