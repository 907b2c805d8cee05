package app.tools;

import okhttp3.OkHttpClient;
import agent.AgentToolResult;

/**
 * Deferred body of a web fetch; it does its work only when invoked, not when WebFetchTool builds
 * the descriptor.
 */
public final class WebFetchAction extends V2.i_2 implements c3.c_2 {
   public final String $url;
   public final int $maxChars;
   public final WebFetchTool this$0;

   public WebFetchAction(String url, int maxChars, WebFetchTool tool, T2.d_2 completion) {
      super(1, completion);
      this.$url = url;
      this.$maxChars = maxChars;
      this.this$0 = tool;
   }

   @Override
   public final T2.d_2 create(T2.d_2 completion) {
      return new WebFetchAction(this.$url, this.$maxChars, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object completion) {
      // Each invoke runs on a fresh copy, so the same action can be started more than once.
      return ((WebFetchAction)this.create((T2.d_2)completion)).invokeSuspend(P2.G_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      U2.a_2 suspended = U2.a_2.COROUTINE_SUSPENDED;
      e3.a_2.M(result);

      AgentToolResult toolResult;
      try {
         OkHttpClient client = WebFetcher.client;
         String pageText = WebFetcher.fetchPageText(this.$maxChars, this.$url);
         String toolName = this.this$0.definition.name;
         String shownUrl = k3.s_2.s1(this.$url, '?');
         toolResult = ToolResults.successResult(toolName, "Fetched ".concat(shownUrl), pageText, false, 56);
      } catch (Exception e) {
         String toolName = this.this$0.definition.name;
         String message = e.getMessage();
         if (message == null) {
            message = "Web fetch failed.";
         }

         toolResult = ToolResults.errorResult(toolName, message);
      }

      return toolResult;
   }
}
