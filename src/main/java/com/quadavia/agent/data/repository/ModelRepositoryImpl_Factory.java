package com.quadavia.agent.data.repository;

import di.InjectProvider;

import com.quadavia.agent.data.local.QuadaViaDatabase;
import com.quadavia.agent.data.local.dao.ModelDao;
import com.quadavia.agent.data.local.dao.ProviderDao;

import javax.inject.Provider;

import repository.ModelRepositoryImpl;

import coroutines.dispatch.IoDispatcher2;

import app.security.ApiKeyCipher;

/**
 * Wires ModelRepositoryImpl with the database, the model and provider DAOs, the ApiKeyCipher and
 * the IO dispatcher. Each get() constructs a new repository.
 */
public final class ModelRepositoryImpl_Factory implements InjectProvider {
  private final Provider<QuadaViaDatabase> databaseProvider;

  private final Provider<ModelDao> modelDaoProvider;

  private final Provider<ProviderDao> providerDaoProvider;

  private final Provider<ApiKeyCipher> apiKeyCipherProvider;

  private final Provider<IoDispatcher2> ioDispatcherProvider;

  /**
   * Providers are kept unresolved, so no dependency is created until get() runs.
   */
  public ModelRepositoryImpl_Factory(Provider<QuadaViaDatabase> databaseProvider,
      Provider<ModelDao> modelDaoProvider, Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider, Provider<IoDispatcher2> ioDispatcherProvider) {
    this.databaseProvider = databaseProvider;
    this.modelDaoProvider = modelDaoProvider;
    this.providerDaoProvider = providerDaoProvider;
    this.apiKeyCipherProvider = apiKeyCipherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ModelRepositoryImpl get() {
    // Five lookups per call, in the same order as the newInstance parameters.
    return newInstance(databaseProvider.get(), modelDaoProvider.get(), providerDaoProvider.get(), apiKeyCipherProvider.get(), ioDispatcherProvider.get());
  }

  public static ModelRepositoryImpl_Factory create(Provider<QuadaViaDatabase> databaseProvider,
      Provider<ModelDao> modelDaoProvider, Provider<ProviderDao> providerDaoProvider,
      Provider<ApiKeyCipher> apiKeyCipherProvider, Provider<IoDispatcher2> ioDispatcherProvider) {
    return new ModelRepositoryImpl_Factory(databaseProvider, modelDaoProvider, providerDaoProvider, apiKeyCipherProvider, ioDispatcherProvider);
  }

  /**
   * Static route for callers that already hold all five dependencies.
   */
  public static ModelRepositoryImpl newInstance(QuadaViaDatabase database, ModelDao modelDao,
      ProviderDao providerDao, ApiKeyCipher apiKeyCipher, IoDispatcher2 ioDispatcher) {
    return new ModelRepositoryImpl(database, modelDao, providerDao, apiKeyCipher, ioDispatcher);
  }
}
