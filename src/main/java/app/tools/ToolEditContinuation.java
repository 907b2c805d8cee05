/*
 * Resume state for FindFilesTool.execute, holding the tool, a context and a String; invokeSuspend
 * saves the result, sets label's sign bit and calls execute again with itself.
 */
package app.tools;

import agent.AgentToolContext;

public final class ToolEditContinuation extends V2.c_2 {
   public FindFilesTool L$0;
   public AgentToolContext L$1;
   public String L$2;
   public int label;
   public Object result;
   public final FindFilesTool this$0;

   public ToolEditContinuation(FindFilesTool owner, V2.c_2 completion) {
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
