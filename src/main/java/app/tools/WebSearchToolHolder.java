/*
 * Keeps a single WebSearchTool_Factory in a static field, created once when the class loads.
 */
package app.tools;

import com.quadavia.agent.data.agent.tools.WebSearchTool_Factory;

public abstract class WebSearchToolHolder {
   public static final WebSearchTool_Factory webSearchTool = new WebSearchTool_Factory();
}
