/*
 * Keeps a single ReadTool_Factory in a static field, created once when the class loads.
 */
package app.tools;

import com.quadavia.agent.data.agent.tools.ReadTool_Factory;

public abstract class ReadToolHolder {
   public static final ReadTool_Factory readTool = new ReadTool_Factory();
}
