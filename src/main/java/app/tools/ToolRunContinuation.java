/*
 * Resume state for ToolRegistry.executeTool, holding one ToolCall; invokeSuspend saves the result,
 * sets label's sign bit and calls executeTool again with itself.
 */
package app.tools;

import u2.ToolCall;

public final class ToolRunContinuation extends V2.c_2 {
   public ToolCall L$0;
   public int label;
   public Object result;
   public final ToolRegistry this$0;

   public ToolRunContinuation(ToolRegistry owner, V2.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = (Object)result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.executeTool(null, null, this);
   }
}
