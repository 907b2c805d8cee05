/*
 * Resume state for MatchPrinter.searchFile, holding the printer and a String; invokeSuspend saves
 * the result, sets label's sign bit and calls searchFile again with itself.
 */
package app.tools;

public final class ToolStreamContinuation extends V2.c_2 {
   public MatchPrinter L$0;
   public String L$1;
   public int label;
   public Object result;
   public final MatchPrinter this$0;

   public ToolStreamContinuation(MatchPrinter owner, T2.d_2 completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = (Object)result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.searchFile(null, this);
   }
}
