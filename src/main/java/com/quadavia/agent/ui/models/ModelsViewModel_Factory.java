/*
 * Builds ModelsViewModel instances for dependency injection from four providers: the provider,
 * model and settings repositories and the model catalog service. The constructor and create only
 * store the providers, and nothing is fetched then. Each get call pulls one value from every
 * provider and hands them to newInstance, which calls the view model constructor in that same
 * order.
 */
package com.quadavia.agent.ui.models;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.domain.ModelRepository;
import app.domain.ProviderRepository;
import app.domain.SettingsRepository;
import app.catalog.ModelCatalogService;

public final class ModelsViewModel_Factory implements Factory {
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ModelRepository> modelRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ModelCatalogService> modelCatalogServiceProvider;

  @Override
  public ModelsViewModel get() {
    // Each call asks every provider again, so whether a new view model gets shared or fresh
    // dependencies depends on how each provider is scoped; the argument order must match
    // newInstance's parameters.
    return newInstance(providerRepositoryProvider.get(), modelRepositoryProvider.get(), settingsRepositoryProvider.get(), modelCatalogServiceProvider.get());
  }

  public ModelsViewModel_Factory(Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ModelCatalogService> modelCatalogServiceProvider) {
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.modelRepositoryProvider = modelRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.modelCatalogServiceProvider = modelCatalogServiceProvider;
  }

  public static ModelsViewModel_Factory create(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ModelCatalogService> modelCatalogServiceProvider) {
    return new ModelsViewModel_Factory(providerRepositoryProvider, modelRepositoryProvider, settingsRepositoryProvider, modelCatalogServiceProvider);
  }

  /**
   * Callers that already hold all four dependencies can use this directly and skip the providers.
   */
  public static ModelsViewModel newInstance(ProviderRepository providerRepository,
      ModelRepository modelRepository, SettingsRepository settingsRepository,
      ModelCatalogService modelCatalogService) {
    return new ModelsViewModel(providerRepository, modelRepository, settingsRepository, modelCatalogService);
  }
}
