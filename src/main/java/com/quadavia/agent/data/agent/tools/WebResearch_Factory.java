/*
 * Supplies WebToolSet objects through the no-argument constructor. create returns the factory kept
 * in WebResearchToolHolder.webResearchTool instead of constructing a new one.
 */
package com.quadavia.agent.data.agent.tools;

import dagger.internal.Factory;

import app.tools.WebResearchToolHolder;
import app.tools.WebToolSet;

public final class WebResearch_Factory implements Factory {
  @Override
  public WebToolSet get() {
    return newInstance();
  }

  public static WebResearch_Factory create() {
    return WebResearchToolHolder.webResearchTool;
  }

  public static WebToolSet newInstance() {
    return new WebToolSet();
  }
}
