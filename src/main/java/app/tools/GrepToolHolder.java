/*
 * Keeps a single GrepTool_Factory in a static field, created once when the class loads.
 */
package app.tools;

import com.quadavia.agent.data.agent.tools.GrepTool_Factory;

public abstract class GrepToolHolder {
   public static final GrepTool_Factory grepTool = new GrepTool_Factory();
}
