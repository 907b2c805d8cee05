/*
 * Checks the web search arguments and returns either a Rejected result or a Ready descriptor whose
 * action, from WebSearchContinuationKt.searchAction, runs the search later. Only the query length
 * and the result count are handled here, and the call is described as SAFE.
 */
package app.tools;

import kotlinx.serialization.json.JsonObject;
import agent.Ready;
import agent.AgentToolContext;
import agent.Rejected;
import agent.RiskLevel;
import agent.Tool;
import agent.ToolDescriptor;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import llm.ToolCall;

public final class WebSearchTool implements Tool {
   public final Responder definition;

   public WebSearchTool() {
      Responder readTool = BuiltInTools.readTool;
      this.definition = BuiltInTools.webSearchTool;
   }

   @Override
   public Object execute(AgentToolContext context, JsonObject arguments, Continuation continuation) {
      String query = StringsKt.trim(ToolArgsKt.requiredString(arguments, "query", false)).toString();
      // The limit applies after trimming, so surrounding spaces never count toward the 500
      // characters, and a query of 501 characters is rejected before max_results is read.
      if (query.length() > 500) {
         return new Rejected("Search query is too long.");
      } else {
         Integer requestedResults = ToolArgsKt.optionalInt(arguments, "max_results");
         int maxResults;
         if (requestedResults != null) {
            maxResults = requestedResults;
         } else {
            maxResults = 6;
         }

         // Clamps the count to the range 1 to 10, so 0 becomes 1, 25 becomes 10 and the default 6
         // is kept; the description reports this clamped value.
         maxResults = RangesKt.coerceIn(maxResults, 1, 10);
         String toolName = this.definition.name;
         String title = "Search: ".concat(query);
         String description = "Search the live web for \"" + query + "\" and return up to " + maxResults + " results.";
         RiskLevel safety = RiskLevel.SAFE;
         Function1 action = WebSearchContinuationKt.searchAction(query, maxResults, this);
         ToolCall call = context.call;
         return new Ready(new ToolDescriptor(call, toolName, title, description, safety, null, CollectionsKt.emptyList(), null, null, false, false, null, action));
      }
   }

   @Override
   public Responder getDescriptor() {
      return this.definition;
   }
}
