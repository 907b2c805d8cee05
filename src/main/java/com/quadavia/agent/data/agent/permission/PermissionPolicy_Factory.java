/*
 * Supplies PermissionPolicy objects through the no-argument constructor. The factory holds no
 * state, so create returns the same instance every time.
 */
package com.quadavia.agent.data.agent.permission;

import dagger.internal.Factory;

import permission.PermissionPolicy;

public final class PermissionPolicy_Factory implements Factory {
  @Override
  public PermissionPolicy get() {
    return newInstance();
  }

  public static PermissionPolicy_Factory create() {
    // INSTANCE is created the first time InstanceHolder is touched, so repeated create() calls all
    // return that one factory.
    return InstanceHolder.INSTANCE;
  }

  public static PermissionPolicy newInstance() {
    return new PermissionPolicy();
  }

  private static final class InstanceHolder {
    static final PermissionPolicy_Factory INSTANCE = new PermissionPolicy_Factory();
  }
}
