package com.quadavia.agent.data.root;

import dispatch.Dispatcher;

import inject.InjectProvider;

import javax.inject.Provider;

import repository.SettingsRepository;

import rootimpl.RootManagerImpl;

/**
 * Builds a RootManagerImpl from the settings repository and the IO dispatcher. Both providers are
 * asked again on every get().
 */
public final class RootManagerImpl_Factory implements InjectProvider {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<Dispatcher> ioDispatcherProvider;

  /**
   * Only the providers are stored. Dependencies are resolved inside get(), so creating this
   * factory instantiates neither the repository nor the dispatcher.
   */
  public RootManagerImpl_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Dispatcher> ioDispatcherProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RootManagerImpl get() {
    return newInstance(settingsRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static RootManagerImpl_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<Dispatcher> ioDispatcherProvider) {
    return new RootManagerImpl_Factory(settingsRepositoryProvider, ioDispatcherProvider);
  }

  public static RootManagerImpl newInstance(SettingsRepository settingsRepository,
      Dispatcher ioDispatcher) {
    return new RootManagerImpl(settingsRepository, ioDispatcher);
  }
}
