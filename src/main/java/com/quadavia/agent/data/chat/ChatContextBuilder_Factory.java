package com.quadavia.agent.data.chat;

import dagger.internal.Factory;

import chat.ChatContextBuilder;
import app.chat2.ChatContextBuilderInstances;

/**
 * The store has no dependencies, so get() always constructs a fresh ChatContextBuilder.
 */
public final class ChatContextBuilder_Factory implements Factory<ChatContextBuilder> {
  @Override
  public ChatContextBuilder get() {
    return newInstance();
  }

  public static ChatContextBuilder_Factory create() {
    // Returns the shared factory held by ChatContextBuilderInstances instead of a new one; the
    // factory holds no state.
    return ChatContextBuilderInstances.INSTANCE;
  }

  public static ChatContextBuilder newInstance() {
    return new ChatContextBuilder();
  }
}
