/*
 * Supplies LicenseApi objects, which take no constructor arguments; get() constructs a new one on
 * each call, while create() always returns one shared factory.
 */
package com.quadavia.agent.license;

import dagger.internal.Factory;

public final class LicenseApi_Factory implements Factory<LicenseApi> {
  @Override
  public LicenseApi get() {
    return newInstance();
  }

  public static LicenseApi_Factory create() {
    return InstanceHolder.instance();
  }

  public static LicenseApi newInstance() {
    return new LicenseApi();
  }

  /**
   * Holds that single factory; Java creates INSTANCE on first access to the holder, and the
   * private constructor keeps the holder from being instantiated.
   */
  public static final class InstanceHolder {
    private static final LicenseApi_Factory INSTANCE = new LicenseApi_Factory();

    private InstanceHolder() {
    }

    public static LicenseApi_Factory instance() {
      return INSTANCE;
    }
  }
}
