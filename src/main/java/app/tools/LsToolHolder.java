/*
 * Keeps a single LsTool_Factory in a static field, created once when the class loads.
 */
package app.tools;

import com.quadavia.agent.data.agent.tools.LsTool_Factory;

public abstract class LsToolHolder {
   public static final LsTool_Factory lsTool = new LsTool_Factory();
}
