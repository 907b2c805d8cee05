/*
 * Supplies AgentPermissionBrokerImpl objects, which take no dependencies, so get() and newInstance
 * both just call the no-argument constructor.
 */
package com.quadavia.agent.data.agent.permission;

import dagger.internal.Factory;

import permission.AgentPermissionBrokerImpl;

public final class AgentPermissionBrokerImpl_Factory implements Factory {
  @Override
  public AgentPermissionBrokerImpl get() {
    return newInstance();
  }

  public static AgentPermissionBrokerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AgentPermissionBrokerImpl newInstance() {
    return new AgentPermissionBrokerImpl();
  }

  /**
   * The JVM initializes this holder, and so creates the one shared factory, only on the first
   * create() call. Class initialization runs once even under concurrent access.
   */
  private static final class InstanceHolder {
    static final AgentPermissionBrokerImpl_Factory INSTANCE = new AgentPermissionBrokerImpl_Factory();
  }
}
