/*
 * Supplies LicenseHmacInterceptor objects that are given a LicenseManager. The manager provider is
 * stored at construction and queried once per get() call, with newInstance calling the interceptor
 * constructor, so each interceptor works with exactly the manager the provider supplies at that
 * moment.
 */
package com.quadavia.agent.license;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseHmacInterceptor_Factory implements Factory<LicenseHmacInterceptor> {
  private final Provider<LicenseManager> managerProvider;

  public LicenseHmacInterceptor_Factory(Provider<LicenseManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public LicenseHmacInterceptor get() {
    return newInstance(managerProvider.get());
  }

  public static LicenseHmacInterceptor_Factory create(Provider<LicenseManager> managerProvider) {
    return new LicenseHmacInterceptor_Factory(managerProvider);
  }

  public static LicenseHmacInterceptor newInstance(LicenseManager manager) {
    return new LicenseHmacInterceptor(manager);
  }
}
