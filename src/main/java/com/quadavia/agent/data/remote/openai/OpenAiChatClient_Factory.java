/*
 * Produces ChatCompletionClient objects from five providers: an OkHttpClient, a
 * ProviderRequestFactory, a JsonHolder, a kotlinx Json instance and a coroutine dispatcher. The
 * constructor and create() only store the providers. get() resolves all five in that order and
 * passes them to newInstance, which maps them one to one onto the ChatCompletionClient
 * constructor. The dependencies are fetched again at each get(), so later calls may receive
 * different objects when a provider is unscoped.
 */
package com.quadavia.agent.data.remote.openai;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import app.chat3.ChatCompletionClient;
import app.chat3.ProviderRequestFactory;
import app.chat3.JsonHolder;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

/**
 * Builds a new ChatCompletionClient on each get(), pulling every dependency again from its provider at
 * that moment.
 */
public final class OpenAiChatClient_Factory implements Factory<ChatCompletionClient> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ProviderRequestFactory> requestFactoryProvider;

  /**
   * Holds the JsonHolder that newInstance passes as the response decoder, the third constructor
   * argument.
   */
  private final Provider<JsonHolder> responseDecoderProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public OpenAiChatClient_Factory(Provider<OkHttpClient> clientProvider,
      Provider<ProviderRequestFactory> requestFactoryProvider,
      Provider<JsonHolder> responseDecoderProvider, Provider<Json> jsonProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.clientProvider = clientProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.responseDecoderProvider = responseDecoderProvider;
    this.jsonProvider = jsonProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ChatCompletionClient get() {
    // The argument order must match newInstance's parameter list, with the OkHttpClient first and
    // the dispatcher last. A provider that throws ends the call before any client is built.
    return newInstance(clientProvider.get(), requestFactoryProvider.get(), responseDecoderProvider.get(), jsonProvider.get(), ioDispatcherProvider.get());
  }

  public static OpenAiChatClient_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<ProviderRequestFactory> requestFactoryProvider,
      Provider<JsonHolder> responseDecoderProvider, Provider<Json> jsonProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new OpenAiChatClient_Factory(clientProvider, requestFactoryProvider, responseDecoderProvider, jsonProvider, ioDispatcherProvider);
  }

  public static ChatCompletionClient newInstance(OkHttpClient client,
      ProviderRequestFactory requestFactory, JsonHolder responseDecoder, Json json,
      CoroutineDispatcher ioDispatcher) {
    return new ChatCompletionClient(client, requestFactory, responseDecoder, json, ioDispatcher);
  }
}
