/*
 * Dagger factory that builds a SessionExporter from the session and message repositories and a
 * kotlinx.serialization Json instance. Each get() asks all three providers for a value and
 * constructs a new exporter through newInstance.
 */
package com.quadavia.agent.data.chat;

import dagger.internal.Factory;

import app.chat2.SessionExporter;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import app.domain.MessageRepository;
import app.domain.SessionRepository;

/**
 * Dagger factory for SessionExporter. The Json instance comes from the graph, so export uses
 * whatever Json configuration the component binds.
 */
public final class ChatExportServiceImpl_Factory implements Factory<SessionExporter> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  /**
   * Kept as a Provider rather than a Json value, so resolving it waits until get().
   */
  private final Provider<Json> jsonProvider;

  public ChatExportServiceImpl_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider, Provider<Json> jsonProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public SessionExporter get() {
    // Providers are read only here, so an exporter receives whatever repositories and Json the
    // graph returns at the moment get() runs.
    return newInstance(sessionRepositoryProvider.get(), messageRepositoryProvider.get(), jsonProvider.get());
  }

  public static ChatExportServiceImpl_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<MessageRepository> messageRepositoryProvider, Provider<Json> jsonProvider) {
    // Takes the same providers in the same order as the constructor, which it simply calls.
    return new ChatExportServiceImpl_Factory(sessionRepositoryProvider, messageRepositoryProvider, jsonProvider);
  }

  /**
   * The argument order must match the SessionExporter constructor.
   */
  public static SessionExporter newInstance(SessionRepository sessionRepository,
      MessageRepository messageRepository, Json json) {
    return new SessionExporter(sessionRepository, messageRepository, json);
  }
}
