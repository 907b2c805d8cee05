/*
 * Produces ModelsClient objects from four providers: an OkHttpClient, a ProviderRequestFactory, a
 * kotlinx Json instance and a coroutine dispatcher. The providers are not called until get(),
 * which resolves each one once and passes the results through newInstance to the ModelsClient
 * constructor. The chat client factory takes the same ProviderRequestFactory and Json types, so
 * how those types are bound decides whether the two clients share them.
 */
package com.quadavia.agent.data.remote.openai;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import app.chat3.ModelsClient;
import app.chat3.ProviderRequestFactory;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

/**
 * Like the chat client factory but without a response decoder. Every get() constructs a new
 * ModelsClient.
 */
public final class OpenAiModelsClient_Factory implements Factory<ModelsClient> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ProviderRequestFactory> requestFactoryProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public OpenAiModelsClient_Factory(Provider<OkHttpClient> clientProvider,
      Provider<ProviderRequestFactory> requestFactoryProvider, Provider<Json> jsonProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.clientProvider = clientProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.jsonProvider = jsonProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ModelsClient get() {
    // Each provider is called exactly once per get(), in declaration order, and nothing is cached
    // between calls.
    return newInstance(clientProvider.get(), requestFactoryProvider.get(), jsonProvider.get(), ioDispatcherProvider.get());
  }

  public static OpenAiModelsClient_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<ProviderRequestFactory> requestFactoryProvider, Provider<Json> jsonProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new OpenAiModelsClient_Factory(clientProvider, requestFactoryProvider, jsonProvider, ioDispatcherProvider);
  }

  /**
   * Order is client, request factory, Json, dispatcher, matching the ModelsClient
   * constructor.
   */
  public static ModelsClient newInstance(OkHttpClient client,
      ProviderRequestFactory requestFactory, Json json, CoroutineDispatcher ioDispatcher) {
    return new ModelsClient(client, requestFactory, json, ioDispatcher);
  }
}
