/*
 * Resume state for WriteFileTool.execute, with slots for the tool, a context, a String, a
 * SafetyAssessment and a FileInfo; invokeSuspend saves the result, sets label's sign bit and calls
 * execute again with itself.
 */
package app.tools;

import agent.AgentToolContext;
import app.safety.SafetyAssessment;
import checkpoint2.FileInfo;

public final class ToolExecContinuation extends V2.c_2 {
   public WriteFileTool L$0;
   public AgentToolContext L$1;
   public Object L$2;
   public String L$3;
   public SafetyAssessment L$4;
   public FileInfo L$5;
   public int label;
   public Object result;
   public final WriteFileTool this$0;

   public ToolExecContinuation(WriteFileTool owner, V2.c_2 completion) {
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
