/*
 * Builds LicenseViewModel instances for dependency injection: the constructor or create stores a
 * LicenseManager provider, and each get call fetches a manager from it and passes it to
 * newInstance.
 */
package com.quadavia.agent.ui.license;

import dagger.internal.Factory;

import com.quadavia.agent.license.LicenseManager;

import javax.inject.Provider;

public final class LicenseViewModel_Factory implements Factory<LicenseViewModel> {
  private final Provider<LicenseManager> managerProvider;

  @Override
  public LicenseViewModel get() {
    // The provider is asked again on every call, so whether managers are shared depends on how
    // that provider is scoped.
    return newInstance(managerProvider.get());
  }

  public LicenseViewModel_Factory(Provider<LicenseManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static LicenseViewModel_Factory create(Provider<LicenseManager> managerProvider) {
    return new LicenseViewModel_Factory(managerProvider);
  }

  public static LicenseViewModel newInstance(LicenseManager manager) {
    return new LicenseViewModel(manager);
  }
}
