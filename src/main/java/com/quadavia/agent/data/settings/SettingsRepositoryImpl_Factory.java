package com.quadavia.agent.data.settings;

import inject.InjectProvider;

import javax.inject.Provider;

import settings.SettingsRepositoryImpl;

import store.PreferenceStore;

/**
 * Supplies a SettingsRepositoryImpl over the PreferenceStore from dataStoreProvider. get()
 * constructs a new repository on every call, so having a single instance depends on how the
 * binding is scoped.
 */
public final class SettingsRepositoryImpl_Factory implements InjectProvider {
  private final Provider<PreferenceStore> dataStoreProvider;

  public SettingsRepositoryImpl_Factory(Provider<PreferenceStore> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    return newInstance(dataStoreProvider.get());
  }

  public static SettingsRepositoryImpl_Factory create(Provider<PreferenceStore> dataStoreProvider) {
    return new SettingsRepositoryImpl_Factory(dataStoreProvider);
  }

  public static SettingsRepositoryImpl newInstance(PreferenceStore dataStore) {
    return new SettingsRepositoryImpl(dataStore);
  }
}
