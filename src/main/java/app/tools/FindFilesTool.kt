package app.tools

import agent.AgentReady
import agent.AgentToolContext
import agent.PermissionRejected
import agent.RiskLevel
import agent.Tool
import agent.ToolDescriptor
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.serialization.json.JsonObject

class FindFilesTool : Tool {
  override val meta: ToolMeta = BuiltInTools.glob

  override suspend fun execute(context: AgentToolContext, input: JsonObject) =
    run {
      val pattern =
        try {
          input.string("pattern")
        } catch (e: Exception) {
          return@run PermissionRejected(e.message ?: "Invalid pattern.")
        }
      val workspace = context.workspace
      val directory =
        try {
          val base = input.optionalString("path") ?: "."
          workspace.resolve(base)
        } catch (e: Exception) {
          return@run PermissionRejected(e.message ?: "Invalid search root.")
        }
      val matcher =
        try {
          pattern.toGlobRegex()
        } catch (e: Exception) {
          return@run PermissionRejected(e.message ?: "Invalid glob pattern.")
        }
      AgentReady(
        ToolDescriptor(
          call = context.call,
          toolName = meta.name,
          title = "Find $pattern",
          description = "Search ${directory.name} for $pattern.",
          riskLevel = RiskLevel.SAFE,
          permissionType = null,
          affectedPaths = listOf(directory.name),
          execute = suspend {
            try {
              // Walk at most 50000 entries and keep one match beyond the limit to detect truncation.
              val matches =
                workspace.store.walk(directory, 32)
                  .take(50_000)
                  .filter { !it.isDirectory }
                  .filter { file ->
                    val relative = file.ref.path.replace('\\', '/')
                    val withoutRoot = relative.removePrefix("./")
                    // Each path is tried with and without a leading "./", so patterns written
                    // either way match.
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
                  // The listing prints the path as stored, not the normalised form used for
                  // matching.
                  shown.forEach { appendLine(it.ref.path) }
                }
              successResult(
                toolName = meta.name,
                title = "Found ${shown.size} file(s)",
                content = payload,
                truncated = matches.size > MAX_FILE_LIST_ENTRIES,
              )
            } catch (e: Exception) {
              errorResult(meta.name, e.message ?: "Unable to search the project.")
            }
          },
        )
      )
    }

  private companion object {
    const val MAX_FILE_LIST_ENTRIES = 2000
  }
}
