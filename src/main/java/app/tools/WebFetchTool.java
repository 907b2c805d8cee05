package app.tools;

import A0.Messages;
import kotlinx.serialization.json.JsonObject;
import agent.AgentReady;
import agent.AgentToolContext;
import agent.SafetyLevel;
import agent.Tool;
import agent.ToolDescriptor;
import u2.Responder;
import u2.ToolCall;

public final class WebFetchTool implements Tool {
   public final Responder definition;

   public WebFetchTool() {
      Responder readTool = BuiltInTools.readTool;
      this.definition = BuiltInTools.webFetchTool;
   }

   @Override
   public Object execute(AgentToolContext context, JsonObject arguments, T2.d_2 continuation) {
      String url = k3.s_2.x1(Q2.r_2.e0(arguments, "url", false)).toString();
      // A missing max_chars means 12000; the value then goes through Q2.N_2.q with 1000 and 24000.
      Integer requestedChars = Q2.r_2.Y(arguments, "max_chars");
      int maxChars;
      if (requestedChars != null) {
         maxChars = requestedChars;
      } else {
         maxChars = 12000;
      }

      maxChars = Q2.N_2.q(maxChars, 1000, 24000);
      String toolName = this.definition.name;
      String title = Messages.concat("Read ", url);
      String description = Messages.concat("Fetch and extract readable text from ", url, ".");
      // Marked SAFE, the same level web search uses.
      SafetyLevel safety = SafetyLevel.SAFE;
      // Nothing is fetched here; the fetch lives in the action handed to the descriptor.
      WebFetchAction action = new WebFetchAction(url, maxChars, this, null);
      ToolCall call = context.call;
      return new AgentReady(new ToolDescriptor(call, toolName, title, description, safety, null, null, null, null, false, false, null, action, 4032));
   }

   @Override
   public Responder getDescriptor() {
      return this.definition;
   }
}
