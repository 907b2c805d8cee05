package com.quadavia.agent.data.chat;

import dagger.internal.Factory;

import app.chat2.ContextBuilder;
import app.chat2.ChatContextBuilderInstances;

/**
 * The store has no dependencies, so get() always constructs a fresh ContextBuilder.
 */
public final class ChatContextBuilder_Factory implements Factory<ContextBuilder> {
  @Override
  public ContextBuilder get() {
    return newInstance();
  }

  public static ChatContextBuilder_Factory create() {
    // Returns the shared factory held by ChatContextBuilderInstances instead of a new one; the
    // factory holds no state.
    return ChatContextBuilderInstances.INSTANCE;
  }

  public static ContextBuilder newInstance() {
    return new ContextBuilder();
  }
}
