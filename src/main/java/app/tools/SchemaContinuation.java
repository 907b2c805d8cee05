/*
 * Resume state for StreamCollector.emit: invokeSuspend saves the result, sets the sign bit of
 * label and calls emit again with itself as the continuation.
 */
package app.tools;

import D.StreamCollector;

public final class SchemaContinuation extends V2.c_2 {
   public int label;
   public Object result;
   public final StreamCollector this$0;

   public SchemaContinuation(StreamCollector owner, T2.d_2 completion) {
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
