/*
 * Keeps a single WebFetchTool_Factory in a static field, created once when the class loads.
 */
package app.tools;

import com.quadavia.agent.data.agent.tools.WebFetchTool_Factory;

public abstract class WebFetchToolHolder {
   public static final WebFetchTool_Factory webFetchTool = new WebFetchTool_Factory();
}
