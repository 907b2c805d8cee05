package com.quadavia.agent.data.repository;

import di.InjectProvider;

import com.quadavia.agent.data.local.dao.RootAuditDao;

import javax.inject.Provider;

import repository.RootAuditRepositoryImpl;

/**
 * Single-dependency factory. Every get() wraps the RootAuditDao in a new RootAuditRepositoryImpl.
 */
public final class RootAuditRepositoryImpl_Factory implements InjectProvider {
  private final Provider<RootAuditDao> rootAuditDaoProvider;

  public RootAuditRepositoryImpl_Factory(Provider<RootAuditDao> rootAuditDaoProvider) {
    this.rootAuditDaoProvider = rootAuditDaoProvider;
  }

  @Override
  public RootAuditRepositoryImpl get() {
    // The DAO is fetched per call, not captured at construction.
    return newInstance(rootAuditDaoProvider.get());
  }

  public static RootAuditRepositoryImpl_Factory create(
      Provider<RootAuditDao> rootAuditDaoProvider) {
    return new RootAuditRepositoryImpl_Factory(rootAuditDaoProvider);
  }

  public static RootAuditRepositoryImpl newInstance(RootAuditDao rootAuditDao) {
    return new RootAuditRepositoryImpl(rootAuditDao);
  }
}
