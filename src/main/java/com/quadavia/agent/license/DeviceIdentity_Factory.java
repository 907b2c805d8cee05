/*
 * Supplies DeviceIdentity objects built on a LicenseStore. Each get() call fetches a store from
 * the stored provider and passes it to a new DeviceIdentity through newInstance, so two identities
 * see one store only if the provider returns the same object.
 */
package com.quadavia.agent.license;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceIdentity_Factory implements Factory<DeviceIdentity> {
  private final Provider<LicenseStore> storeProvider;

  public DeviceIdentity_Factory(Provider<LicenseStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public DeviceIdentity get() {
    return newInstance(storeProvider.get());
  }

  public static DeviceIdentity_Factory create(Provider<LicenseStore> storeProvider) {
    return new DeviceIdentity_Factory(storeProvider);
  }

  public static DeviceIdentity newInstance(LicenseStore store) {
    return new DeviceIdentity(store);
  }
}
