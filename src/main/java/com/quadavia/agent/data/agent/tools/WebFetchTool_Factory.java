/*
 * Supplies WebFetchTool objects through the no-argument constructor. create returns the factory
 * kept in WebFetchToolHolder.webFetchTool instead of constructing a new one.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.WebFetchTool;
import app.tools.WebFetchToolHolder;

public final class WebFetchTool_Factory implements Factory {
  @Override
  public WebFetchTool get() {
    return newInstance();
  }

  public static WebFetchTool_Factory create() {
    return WebFetchToolHolder.webFetchTool;
  }

  public static WebFetchTool newInstance() {
    return new WebFetchTool();
  }
}
