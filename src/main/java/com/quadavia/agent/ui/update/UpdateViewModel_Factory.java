/*
 * Builds UpdateViewModel instances for dependency injection: the constructor or create stores a
 * LicenseApi provider, and each get call fetches an API object from it and passes it to
 * newInstance.
 */
package com.quadavia.agent.ui.update;

import dagger.internal.Factory;

import com.quadavia.agent.license.LicenseApi;

import javax.inject.Provider;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<LicenseApi> licenseApiProvider;

  @Override
  public UpdateViewModel get() {
    // The provider is asked again on every call, so whether API objects are shared depends on how
    // that provider is scoped.
    return newInstance(licenseApiProvider.get());
  }

  public UpdateViewModel_Factory(Provider<LicenseApi> licenseApiProvider) {
    this.licenseApiProvider = licenseApiProvider;
  }

  public static UpdateViewModel_Factory create(Provider<LicenseApi> licenseApiProvider) {
    return new UpdateViewModel_Factory(licenseApiProvider);
  }

  public static UpdateViewModel newInstance(LicenseApi licenseApi) {
    return new UpdateViewModel(licenseApi);
  }
}
