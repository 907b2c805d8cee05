package app.tools;

import java.util.ArrayList;

public final class ToolBatch {
   public static final IgnoreFileParser Companion = new IgnoreFileParser();
   /**
    * Holds the given list itself, not a copy, so later changes to it show here.
    */
   public final ArrayList items;

   public ToolBatch(ArrayList items) {
      this.items = items;
   }
}
