/*
 * Resume state for EditTool.execute, with slots for the tool, a context, strings, a
 * SafetyAssessment and a flag; invokeSuspend saves the result, sets label's sign bit and calls
 * execute again with itself.
 */
package app.tools;

import agent.AgentToolContext;
import app.safety.SafetyAssessment;

public final class ResearchContinuation extends V2.c_2 {
   public EditTool L$0;
   public AgentToolContext L$1;
   public Object L$2;
   public String L$3;
   public String L$4;
   public SafetyAssessment L$5;
   public boolean Z$0;
   public int label;
   public Object result;
   public final EditTool this$0;

   public ResearchContinuation(EditTool owner, V2.c_2 completion) {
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
