/*
 * Produces OpenAiRequestBuilder objects from one kotlinx Json provider. get() resolves the Json,
 * and newInstance passes it to the OpenAiRequestBuilder constructor.
 */
package com.quadavia.agent.data.remote.openai;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import app.chat3.OpenAiRequestBuilder;

/**
 * Takes only Json. Each get() builds a new OpenAiRequestBuilder rather than reusing one.
 */
public final class ReasoningRequestMapper_Factory implements Factory<OpenAiRequestBuilder> {
  private final Provider<Json> jsonProvider;

  public ReasoningRequestMapper_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public OpenAiRequestBuilder get() {
    // Any exception from the Json provider propagates out of get() unchanged, and no builder is
    // created.
    return newInstance(jsonProvider.get());
  }

  public static ReasoningRequestMapper_Factory create(Provider<Json> jsonProvider) {
    return new ReasoningRequestMapper_Factory(jsonProvider);
  }

  public static OpenAiRequestBuilder newInstance(Json json) {
    return new OpenAiRequestBuilder(json);
  }
}
