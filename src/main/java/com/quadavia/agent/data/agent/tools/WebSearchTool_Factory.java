/*
 * Supplies WebSearchTool objects through the no-argument constructor. create returns the factory
 * kept in WebSearchToolHolder.webSearchTool instead of constructing a new one.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.WebSearchTool;
import app.tools.WebSearchToolHolder;

public final class WebSearchTool_Factory implements Factory {
  @Override
  public WebSearchTool get() {
    return newInstance();
  }

  public static WebSearchTool_Factory create() {
    return WebSearchToolHolder.webSearchTool;
  }

  public static WebSearchTool newInstance() {
    return new WebSearchTool();
  }
}
