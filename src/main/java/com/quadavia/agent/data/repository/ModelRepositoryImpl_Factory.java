/*
 * Produces ModelRepository objects from five providers: the QuadaViaDatabase, a ModelDao, a
 * ProviderDao, an ApiKeyCipher and a coroutine dispatcher. Nothing is resolved until get(), which
 * calls each provider once, in that order, and passes the results through newInstance to the
 * ModelRepository constructor. Each call yields a separate repository. Whether the database, DAOs,
 * cipher and dispatcher are shared among those repositories depends on how their providers are
 * bound.
 */
package com.quadavia.agent.data.repository;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.QuadaViaDatabase;
import com.quadavia.agent.data.local.dao.ModelDao;
import com.quadavia.agent.data.local.dao.ProviderDao;

import javax.inject.Provider;

import app.repository.ModelRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import app.security.ApiKeyCipher;

public final class ModelRepositoryImpl_Factory implements Factory<ModelRepository> {
  private final Provider<QuadaViaDatabase> databaseProvider;

  private final Provider<ModelDao> modelDaoProvider;

  private final Provider<ProviderDao> providerDaoProvider;

  /**
   * Supplies the ApiKeyCipher that the repository receives as its fourth constructor argument.
   */
  private final Provider<ApiKeyCipher> apiKeyCipherProvider;

  /**
   * Supplies the dispatcher that is passed last to the constructor.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ModelRepositoryImpl_Factory(Provider<QuadaViaDatabase> databaseProvider,
      Provider<ModelDao> modelDaoProvider, Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.databaseProvider = databaseProvider;
    this.modelDaoProvider = modelDaoProvider;
    this.providerDaoProvider = providerDaoProvider;
    this.apiKeyCipherProvider = apiKeyCipherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ModelRepository get() {
    // If any provider throws, the later providers are not called and no repository is created.
    return newInstance(databaseProvider.get(), modelDaoProvider.get(), providerDaoProvider.get(), apiKeyCipherProvider.get(), ioDispatcherProvider.get());
  }

  public static ModelRepositoryImpl_Factory create(Provider<QuadaViaDatabase> databaseProvider,
      Provider<ModelDao> modelDaoProvider, Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ModelRepositoryImpl_Factory(databaseProvider, modelDaoProvider, providerDaoProvider, apiKeyCipherProvider, ioDispatcherProvider);
  }

  public static ModelRepository newInstance(QuadaViaDatabase database, ModelDao modelDao,
      ProviderDao providerDao, ApiKeyCipher apiKeyCipher, CoroutineDispatcher ioDispatcher) {
    return new ModelRepository(database, modelDao, providerDao, apiKeyCipher, ioDispatcher);
  }
}
