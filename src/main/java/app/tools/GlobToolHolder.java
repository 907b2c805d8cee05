/*
 * Keeps a single GlobTool_Factory in a static field, created once when the class loads.
 */
package app.tools;

import com.quadavia.agent.data.agent.tools.GlobTool_Factory;

public abstract class GlobToolHolder {
   public static final GlobTool_Factory globTool = new GlobTool_Factory();
}
