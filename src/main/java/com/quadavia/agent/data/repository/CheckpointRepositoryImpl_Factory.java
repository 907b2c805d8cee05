/*
 * Produces CheckpointService objects from a CheckpointDao provider and a SessionDao provider. The
 * constructor and create() only store the providers, which are called only in get(). get() passes
 * both DAOs through newInstance to the CheckpointService constructor, with the checkpoint DAO
 * first.
 */
package com.quadavia.agent.data.repository;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.dao.CheckpointDao;
import com.quadavia.agent.data.local.dao.SessionDao;

import javax.inject.Provider;

import app.repository.CheckpointService;

public final class CheckpointRepositoryImpl_Factory implements Factory<CheckpointService> {
  private final Provider<CheckpointDao> checkpointDaoProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  public CheckpointRepositoryImpl_Factory(Provider<CheckpointDao> checkpointDaoProvider,
      Provider<SessionDao> sessionDaoProvider) {
    this.checkpointDaoProvider = checkpointDaoProvider;
    this.sessionDaoProvider = sessionDaoProvider;
  }

  @Override
  public CheckpointService get() {
    // Both DAOs are resolved on every call; whether they are the same instances each time depends
    // on how they are bound.
    return newInstance(checkpointDaoProvider.get(), sessionDaoProvider.get());
  }

  public static CheckpointRepositoryImpl_Factory create(
      Provider<CheckpointDao> checkpointDaoProvider, Provider<SessionDao> sessionDaoProvider) {
    return new CheckpointRepositoryImpl_Factory(checkpointDaoProvider, sessionDaoProvider);
  }

  public static CheckpointService newInstance(CheckpointDao checkpointDao,
      SessionDao sessionDao) {
    return new CheckpointService(checkpointDao, sessionDao);
  }
}
