/*
 * Resume state for ShellCommandTool.execute, holding the tool, a context, a String, a FileRef and
 * an int; invokeSuspend saves the result, sets label's sign bit and calls execute again with
 * itself.
 */
package app.tools;

import agent.AgentToolContext;
import checkpoint2.FileRef;

public final class ToolWriteContinuation extends V2.c_2 {
   public ShellCommandTool L$0;
   public AgentToolContext L$1;
   public String L$2;
   public FileRef L$3;
   public int I$0;
   public int label;
   public Object result;
   public final ShellCommandTool this$0;

   public ToolWriteContinuation(ShellCommandTool owner, V2.c_2 completion) {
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
