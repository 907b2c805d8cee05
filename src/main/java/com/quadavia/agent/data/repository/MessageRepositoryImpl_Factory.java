/*
 * Produces MessageRepository objects from three providers: the QuadaViaDatabase, a MessageDao and
 * a SessionDao. get() resolves them in that order and passes them through newInstance to the
 * MessageRepository constructor. The repository therefore receives the whole database object as
 * well as the two separate DAO handles.
 */
package com.quadavia.agent.data.repository;

import dagger.internal.Factory;

import com.quadavia.agent.data.local.QuadaViaDatabase;
import com.quadavia.agent.data.local.dao.MessageDao;
import com.quadavia.agent.data.local.dao.SessionDao;

import javax.inject.Provider;

import app.repository.MessageRepository;

public final class MessageRepositoryImpl_Factory implements Factory<MessageRepository> {
  private final Provider<QuadaViaDatabase> databaseProvider;

  private final Provider<MessageDao> messageDaoProvider;

  private final Provider<SessionDao> sessionDaoProvider;

  public MessageRepositoryImpl_Factory(Provider<QuadaViaDatabase> databaseProvider,
      Provider<MessageDao> messageDaoProvider, Provider<SessionDao> sessionDaoProvider) {
    this.databaseProvider = databaseProvider;
    this.messageDaoProvider = messageDaoProvider;
    this.sessionDaoProvider = sessionDaoProvider;
  }

  @Override
  public MessageRepository get() {
    // The order must follow newInstance's parameters. Because the three types differ, a wrong
    // order fails to compile rather than silently swapping values.
    return newInstance(databaseProvider.get(), messageDaoProvider.get(), sessionDaoProvider.get());
  }

  public static MessageRepositoryImpl_Factory create(Provider<QuadaViaDatabase> databaseProvider,
      Provider<MessageDao> messageDaoProvider, Provider<SessionDao> sessionDaoProvider) {
    return new MessageRepositoryImpl_Factory(databaseProvider, messageDaoProvider, sessionDaoProvider);
  }

  public static MessageRepository newInstance(QuadaViaDatabase database, MessageDao messageDao,
      SessionDao sessionDao) {
    return new MessageRepository(database, messageDao, sessionDao);
  }
}
