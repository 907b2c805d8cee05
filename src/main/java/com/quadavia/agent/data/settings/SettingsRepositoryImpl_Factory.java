/*
 * Supplies SettingsRepositoryImpl objects backed by a preferences DataStore. The DataStore
 * provider is kept from construction, and each get() call asks it for a DataStore and wraps that
 * in a new repository via newInstance. Whether several repositories end up over one DataStore
 * depends only on what the provider returns.
 */
package com.quadavia.agent.data.settings;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.settings.SettingsRepositoryImpl;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

public final class SettingsRepositoryImpl_Factory implements Factory<SettingsRepositoryImpl> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public SettingsRepositoryImpl_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    return newInstance(dataStoreProvider.get());
  }

  public static SettingsRepositoryImpl_Factory create(Provider<DataStore<Preferences>> dataStoreProvider) {
    return new SettingsRepositoryImpl_Factory(dataStoreProvider);
  }

  public static SettingsRepositoryImpl newInstance(DataStore<Preferences> dataStore) {
    return new SettingsRepositoryImpl(dataStore);
  }
}
