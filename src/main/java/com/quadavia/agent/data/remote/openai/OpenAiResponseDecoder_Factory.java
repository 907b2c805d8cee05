package com.quadavia.agent.data.remote.openai;

import di.InjectProvider;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import remote.OpenAiResponseDecoder;

/**
 * Needs only Json. Every get() returns a new OpenAiResponseDecoder.
 */
public final class OpenAiResponseDecoder_Factory implements InjectProvider {
  private final Provider<Json> jsonProvider;

  public OpenAiResponseDecoder_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public OpenAiResponseDecoder get() {
    // Json is fetched per call, so the decoder gets whatever that provider yields at that moment.
    return newInstance(jsonProvider.get());
  }

  public static OpenAiResponseDecoder_Factory create(Provider<Json> jsonProvider) {
    return new OpenAiResponseDecoder_Factory(jsonProvider);
  }

  public static OpenAiResponseDecoder newInstance(Json json) {
    return new OpenAiResponseDecoder(json);
  }
}
