package com.quadavia.agent.data.remote.openai;

import di.InjectProvider;

import javax.inject.Provider;

import remote.ModelCatalogServiceImpl;
import remote.OpenAiModelsClient;

import domain.ModelRepository;
import domain.ProviderRepository;

/**
 * Supplies a new ModelCatalogServiceImpl on every get(). It keeps no instance, so any sharing
 * depends on how this factory itself is bound.
 */
public final class ModelCatalogServiceImpl_Factory implements InjectProvider {
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ModelRepository> modelRepositoryProvider;

  private final Provider<OpenAiModelsClient> modelsClientProvider;

  /**
   * Only stores the providers. Nothing is resolved until get() runs, so building the factory does
   * no lookup.
   */
  public ModelCatalogServiceImpl_Factory(Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<OpenAiModelsClient> modelsClientProvider) {
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.modelRepositoryProvider = modelRepositoryProvider;
    this.modelsClientProvider = modelsClientProvider;
  }

  @Override
  public ModelCatalogServiceImpl get() {
    return newInstance(providerRepositoryProvider.get(), modelRepositoryProvider.get(), modelsClientProvider.get());
  }

  public static ModelCatalogServiceImpl_Factory create(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<OpenAiModelsClient> modelsClientProvider) {
    return new ModelCatalogServiceImpl_Factory(providerRepositoryProvider, modelRepositoryProvider, modelsClientProvider);
  }

  /**
   * Argument order must match the ModelCatalogServiceImpl constructor.
   */
  public static ModelCatalogServiceImpl newInstance(ProviderRepository providerRepository,
      ModelRepository modelRepository, OpenAiModelsClient modelsClient) {
    return new ModelCatalogServiceImpl(providerRepository, modelRepository, modelsClient);
  }
}
