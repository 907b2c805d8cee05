package com.quadavia.agent.data.remote.openai;

import di.InjectProvider;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import remote.OpenAiChatClient;
import remote.OpenAiRequestFactory;
import remote.OpenAiResponseDecoder;

import coroutines.dispatch.IoDispatcher2;

import okhttp3.OkHttpClient;

/**
 * Builds a new OpenAiChatClient on each get(), pulling every dependency again from its provider at
 * that moment.
 */
public final class OpenAiChatClient_Factory implements InjectProvider {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<OpenAiRequestFactory> requestFactoryProvider;

  private final Provider<OpenAiResponseDecoder> responseDecoderProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<IoDispatcher2> ioDispatcherProvider;

  /**
   * Holds providers, not instances, so the five dependencies are resolved only when get() runs.
   */
  public OpenAiChatClient_Factory(Provider<OkHttpClient> clientProvider,
      Provider<OpenAiRequestFactory> requestFactoryProvider,
      Provider<OpenAiResponseDecoder> responseDecoderProvider, Provider<Json> jsonProvider,
      Provider<IoDispatcher2> ioDispatcherProvider) {
    this.clientProvider = clientProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.responseDecoderProvider = responseDecoderProvider;
    this.jsonProvider = jsonProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public OpenAiChatClient get() {
    // Provider order here must line up with the newInstance parameters: OkHttpClient first,
    // dispatcher last.
    return newInstance(clientProvider.get(), requestFactoryProvider.get(), responseDecoderProvider.get(), jsonProvider.get(), ioDispatcherProvider.get());
  }

  public static OpenAiChatClient_Factory create(Provider<OkHttpClient> clientProvider,
      Provider<OpenAiRequestFactory> requestFactoryProvider,
      Provider<OpenAiResponseDecoder> responseDecoderProvider, Provider<Json> jsonProvider,
      Provider<IoDispatcher2> ioDispatcherProvider) {
    return new OpenAiChatClient_Factory(clientProvider, requestFactoryProvider, responseDecoderProvider, jsonProvider, ioDispatcherProvider);
  }

  /**
   * Static so callers that already hold the dependencies can build the client without providers.
   */
  public static OpenAiChatClient newInstance(OkHttpClient client,
      OpenAiRequestFactory requestFactory, OpenAiResponseDecoder responseDecoder, Json json,
      IoDispatcher2 ioDispatcher) {
    return new OpenAiChatClient(client, requestFactory, responseDecoder, json, ioDispatcher);
  }
}
