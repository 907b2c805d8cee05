/*
 * Builds SettingsViewModel instances for dependency injection from eight providers: the settings,
 * provider, model and root audit repositories, the root manager, the permission broker, the local
 * database and a coroutine dispatcher. The constructor and create only store the providers, so no
 * dependency is fetched until get runs. Each get call pulls one value from every provider and
 * passes them to newInstance, which calls the view model constructor with the same eight values in
 * the same order.
 */
package com.quadavia.agent.ui.settings;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.QuadaViaDatabase;

import javax.inject.Provider;

import agent.PermissionBroker;

import kotlinx.coroutines.CoroutineDispatcher;

import app.domain.ModelRepository;
import app.domain.ProviderRepository;
import app.domain.RootAuditRepository;
import app.domain.SettingsRepository;

import app.root.RootManager;

public final class SettingsViewModel_Factory implements Factory {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ModelRepository> modelRepositoryProvider;

  private final Provider<RootManager> rootManagerProvider;

  private final Provider<RootAuditRepository> rootAuditRepositoryProvider;

  private final Provider<PermissionBroker> permissionBrokerProvider;

  private final Provider<QuadaViaDatabase> databaseProvider;

  /**
   * Supplies the dispatcher handed to the view model as its I/O dispatcher; which dispatcher that
   * is depends entirely on the binding behind this provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  @Override
  public SettingsViewModel get() {
    // Every provider is asked again on each call, so a new view model may receive shared or fresh
    // dependencies depending on each provider's scope; the eight arguments must stay in
    // newInstance's parameter order.
    return newInstance(settingsRepositoryProvider.get(), providerRepositoryProvider.get(), modelRepositoryProvider.get(), rootManagerProvider.get(), rootAuditRepositoryProvider.get(), permissionBrokerProvider.get(), databaseProvider.get(), ioDispatcherProvider.get());
  }

  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider, Provider<RootManager> rootManagerProvider,
      Provider<RootAuditRepository> rootAuditRepositoryProvider,
      Provider<PermissionBroker> permissionBrokerProvider,
      Provider<QuadaViaDatabase> databaseProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.modelRepositoryProvider = modelRepositoryProvider;
    this.rootManagerProvider = rootManagerProvider;
    this.rootAuditRepositoryProvider = rootAuditRepositoryProvider;
    this.permissionBrokerProvider = permissionBrokerProvider;
    this.databaseProvider = databaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public static SettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ModelRepository> modelRepositoryProvider, Provider<RootManager> rootManagerProvider,
      Provider<RootAuditRepository> rootAuditRepositoryProvider,
      Provider<PermissionBroker> permissionBrokerProvider,
      Provider<QuadaViaDatabase> databaseProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SettingsViewModel_Factory(settingsRepositoryProvider, providerRepositoryProvider, modelRepositoryProvider, rootManagerProvider, rootAuditRepositoryProvider, permissionBrokerProvider, databaseProvider, ioDispatcherProvider);
  }

  /**
   * Callers that already hold all eight dependencies can build the view model here without
   * providers; the database arrives as db and goes straight to the constructor.
   */
  public static SettingsViewModel newInstance(SettingsRepository settingsRepository,
      ProviderRepository providerRepository, ModelRepository modelRepository,
      RootManager rootManager, RootAuditRepository rootAuditRepository,
      PermissionBroker permissionBroker, QuadaViaDatabase db, CoroutineDispatcher ioDispatcher) {
    return new SettingsViewModel(settingsRepository, providerRepository, modelRepository, rootManager, rootAuditRepository, permissionBroker, db, ioDispatcher);
  }
}
