/*
 * Produces RootAuditRepository objects from a single RootAuditDao provider: get() resolves the
 * DAO, and newInstance passes it to the RootAuditRepository constructor.
 */
package com.quadavia.agent.data.repository;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.dao.RootAuditDao;

import javax.inject.Provider;

import app.repository.RootAuditRepository;

public final class RootAuditRepositoryImpl_Factory implements Factory<RootAuditRepository> {
  private final Provider<RootAuditDao> rootAuditDaoProvider;

  public RootAuditRepositoryImpl_Factory(Provider<RootAuditDao> rootAuditDaoProvider) {
    this.rootAuditDaoProvider = rootAuditDaoProvider;
  }

  @Override
  public RootAuditRepository get() {
    // The DAO is resolved again on every call, and a new repository is built each time.
    return newInstance(rootAuditDaoProvider.get());
  }

  public static RootAuditRepositoryImpl_Factory create(
      Provider<RootAuditDao> rootAuditDaoProvider) {
    return new RootAuditRepositoryImpl_Factory(rootAuditDaoProvider);
  }

  public static RootAuditRepository newInstance(RootAuditDao rootAuditDao) {
    return new RootAuditRepository(rootAuditDao);
  }
}
