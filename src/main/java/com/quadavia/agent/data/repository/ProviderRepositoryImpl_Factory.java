package com.quadavia.agent.data.repository;

import di.InjectProvider;

import com.quadavia.agent.data.local.dao.ProviderDao;

import javax.inject.Provider;

import repository.ProviderRepositoryImpl;

import coroutines.dispatch.IoDispatcher2;

import app.security.ApiKeyCipher;

import validation.ConfigValidator;

/**
 * Supplies a new ProviderRepositoryImpl on each get(), combining the provider DAO, ApiKeyCipher,
 * ConfigValidator and IO dispatcher.
 */
public final class ProviderRepositoryImpl_Factory implements InjectProvider {
  private final Provider<ProviderDao> providerDaoProvider;

  private final Provider<ApiKeyCipher> apiKeyCipherProvider;

  private final Provider<ConfigValidator> configValidatorProvider;

  private final Provider<IoDispatcher2> ioDispatcherProvider;

  /**
   * Stores the four providers only. No cipher or validator is obtained until get() is called.
   */
  public ProviderRepositoryImpl_Factory(Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider,
      Provider<ConfigValidator> configValidatorProvider,
      Provider<IoDispatcher2> ioDispatcherProvider) {
    this.providerDaoProvider = providerDaoProvider;
    this.apiKeyCipherProvider = apiKeyCipherProvider;
    this.configValidatorProvider = configValidatorProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProviderRepositoryImpl get() {
    // Dependencies are drawn in constructor order: DAO, cipher, validator, dispatcher.
    return newInstance(providerDaoProvider.get(), apiKeyCipherProvider.get(), configValidatorProvider.get(), ioDispatcherProvider.get());
  }

  public static ProviderRepositoryImpl_Factory create(Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider,
      Provider<ConfigValidator> configValidatorProvider,
      Provider<IoDispatcher2> ioDispatcherProvider) {
    return new ProviderRepositoryImpl_Factory(providerDaoProvider, apiKeyCipherProvider, configValidatorProvider, ioDispatcherProvider);
  }

  /**
   * Use when all four dependencies are already built.
   */
  public static ProviderRepositoryImpl newInstance(ProviderDao providerDao,
      ApiKeyCipher apiKeyCipher, ConfigValidator configValidator, IoDispatcher2 ioDispatcher) {
    return new ProviderRepositoryImpl(providerDao, apiKeyCipher, configValidator, ioDispatcher);
  }
}
