/*
 * Resume state for AndroidBuildTool.execute, with two int slots plus slots for the tool, a
 * context, a JsonObject and a String; invokeSuspend saves the result, sets label's sign bit and
 * calls execute again.
 */
package app.tools;

import agent.AgentToolContext;
import kotlinx.serialization.json.JsonObject;

public final class ToolCallContinuation extends V2.c_2 {
   public int I$0;
   public int I$1;
   public AndroidBuildTool L$0;
   public AgentToolContext L$1;
   public JsonObject L$2;
   public String L$3;
   public int label;
   public Object result;
   public final AndroidBuildTool this$0;

   public ToolCallContinuation(AndroidBuildTool owner, V2.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = (Object)result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.execute(null, null, this);
   }
}
