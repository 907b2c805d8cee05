package com.quadavia.agent.data.agent.permission;

import dagger.internal.Factory;

import permission.AgentPermissionBrokerImpl;
import permission.AgentPermissionBrokerImplHolder;

public final class AgentPermissionBrokerImpl_Factory implements Factory {
  @Override
  public AgentPermissionBrokerImpl get() {
    return newInstance();
  }

  /**
   * Returns the shared holder instance instead of a new factory, since this factory has no fields
   * that could differ.
   */
  public static AgentPermissionBrokerImpl_Factory create() {
    return AgentPermissionBrokerImplHolder.INSTANCE;
  }

  public static AgentPermissionBrokerImpl newInstance() {
    return new AgentPermissionBrokerImpl();
  }
}
