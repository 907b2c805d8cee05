/*
 * Produces ProviderRequestFactory objects from a kotlinx Json provider and an OpenAiRequestBuilder
 * provider. get() resolves both and passes them to newInstance, which calls the
 * ProviderRequestFactory constructor with the Json first.
 */
package com.quadavia.agent.data.remote.openai;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import app.chat3.ProviderRequestFactory;
import app.chat3.OpenAiRequestBuilder;

/**
 * Creates a new ProviderRequestFactory per get() from a Json instance and a OpenAiRequestBuilder.
 */
public final class OpenAiRequestFactory_Factory implements Factory<ProviderRequestFactory> {
  private final Provider<Json> jsonProvider;

  /**
   * Supplies the OpenAiRequestBuilder that is passed as the second constructor argument.
   */
  private final Provider<OpenAiRequestBuilder> reasoningMapperProvider;

  public OpenAiRequestFactory_Factory(Provider<Json> jsonProvider,
      Provider<OpenAiRequestBuilder> reasoningMapperProvider) {
    this.jsonProvider = jsonProvider;
    this.reasoningMapperProvider = reasoningMapperProvider;
  }

  @Override
  public ProviderRequestFactory get() {
    // The Json is resolved before the builder, and both are resolved again on every call.
    return newInstance(jsonProvider.get(), reasoningMapperProvider.get());
  }

  public static OpenAiRequestFactory_Factory create(Provider<Json> jsonProvider,
      Provider<OpenAiRequestBuilder> reasoningMapperProvider) {
    return new OpenAiRequestFactory_Factory(jsonProvider, reasoningMapperProvider);
  }

  public static ProviderRequestFactory newInstance(Json json, OpenAiRequestBuilder reasoningMapper) {
    return new ProviderRequestFactory(json, reasoningMapper);
  }
}
