/*
 * Supplies RootDetector objects built from a SettingsRepository and a CoroutineDispatcher. Both
 * providers are stored at construction, and each get() call pulls one value from each, repository
 * first, then passes them to newInstance, which calls the RootDetector constructor. Whether
 * repeated calls share one repository or dispatcher depends on the providers, not on this class.
 */
package com.quadavia.agent.data.root;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.domain.SettingsRepository;

import app.root.RootDetector;

public final class RootManagerImpl_Factory implements Factory {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RootManagerImpl_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RootDetector get() {
    return newInstance(settingsRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static RootManagerImpl_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RootManagerImpl_Factory(settingsRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Static, so callers that already hold both objects can build a RootDetector without wrapping
   * them in providers.
   */
  public static RootDetector newInstance(SettingsRepository settingsRepository,
      CoroutineDispatcher ioDispatcher) {
    return new RootDetector(settingsRepository, ioDispatcher);
  }
}
