/*
 * Finds workspace files whose paths match a glob pattern and lists them for the agent. execute
 * checks the input in order (pattern, search root, glob compilation) and returns Rejected at the
 * first failure. On success it returns a Ready descriptor whose renderer performs the walk later,
 * when it is invoked. The renderer caps both the entries walked and the matches kept, and marks
 * the result truncated when either cap is exceeded.
 */
package app.tools

import agent.Ready
import agent.AgentToolContext
import agent.Rejected
import agent.RiskLevel
import agent.Tool
import agent.ToolDescriptor
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.serialization.json.JsonObject

class FindFilesTool : Tool {
  override val descriptor: Responder = BuiltInTools.globTool
  private val meta get() = descriptor

  /**
   * Nothing is read from disk here; only argument errors reject the call, and search failures
   * surface later through the renderer.
   */
  override suspend fun execute(context: AgentToolContext, input: JsonObject) =
    run {
      val pattern =
        try {
          input.requiredString("pattern")
        } catch (e: Exception) {
          return@run Rejected(e.message ?: "Invalid pattern.")
        }
      val workspace = context.workspace
      val directory =
        try {
          // Without a path argument the search starts at the workspace root reference ".".
          val base = input.optionalString("path") ?: "."
          workspace.store.resolve(base, false)
        } catch (e: Exception) {
          return@run Rejected(e.message ?: "Invalid search root.")
        }
      val matcher =
        try {
          pattern.toGlobRegex()
        } catch (e: Exception) {
          return@run Rejected(e.message ?: "Invalid glob pattern.")
        }
      Ready(
        ToolDescriptor(
          call = context.call,
          toolName = meta.name,
          summary = "Find $pattern",
          detail = "Search ${directory.name} for $pattern.",
          kind = RiskLevel.SAFE,
          permissionType = null,
          paths = listOf(directory.name),
          renderer = suspend {
            // Any exception thrown while walking becomes an error result, so the caller never sees
            // a thrown failure.
            try {
              // Test at most 50000 walked entries; read one entry and one match beyond the limits to
              // detect truncation.
              var walked = 0
              val matches =
                workspace.store.walk(directory, 32)
                  .take(50_001)
                  .filter { ++walked <= 50_000 && !it.isDirectory }
                  .filter { file ->
                    val relative = file.ref.path.replace('\\', '/')
                    val withoutRoot = relative.removePrefix("./")
                    // Both forms are tried, so "./src/A.kt" is also tested as "src/A.kt" and a
                    // pattern written without "./" still matches.
                    matcher.matches(relative) || matcher.matches(withoutRoot)
                  }
                  .take(MAX_FILE_LIST_ENTRIES + 1)
                  .toList()
              val shown = matches.take(MAX_FILE_LIST_ENTRIES)
              val payload =
                buildString {
                  appendLine("base: ${directory.name}")
                  appendLine("pattern: $pattern")
                  appendLine("--- matches ---")
                  shown.forEach { appendLine(it.ref.path) }
                }
              ToolResults.successResult(
                tool = meta.name,
                summary = "Found ${shown.size} file(s)",
                body = payload,
                truncated = matches.size > MAX_FILE_LIST_ENTRIES || walked > 50_000,
              )
            } catch (e: Exception) {
              ToolResults.errorResult(meta.name, e.message ?: "Unable to search the project.")
            }
          },
        )
      )
    }

  private companion object {
    /**
     * Caps the listed matches; the 50,000 walk cap is written inline above.
     */
    const val MAX_FILE_LIST_ENTRIES = 2000
  }
}
