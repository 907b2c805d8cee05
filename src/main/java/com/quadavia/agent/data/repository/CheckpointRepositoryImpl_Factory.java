package com.quadavia.agent.data.repository;

import di.InjectProvider;

import com.quadavia.agent.data.local.dao.CheckpointDao;
import com.quadavia.agent.data.local.dao.SessionDao;

import javax.inject.Provider;

import repository.CheckpointRepositoryImpl;

/**
 * Builds a CheckpointRepositoryImpl from two DAOs. A new repository comes back from every get().
 */
public final class CheckpointRepositoryImpl_Factory implements InjectProvider {
  private final Provider<CheckpointDao> checkpointDaoProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  public CheckpointRepositoryImpl_Factory(Provider<CheckpointDao> checkpointDaoProvider,
      Provider<SessionDao> sessionDaoProvider) {
    this.checkpointDaoProvider = checkpointDaoProvider;
    this.sessionDaoProvider = sessionDaoProvider;
  }

  @Override
  public CheckpointRepositoryImpl get() {
    // The checkpoint DAO is passed first, then the session DAO. Because the types differ, swapping
    // them would fail to compile.
    return newInstance(checkpointDaoProvider.get(), sessionDaoProvider.get());
  }

  public static CheckpointRepositoryImpl_Factory create(
      Provider<CheckpointDao> checkpointDaoProvider, Provider<SessionDao> sessionDaoProvider) {
    return new CheckpointRepositoryImpl_Factory(checkpointDaoProvider, sessionDaoProvider);
  }

  public static CheckpointRepositoryImpl newInstance(CheckpointDao checkpointDao,
      SessionDao sessionDao) {
    return new CheckpointRepositoryImpl(checkpointDao, sessionDao);
  }
}
