/*
 * Produces SessionService objects from a SessionDao provider and a ProjectDao provider. get()
 * resolves the session DAO first and then the project DAO, and newInstance passes them in that
 * order to the SessionService constructor.
 */
package com.quadavia.agent.data.repository;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.dao.ProjectDao;
import com.quadavia.agent.data.local.dao.SessionDao;

import javax.inject.Provider;

import app.repository.SessionService;

public final class SessionRepositoryImpl_Factory implements Factory<SessionService> {
  private final Provider<SessionDao> sessionDaoProvider;

  private final Provider<ProjectDao> projectDaoProvider;

  public SessionRepositoryImpl_Factory(Provider<SessionDao> sessionDaoProvider,
      Provider<ProjectDao> projectDaoProvider) {
    this.sessionDaoProvider = sessionDaoProvider;
    this.projectDaoProvider = projectDaoProvider;
  }

  @Override
  public SessionService get() {
    // Each call builds a new SessionService; which DAO instances it receives depends on how their
    // providers are bound.
    return newInstance(sessionDaoProvider.get(), projectDaoProvider.get());
  }

  public static SessionRepositoryImpl_Factory create(Provider<SessionDao> sessionDaoProvider,
      Provider<ProjectDao> projectDaoProvider) {
    return new SessionRepositoryImpl_Factory(sessionDaoProvider, projectDaoProvider);
  }

  public static SessionService newInstance(SessionDao sessionDao, ProjectDao projectDao) {
    return new SessionService(sessionDao, projectDao);
  }
}
