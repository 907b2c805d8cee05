/*
 * Dagger factory that turns a ChatClient provider into Summarizer objects. The constructor or
 * create() stores the provider, and get() resolves it and hands the client to newInstance.
 */
package com.quadavia.agent.data.chat;

import dagger.internal.Factory;

import app.chat2.Summarizer;

import javax.inject.Provider;

import llm.ChatClient;

/**
 * The only dependency is the ChatClient, and each get() produces a new Summarizer.
 */
public final class CompactionService_Factory implements Factory<Summarizer> {
  private final Provider<ChatClient> chatClientProvider;

  public CompactionService_Factory(Provider<ChatClient> chatClientProvider) {
    this.chatClientProvider = chatClientProvider;
  }

  @Override
  public Summarizer get() {
    return newInstance(chatClientProvider.get());
  }

  public static CompactionService_Factory create(Provider<ChatClient> chatClientProvider) {
    return new CompactionService_Factory(chatClientProvider);
  }

  /**
   * Direct construction path for callers that already hold a ChatClient.
   */
  public static Summarizer newInstance(ChatClient chatClient) {
    return new Summarizer(chatClient);
  }
}
