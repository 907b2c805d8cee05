package com.quadavia.agent.data.remote.openai;

import di.InjectProvider;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import remote.OpenAiRequestFactory;
import remote.ReasoningRequestMapper;

/**
 * Creates a new OpenAiRequestFactory per get() from a Json instance and a ReasoningRequestMapper.
 */
public final class OpenAiRequestFactory_Factory implements InjectProvider {
  private final Provider<Json> jsonProvider;

  private final Provider<ReasoningRequestMapper> reasoningMapperProvider;

  public OpenAiRequestFactory_Factory(Provider<Json> jsonProvider,
      Provider<ReasoningRequestMapper> reasoningMapperProvider) {
    this.jsonProvider = jsonProvider;
    this.reasoningMapperProvider = reasoningMapperProvider;
  }

  @Override
  public OpenAiRequestFactory get() {
    // Both dependencies are fetched at call time and not cached in this factory.
    return newInstance(jsonProvider.get(), reasoningMapperProvider.get());
  }

  public static OpenAiRequestFactory_Factory create(Provider<Json> jsonProvider,
      Provider<ReasoningRequestMapper> reasoningMapperProvider) {
    return new OpenAiRequestFactory_Factory(jsonProvider, reasoningMapperProvider);
  }

  /**
   * Bypasses providers when both dependencies are already at hand.
   */
  public static OpenAiRequestFactory newInstance(Json json, ReasoningRequestMapper reasoningMapper) {
    return new OpenAiRequestFactory(json, reasoningMapper);
  }
}
