/*
 * Resume state for MappingCollector.emit: invokeSuspend saves the result, sets the sign bit of
 * label and calls emit again with itself as the continuation.
 */
package app.tools;

import C2.MappingCollector;

public final class ContextContinuation extends V2.c_2 {
   public int label;
   public Object result;
   public final MappingCollector this$0;

   public ContextContinuation(MappingCollector owner, T2.d_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = (Object)result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.emit(null, this);
   }
}
