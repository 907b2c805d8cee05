/*
 * Supplies ProjectFolderManager objects, which need an Android Context, a RootManager and a
 * SettingsRepository. The three providers are captured at construction, and each get() call reads
 * them in that order (context, root manager, settings) before handing the values to newInstance.
 * newInstance is the only place the ProjectFolderManager constructor is called here, so a change
 * to that constructor needs matching changes to newInstance, get(), create, the constructor and
 * the provider fields, all of which keep the same three-slot order.
 */
package com.quadavia.agent.data.workspace;

import android.content.Context;

import app.domain.SettingsRepository;
import app.project.ProjectFolderManager;
import app.root.RootManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class WorkspaceProviderImpl_Factory implements Factory<ProjectFolderManager> {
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
  public ProjectFolderManager get() {
    return newInstance(contextProvider.get(), rootManagerProvider.get(), settingsRepositoryProvider.get());
  }

  public static WorkspaceProviderImpl_Factory create(Provider<Context> contextProvider,
      Provider<RootManager> rootManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new WorkspaceProviderImpl_Factory(contextProvider, rootManagerProvider, settingsRepositoryProvider);
  }

  public static ProjectFolderManager newInstance(Context context, RootManager rootManager,
      SettingsRepository settingsRepository) {
    return new ProjectFolderManager(context, rootManager, settingsRepository);
  }
}
