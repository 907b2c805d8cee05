/*
 * Resume state for ListTool.execute, holding the tool and a context; invokeSuspend saves the
 * result, sets label's sign bit and calls execute again with itself.
 */
package app.tools;

import agent.AgentToolContext;

public final class ToolPatchContinuation extends V2.c_2 {
   public ListTool L$0;
   public AgentToolContext L$1;
   public int label;
   public Object result;
   public final ListTool this$0;

   public ToolPatchContinuation(ListTool owner, V2.c_2 completion) {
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
