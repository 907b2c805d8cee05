package com.quadavia.agent.data.workspace;

import android.content.Context;

import inject.InjectProvider;

import javax.inject.Provider;

import repository.SettingsRepository;

import root.RootManager;

import workspace.WorkspaceProviderImpl;

/**
 * Builds a WorkspaceProviderImpl from a Context, the RootManager and the SettingsRepository. All
 * three are resolved on every get(), so an unscoped RootManager binding yields a separate root
 * manager per workspace provider.
 */
public final class WorkspaceProviderImpl_Factory implements InjectProvider {
  private final Provider<Context> contextProvider;

  private final Provider<RootManager> rootManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public WorkspaceProviderImpl_Factory(Provider<Context> contextProvider,
      Provider<RootManager> rootManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.rootManagerProvider = rootManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public WorkspaceProviderImpl get() {
    // Providers are resolved left to right: context, then root manager, then settings.
    return newInstance(contextProvider.get(), rootManagerProvider.get(), settingsRepositoryProvider.get());
  }

  public static WorkspaceProviderImpl_Factory create(Provider<Context> contextProvider,
      Provider<RootManager> rootManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new WorkspaceProviderImpl_Factory(contextProvider, rootManagerProvider, settingsRepositoryProvider);
  }

  public static WorkspaceProviderImpl newInstance(Context context, RootManager rootManager,
      SettingsRepository settingsRepository) {
    return new WorkspaceProviderImpl(context, rootManager, settingsRepository);
  }
}
