package com.quadavia.agent.data.repository;

import di.InjectProvider;

import com.quadavia.agent.data.local.dao.ProjectDao;

import javax.inject.Provider;

import repository.ProjectRepositoryImpl;

import domain.SettingsRepository;

/**
 * Builds a ProjectRepositoryImpl from the project DAO and SettingsRepository. Nothing is cached
 * between get() calls.
 */
public final class ProjectRepositoryImpl_Factory implements InjectProvider {
  private final Provider<ProjectDao> projectDaoProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ProjectRepositoryImpl_Factory(Provider<ProjectDao> projectDaoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.projectDaoProvider = projectDaoProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ProjectRepositoryImpl get() {
    // SettingsRepository is requested as the domain interface, so whichever implementation its
    // provider yields is passed through.
    return newInstance(projectDaoProvider.get(), settingsRepositoryProvider.get());
  }

  public static ProjectRepositoryImpl_Factory create(Provider<ProjectDao> projectDaoProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ProjectRepositoryImpl_Factory(projectDaoProvider, settingsRepositoryProvider);
  }

  public static ProjectRepositoryImpl newInstance(ProjectDao projectDao,
      SettingsRepository settingsRepository) {
    return new ProjectRepositoryImpl(projectDao, settingsRepository);
  }
}
