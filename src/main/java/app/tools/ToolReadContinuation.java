/*
 * Resume state for ReadTool.execute, holding the tool, a context and a JsonObject; invokeSuspend
 * saves the result, sets label's sign bit and calls execute again with itself.
 */
package app.tools;

import agent.AgentToolContext;
import kotlinx.serialization.json.JsonObject;

public final class ToolReadContinuation extends V2.c_2 {
   public ReadTool L$0;
   public AgentToolContext L$1;
   public JsonObject L$2;
   public int label;
   public Object result;
   public final ReadTool this$0;

   public ToolReadContinuation(ReadTool owner, V2.c_2 completion) {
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
