/*
 * Supplies ConfigValidator objects that are given a kotlinx.serialization Json instance. Each
 * get() call fetches a Json from the stored provider and constructs a new validator through
 * newInstance, so any Json configuration the validator works with comes entirely from that
 * provider.
 */
package com.quadavia.agent.data.validation;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import app.validation.ConfigValidator;

public final class ProviderConfigValidator_Factory implements Factory<ConfigValidator> {
  private final Provider<Json> jsonProvider;

  public ProviderConfigValidator_Factory(Provider<Json> jsonProvider) {
    this.jsonProvider = jsonProvider;
  }

  @Override
  public ConfigValidator get() {
    return newInstance(jsonProvider.get());
  }

  public static ProviderConfigValidator_Factory create(Provider<Json> jsonProvider) {
    return new ProviderConfigValidator_Factory(jsonProvider);
  }

  public static ConfigValidator newInstance(Json json) {
    return new ConfigValidator(json);
  }
}
