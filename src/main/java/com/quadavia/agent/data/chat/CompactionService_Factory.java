package com.quadavia.agent.data.chat;

import dagger.internal.Factory;

import chat.CompactionService;

import javax.inject.Provider;

import api.ChatClient;

/**
 * The only dependency is the ChatClient, and each get() produces a new CompactionService.
 */
public final class CompactionService_Factory implements Factory<CompactionService> {
  private final Provider<ChatClient> chatClientProvider;

  public CompactionService_Factory(Provider<ChatClient> chatClientProvider) {
    this.chatClientProvider = chatClientProvider;
  }

  @Override
  public CompactionService get() {
    // The client comes from the provider on every call.
    return newInstance(chatClientProvider.get());
  }

  public static CompactionService_Factory create(Provider<ChatClient> chatClientProvider) {
    return new CompactionService_Factory(chatClientProvider);
  }

  public static CompactionService newInstance(ChatClient chatClient) {
    return new CompactionService(chatClient);
  }
}
