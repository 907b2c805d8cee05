/*
 * Produces ProviderRepository objects from four providers: a ProviderDao, an ApiKeyCipher, a
 * ConfigValidator and a coroutine dispatcher. The constructor and create() only store the
 * providers. get() resolves each one once, in that order, and newInstance forwards them unchanged
 * to the ProviderRepository constructor. The ModelRepository factory also takes the ProviderDao,
 * ApiKeyCipher and dispatcher types, so the two repositories share those objects only when their
 * bindings hand out shared instances.
 */
package com.quadavia.agent.data.repository;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.dao.ProviderDao;

import javax.inject.Provider;

import app.repository.ProviderRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import app.security.ApiKeyCipher;

import app.validation.ConfigValidator;

public final class ProviderRepositoryImpl_Factory implements Factory<ProviderRepository> {
  private final Provider<ProviderDao> providerDaoProvider;

  private final Provider<ApiKeyCipher> apiKeyCipherProvider;

  /**
   * Supplies the ConfigValidator that is passed as the third constructor argument; no other
   * factory here takes one.
   */
  private final Provider<ConfigValidator> configValidatorProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ProviderRepositoryImpl_Factory(Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider,
      Provider<ConfigValidator> configValidatorProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.providerDaoProvider = providerDaoProvider;
    this.apiKeyCipherProvider = apiKeyCipherProvider;
    this.configValidatorProvider = configValidatorProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ProviderRepository get() {
    // A provider that throws stops the call before the later providers run.
    return newInstance(providerDaoProvider.get(), apiKeyCipherProvider.get(), configValidatorProvider.get(), ioDispatcherProvider.get());
  }

  public static ProviderRepositoryImpl_Factory create(Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider,
      Provider<ConfigValidator> configValidatorProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ProviderRepositoryImpl_Factory(providerDaoProvider, apiKeyCipherProvider, configValidatorProvider, ioDispatcherProvider);
  }

  public static ProviderRepository newInstance(ProviderDao providerDao,
      ApiKeyCipher apiKeyCipher, ConfigValidator configValidator, CoroutineDispatcher ioDispatcher) {
    return new ProviderRepository(providerDao, apiKeyCipher, configValidator, ioDispatcher);
  }
}
