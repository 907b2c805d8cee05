/*
 * Wraps an ArrayList of Rule items, and its Companion field points at the shared
 * IgnoreFileParser.INSTANCE object.
 */
package app.tools;

import java.util.ArrayList;

public final class ToolBatch {
   public static final IgnoreFileParser Companion = IgnoreFileParser.INSTANCE;
   public final ArrayList<Rule> items;

   public ToolBatch(ArrayList<Rule> items) {
      this.items = items;
   }
}
