/*
 * Lists the web search and web fetch definitions from BuiltInTools, in that order, so they can be
 * used as one group.
 */
package app.tools;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class WebToolSet {
   public final List<Responder> tools;

   public WebToolSet() {
      Responder readTool = BuiltInTools.readTool;
      this.tools = CollectionsKt.listOf(new Responder[]{BuiltInTools.webSearchTool, BuiltInTools.webFetchTool});
   }
}
