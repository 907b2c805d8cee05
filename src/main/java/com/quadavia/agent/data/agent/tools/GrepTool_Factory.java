/*
 * Supplies SearchTool objects through the no-argument constructor. create returns the factory
 * stored in GrepToolHolder.grepTool instead of building a new one.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.GrepToolHolder;
import app.tools.SearchTool;

public final class GrepTool_Factory implements Factory {
  @Override
  public SearchTool get() {
    return newInstance();
  }

  public static GrepTool_Factory create() {
    return GrepToolHolder.grepTool;
  }

  public static SearchTool newInstance() {
    return new SearchTool();
  }
}
