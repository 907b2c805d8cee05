/*
 * Constructs ModelListService objects from three injected providers: a ProviderRepository, a
 * ModelRepository and a ModelsClient. The constructor and create() only store the providers and
 * call none of them. Each get() asks every provider once, in that fixed order, and hands the
 * results to newInstance, which calls the ModelListService constructor directly. newInstance can
 * also be called on its own when the three dependencies are already in hand.
 */
package com.quadavia.agent.data.remote.openai;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.chat3.ModelListService;
import app.chat3.ModelsClient;

import app.domain.ModelRepository;
import app.domain.ProviderRepository;

/**
 * Supplies a new ModelListService on every get(). It keeps no instance, so any sharing
 * depends on how this factory itself is bound.
 */
public final class ModelCatalogServiceImpl_Factory implements Factory<ModelListService> {
  /**
   * Read only inside get(); whether each call receives a shared or a fresh repository is decided
   * by this provider's binding, not here.
   */
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ModelRepository> modelRepositoryProvider;

  private final Provider<ModelsClient> modelsClientProvider;

  public ModelCatalogServiceImpl_Factory(Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<ModelsClient> modelsClientProvider) {
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.modelRepositoryProvider = modelRepositoryProvider;
    this.modelsClientProvider = modelsClientProvider;
  }

  @Override
  public ModelListService get() {
    // The three providers are called left to right, so an exception from one stops the later ones
    // and no service is built.
    return newInstance(providerRepositoryProvider.get(), modelRepositoryProvider.get(), modelsClientProvider.get());
  }

  public static ModelCatalogServiceImpl_Factory create(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<ModelsClient> modelsClientProvider) {
    return new ModelCatalogServiceImpl_Factory(providerRepositoryProvider, modelRepositoryProvider, modelsClientProvider);
  }

  /**
   * Argument order must match the ModelListService constructor.
   */
  public static ModelListService newInstance(ProviderRepository providerRepository,
      ModelRepository modelRepository, ModelsClient modelsClient) {
    return new ModelListService(providerRepository, modelRepository, modelsClient);
  }
}
