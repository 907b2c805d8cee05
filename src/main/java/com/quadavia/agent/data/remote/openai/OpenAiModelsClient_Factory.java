package com.quadavia.agent.data.remote.openai;

import di.InjectProvider;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import remote.OpenAiModelsClient;
import remote.OpenAiRequestFactory;

import coroutines.dispatch.IoDispatcher2;

import okhttp3.OkHttpClient;

/**
 * Like the chat client factory but without a response decoder. Every get() constructs a new
 * OpenAiModelsClient.
 */
public final class OpenAiModelsClient_Factory implements InjectProvider {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<OpenAiRequestFactory> requestFactoryProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<IoDispatcher2> ioDispatcherProvider;

  public OpenAiModelsClient_Factory(Provider<OkHttpClient> clientProvider,
      Provider<OpenAiRequestFactory> requestFactoryProvider, Provider<Json> jsonProvider,
      Provider<IoDispatcher2> ioDispatcherProvider) {
    this.clientProvider = clientProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.jsonProvider = jsonProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public OpenAiModelsClient get() {
    // Each provider is queried once per get(), in constructor parameter order.
    return newInstance(clientProvider.get(), requestFactoryProvider.get(), jsonProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Same as calling the constructor; exists as a static entry point.
   */
  public static OpenAiModelsClient_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<OpenAiRequestFactory> requestFactoryProvider, Provider<Json> jsonProvider,
      Provider<IoDispatcher2> ioDispatcherProvider) {
    return new OpenAiModelsClient_Factory(clientProvider, requestFactoryProvider, jsonProvider, ioDispatcherProvider);
  }

  /**
   * Order is client, request factory, Json, dispatcher, matching the OpenAiModelsClient
   * constructor.
   */
  public static OpenAiModelsClient newInstance(OkHttpClient client,
      OpenAiRequestFactory requestFactory, Json json, IoDispatcher2 ioDispatcher) {
    return new OpenAiModelsClient(client, requestFactory, json, ioDispatcher);
  }
}
