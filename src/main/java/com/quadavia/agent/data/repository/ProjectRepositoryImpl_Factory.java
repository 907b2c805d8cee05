/*
 * Produces ProjectRepository objects from a ProjectDao provider and a SettingsRepository provider.
 * get() resolves the DAO and then the settings repository, and newInstance passes them in that
 * order to the ProjectRepository constructor. Each call therefore yields a new repository built
 * from whatever the two providers return at that moment.
 */
package com.quadavia.agent.data.repository;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.dao.ProjectDao;

import javax.inject.Provider;

import app.repository.ProjectRepository;

import app.domain.SettingsRepository;

public final class ProjectRepositoryImpl_Factory implements Factory<ProjectRepository> {
  private final Provider<ProjectDao> projectDaoProvider;

  /**
   * The only input to this factory that is a repository rather than a DAO.
   */
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ProjectRepositoryImpl_Factory(Provider<ProjectDao> projectDaoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.projectDaoProvider = projectDaoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ProjectRepository get() {
    return newInstance(projectDaoProvider.get(), settingsRepositoryProvider.get());
  }

  public static ProjectRepositoryImpl_Factory create(Provider<ProjectDao> projectDaoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ProjectRepositoryImpl_Factory(projectDaoProvider, settingsRepositoryProvider);
  }

  public static ProjectRepository newInstance(ProjectDao projectDao,
      SettingsRepository settingsRepository) {
    return new ProjectRepository(projectDao, settingsRepository);
  }
}
