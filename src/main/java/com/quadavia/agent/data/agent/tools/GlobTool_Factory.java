/*
 * Supplies FindFilesTool objects through the no-argument constructor. create returns the factory
 * stored in GlobToolHolder.globTool instead of building a new one.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.FindFilesTool;
import app.tools.GlobToolHolder;

public final class GlobTool_Factory implements Factory {
  @Override
  public FindFilesTool get() {
    return newInstance();
  }

  public static GlobTool_Factory create() {
    return GlobToolHolder.globTool;
  }

  public static FindFilesTool newInstance() {
    return new FindFilesTool();
  }
}
