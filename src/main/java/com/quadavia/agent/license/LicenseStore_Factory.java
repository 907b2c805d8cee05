/*
 * Supplies LicenseStore objects built from an Android Context. Each get() call obtains the context
 * from the stored provider and constructs a new store via newInstance; which kind of context the
 * store receives depends entirely on that provider.
 */
package com.quadavia.agent.license;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseStore_Factory implements Factory<LicenseStore> {
  private final Provider<Context> contextProvider;

  public LicenseStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LicenseStore get() {
    return newInstance(contextProvider.get());
  }

  public static LicenseStore_Factory create(Provider<Context> contextProvider) {
    return new LicenseStore_Factory(contextProvider);
  }

  public static LicenseStore newInstance(Context context) {
    return new LicenseStore(context);
  }
}
