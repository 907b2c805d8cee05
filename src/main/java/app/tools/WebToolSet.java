package app.tools;

import java.util.List;
import u2.Responder;

public final class WebToolSet {
   public final List<Responder> tools;

   public WebToolSet() {
      Responder readTool = BuiltInTools.readTool;
      // Only the two web tools, search first, then fetch.
      this.tools = Q2.s_2.t0(new Responder[]{BuiltInTools.webSearchTool, BuiltInTools.webFetchTool});
   }
}
