/*
 * Checks the web fetch arguments and returns a Ready descriptor that leaves the actual fetch to a
 * WebFetchAction. execute does no network work itself: it trims the URL, settles the character
 * limit and describes the call as SAFE.
 */
package app.tools;

import kotlinx.serialization.json.JsonObject;
import agent.Ready;
import agent.AgentToolContext;
import agent.RiskLevel;
import agent.Tool;
import agent.ToolDescriptor;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import llm.ToolCall;

public final class WebFetchTool implements Tool {
   public final Responder definition;

   public WebFetchTool() {
      Responder readTool = BuiltInTools.readTool;
      this.definition = BuiltInTools.webFetchTool;
   }

   @Override
   public Object execute(AgentToolContext context, JsonObject arguments, Continuation continuation) {
      String url = StringsKt.trim(ToolArgsKt.requiredString(arguments, "url", false)).toString();
      Integer requestedChars = ToolArgsKt.optionalInt(arguments, "max_chars");
      int maxChars;
      if (requestedChars != null) {
         maxChars = requestedChars;
      } else {
         maxChars = 12000;
      }

      // Clamps the limit, so 500 becomes 1000, 30000 becomes 24000, and the 12000 default passes
      // unchanged.
      maxChars = RangesKt.coerceIn(maxChars, 1000, 24000);
      String toolName = this.definition.name;
      String title = "Read " + url;
      String description = "Fetch and extract readable text from " + url + ".";
      RiskLevel safety = RiskLevel.SAFE;
      // The continuation passed here is null; the real one is supplied later, when invoke builds a
      // copy through create.
      WebFetchAction action = new WebFetchAction(url, maxChars, this, null);
      ToolCall call = context.call;
      return new Ready(new ToolDescriptor(call, toolName, title, description, safety, null, CollectionsKt.emptyList(), null, null, false, false, null, action));
   }

   @Override
   public Responder getDescriptor() {
      return this.definition;
   }
}
