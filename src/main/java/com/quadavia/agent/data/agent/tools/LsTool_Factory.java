/*
 * Supplies ListTool objects through the no-argument constructor. create returns the factory held
 * in LsToolHolder.lsTool rather than a new one.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.ListTool;
import app.tools.LsToolHolder;

public final class LsTool_Factory implements Factory {
  @Override
  public ListTool get() {
    return newInstance();
  }

  public static LsTool_Factory create() {
    return LsToolHolder.lsTool;
  }

  public static ListTool newInstance() {
    return new ListTool();
  }
}
