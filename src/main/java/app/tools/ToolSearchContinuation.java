/*
 * Resume state for InstallTool.execute, holding the tool, a context, an ArrayList and a List;
 * invokeSuspend saves the result, sets label's sign bit and calls execute again with itself.
 */
package app.tools;

import agent.AgentToolContext;
import java.util.ArrayList;
import java.util.List;

public final class ToolSearchContinuation extends V2.c_2 {
   public InstallTool L$0;
   public AgentToolContext L$1;
   public ArrayList L$2;
   public List L$3;
   public int label;
   public Object result;
   public final InstallTool this$0;

   public ToolSearchContinuation(InstallTool owner, V2.c_2 completion) {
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
