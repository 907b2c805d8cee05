package com.quadavia.agent.data.validation;

import inject.InjectProvider;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import validation.ProviderConfigValidator;

/**
 * Builds a ProviderConfigValidator around the Json instance obtained at get() time. jsonProvider
 * is queried once for each validator created.
 */
public final class ProviderConfigValidator_Factory implements InjectProvider {
  private final Provider<Json> jsonProvider;

  public ProviderConfigValidator_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ProviderConfigValidator get() {
    return newInstance(jsonProvider.get());
  }

  public static ProviderConfigValidator_Factory create(Provider<Json> jsonProvider) {
    return new ProviderConfigValidator_Factory(jsonProvider);
  }

  public static ProviderConfigValidator newInstance(Json json) {
    return new ProviderConfigValidator(json);
  }
}
