/*
 * Dagger factory that builds AttachmentStore objects from an Android Context and a
 * CoroutineDispatcher. The constructor or create() only stores the two providers. get() resolves
 * both on every call and passes them to newInstance, which constructs a new store each time.
 */
package com.quadavia.agent.data.chat;

import dagger.internal.Factory;

import android.content.Context;

import app.chat2.AttachmentStore;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AttachmentStore_Factory implements Factory<AttachmentStore> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the dispatcher handed to AttachmentStore as its ioDispatcher argument.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AttachmentStore_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AttachmentStore get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static AttachmentStore_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AttachmentStore_Factory(contextProvider, ioDispatcherProvider);
  }

  public static AttachmentStore newInstance(Context context, CoroutineDispatcher ioDispatcher) {
    return new AttachmentStore(context, ioDispatcher);
  }
}
