/*
 * Resume state for the static SessionDao2.invokeTool, with slots for the owner and four Object or
 * Serializable values; invokeSuspend saves the result, sets label's sign bit and passes the owner
 * and itself back to invokeTool.
 */
package app.tools;

import java.io.Serializable;

public final class ToolInvokeContinuation extends V2.c_2 {
   public SessionDao2 L$0;
   public Object L$1;
   public Serializable L$2;
   public Serializable L$3;
   public Object L$4;
   public int label;
   public Object result;
   public final SessionDao2 this$0;

   public ToolInvokeContinuation(SessionDao2 owner, V2.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = (Object)result;
      this.label |= Integer.MIN_VALUE;
      return SessionDao2.invokeTool(this.this$0, null, null, null, null, this);
   }
}
