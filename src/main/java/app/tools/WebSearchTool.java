package app.tools;

import kotlinx.serialization.json.JsonObject;
import agent.AgentReady;
import agent.AgentToolContext;
import agent.PermissionRejected;
import agent.SafetyLevel;
import agent.Tool;
import agent.ToolDescriptor;
import u2.Responder;
import u2.ToolCall;

public final class WebSearchTool implements Tool {
   public final Responder definition;

   public WebSearchTool() {
      Responder readTool = BuiltInTools.readTool;
      this.definition = BuiltInTools.webSearchTool;
   }

   @Override
   public Object execute(AgentToolContext context, JsonObject arguments, T2.d_2 continuation) {
      String query = k3.s_2.x1(Q2.r_2.e0(arguments, "query", false)).toString();
      // Queries over 500 characters are refused before anything else is read; 500 passes, 501 does
      // not.
      if (query.length() > 500) {
         return new PermissionRejected("Search query is too long.");
      } else {
         // A missing max_results means 6; the value then goes through Q2.N_2.q with 1 and 10.
         Integer requestedResults = Q2.r_2.Y(arguments, "max_results");
         int maxResults;
         if (requestedResults != null) {
            maxResults = requestedResults;
         } else {
            maxResults = 6;
         }

         maxResults = Q2.N_2.q(maxResults, 1, 10);
         String toolName = this.definition.name;
         String title = "Search: ".concat(query);
         // The text reports maxResults after the Q2.N_2.q call, not the number the caller
         // requested.
         String description = "Search the live web for \"" + query + "\" and return up to " + maxResults + " results.";
         SafetyLevel safety = SafetyLevel.SAFE;
         WebSearchContinuation action = new WebSearchContinuation(query, maxResults, this, null);
         ToolCall call = context.call;
         return new AgentReady(new ToolDescriptor(call, toolName, title, description, safety, null, null, null, null, false, false, null, action, 4032));
      }
   }

   @Override
   public Responder getDescriptor() {
      return this.definition;
   }
}
