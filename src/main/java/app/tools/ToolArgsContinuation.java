/*
 * Resume state for SessionDao2.execute, with slots for a context, a JsonObject, a String, a k3.p_2
 * value and a flag; invokeSuspend saves the result, sets label's sign bit and calls execute again.
 */
package app.tools;

import agent.AgentToolContext;
import kotlinx.serialization.json.JsonObject;

public final class ToolArgsContinuation extends V2.c_2 {
   public boolean Z$0;
   public SessionDao2 L$0;
   public AgentToolContext L$1;
   public JsonObject L$2;
   public String L$3;
   public k3.p_2 L$4;
   public int label;
   public Object result;
   public final SessionDao2 this$0;

   public ToolArgsContinuation(SessionDao2 owner, V2.c_2 completion) {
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
