/*
 * Resume state for SessionDao2.resolveWorkspace, with slots for a Workspace and a FileRef;
 * invokeSuspend saves the result, sets label's sign bit and calls resolveWorkspace again with
 * itself.
 */
package app.tools;

import checkpoint2.FileRef;
import checkpoint2.Workspace;

public final class DispatchContinuation extends V2.c_2 {
   public Workspace L$0;
   public FileRef L$1;
   public int label;
   public Object result;
   public final SessionDao2 this$0;

   public DispatchContinuation(SessionDao2 owner, V2.c_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = (Object)result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.resolveWorkspace(null, this);
   }
}
