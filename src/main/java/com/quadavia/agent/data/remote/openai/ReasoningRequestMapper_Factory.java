package com.quadavia.agent.data.remote.openai;

import di.InjectProvider;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import remote.ReasoningRequestMapper;

/**
 * Takes only Json. Each get() builds a new ReasoningRequestMapper rather than reusing one.
 */
public final class ReasoningRequestMapper_Factory implements InjectProvider {
  private final Provider<Json> jsonProvider;

  public ReasoningRequestMapper_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ReasoningRequestMapper get() {
    return newInstance(jsonProvider.get());
  }

  public static ReasoningRequestMapper_Factory create(Provider<Json> jsonProvider) {
    return new ReasoningRequestMapper_Factory(jsonProvider);
  }

  /**
   * Direct construction path for callers already holding Json.
   */
  public static ReasoningRequestMapper newInstance(Json json) {
    return new ReasoningRequestMapper(json);
  }
}
