/*
 * Supplies ReadTool objects through the no-argument constructor. create returns the factory held
 * in ReadToolHolder.readTool rather than a new one.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.ReadTool;
import app.tools.ReadToolHolder;

public final class ReadTool_Factory implements Factory {
  @Override
  public ReadTool get() {
    return newInstance();
  }

  public static ReadTool_Factory create() {
    return ReadToolHolder.readTool;
  }

  public static ReadTool newInstance() {
    return new ReadTool();
  }
}
