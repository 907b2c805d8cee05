/*
 * Runs one web page fetch as a one-argument suspend lambda and turns the outcome into an
 * AgentToolResult. WebFetchTool builds it as the descriptor's action, and nothing is fetched until
 * it is invoked.
 */
package app.tools;

import okhttp3.OkHttpClient;
import agent.AgentToolResult;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class WebFetchAction extends SuspendLambda implements Function1<Object, Object> {
   public final String $url;
   public final int $maxChars;
   public final WebFetchTool this$0;

   public WebFetchAction(String url, int maxChars, WebFetchTool tool, Continuation completion) {
      super(1, completion);
      this.$url = url;
      this.$maxChars = maxChars;
      this.this$0 = tool;
   }

   @Override
   public final Continuation create(Continuation completion) {
      return new WebFetchAction(this.$url, this.$maxChars, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object completion) {
      // The argument is the completion continuation, not tool input, and each call runs a fresh
      // copy built by create, starting with Unit as its result.
      return ((WebFetchAction)this.create((Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);

      AgentToolResult toolResult;
      try {
         OkHttpClient client = WebFetcher.INSTANCE.getClient();
         String pageText = WebFetcher.INSTANCE.fetchPageText(this.$maxChars, this.$url);
         String toolName = this.this$0.definition.name;
         // Only the summary drops the query string: "host/page?q=1" reads "Fetched host/page", and
         // a URL with no '?' is shown whole.
         String shownUrl = StringsKt.substringBefore(this.$url, '?', this.$url);
         toolResult = ToolResults.INSTANCE.successResult(toolName, "Fetched ".concat(shownUrl), pageText, null, CollectionsKt.emptyList(), false);
      } catch (Exception e) {
         String toolName = this.this$0.definition.name;
         String message = e.getMessage();
         if (message == null) {
            message = "Web fetch failed.";
         }

         toolResult = ToolResults.INSTANCE.errorResult(toolName, message);
      }

      return toolResult;
   }
}
