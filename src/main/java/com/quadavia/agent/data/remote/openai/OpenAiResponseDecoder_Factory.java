/*
 * Produces JsonHolder objects from a single kotlinx Json provider: get() resolves the Json, and
 * newInstance wraps it in a new JsonHolder.
 */
package com.quadavia.agent.data.remote.openai;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import app.chat3.JsonHolder;

/**
 * Needs only Json. Every get() returns a new JsonHolder.
 */
public final class OpenAiResponseDecoder_Factory implements Factory<JsonHolder> {
  private final Provider<Json> jsonProvider;

  public OpenAiResponseDecoder_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public JsonHolder get() {
    // The provider is consulted on every call, so this factory never hands back an earlier
    // JsonHolder.
    return newInstance(jsonProvider.get());
  }

  public static OpenAiResponseDecoder_Factory create(Provider<Json> jsonProvider) {
    return new OpenAiResponseDecoder_Factory(jsonProvider);
  }

  public static JsonHolder newInstance(Json json) {
    return new JsonHolder(json);
  }
}
