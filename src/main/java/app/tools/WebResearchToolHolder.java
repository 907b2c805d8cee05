/*
 * Keeps a single WebResearch_Factory in a static field, created once when the class loads.
 */
package app.tools;

import com.quadavia.agent.data.agent.tools.WebResearch_Factory;

public abstract class WebResearchToolHolder {
   public static final WebResearch_Factory webResearchTool = new WebResearch_Factory();
}
