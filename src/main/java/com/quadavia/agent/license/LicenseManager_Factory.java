/*
 * Supplies LicenseManager objects assembled from four collaborators: a LicenseStore, a
 * DeviceIdentity, a LicenseApi and a SignatureVerifier. The providers are stored at construction,
 * and each get() call reads them in that order and passes the results to newInstance, which calls
 * the LicenseManager constructor with the same ordering. The manager receives a store directly,
 * and DeviceIdentity_Factory builds its identity from a store as well; whether these are one
 * object is decided by the LicenseStore provider.
 */
package com.quadavia.agent.license;

import app.agent.checks.SignatureVerifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseManager_Factory implements Factory<LicenseManager> {
  private final Provider<LicenseStore> storeProvider;

  private final Provider<DeviceIdentity> identityProvider;

  private final Provider<LicenseApi> apiProvider;

  /**
   * Supplies the SignatureVerifier, the fourth constructor argument; SecurityGuard_Factory is the
   * factory in this package set that builds that type from a Context.
   */
  private final Provider<SignatureVerifier> securityGuardProvider;

  public LicenseManager_Factory(Provider<LicenseStore> storeProvider,
      Provider<DeviceIdentity> identityProvider, Provider<LicenseApi> apiProvider,
      Provider<SignatureVerifier> securityGuardProvider) {
    this.storeProvider = storeProvider;
    this.identityProvider = identityProvider;
    this.apiProvider = apiProvider;
    this.securityGuardProvider = securityGuardProvider;
  }

  @Override
  public LicenseManager get() {
    return newInstance(storeProvider.get(), identityProvider.get(), apiProvider.get(), securityGuardProvider.get());
  }

  public static LicenseManager_Factory create(Provider<LicenseStore> storeProvider,
      Provider<DeviceIdentity> identityProvider, Provider<LicenseApi> apiProvider,
      Provider<SignatureVerifier> securityGuardProvider) {
    return new LicenseManager_Factory(storeProvider, identityProvider, apiProvider, securityGuardProvider);
  }

  public static LicenseManager newInstance(LicenseStore store, DeviceIdentity identity,
      LicenseApi api, SignatureVerifier securityGuard) {
    return new LicenseManager(store, identity, api, securityGuard);
  }
}
