/*
 * Resolves a workspace path during preparation and rejects a bad path at once. The listing itself
 * is deferred to the action in the returned ToolDescriptor, which formats at most 500 entries as
 * text with a small header.
 */
package app.tools

import agent.Ready
import agent.AgentToolContext
import agent.ToolPreparation
import agent.Rejected
import agent.RiskLevel
import agent.Tool
import agent.ToolDescriptor
import kotlinx.serialization.json.JsonObject

/**
 * Lists directory entries at a workspace-relative path.
 *
 * Returns file/directory names with sizes. Directories are prefixed with `d`,
 * files with `f`.
 */
class ListTool : Tool {
    override val descriptor = BuiltInTools.lsTool

    /** Prepares the directory listing after resolving the target path. */
    override suspend fun execute(
        ctx: AgentToolContext,
        args: JsonObject,
    ): ToolPreparation {
        // When no path is given, the workspace root "." is listed.
        val path = args.optionalString("path") ?: "."
        val target =
            try {
                ctx.workspace.store.resolve(path, false)
            } catch (e: Exception) {
                return Rejected(e.message ?: "Invalid directory.")
            }
        return Ready(
            ToolDescriptor(
                ctx.call,
                descriptor.name,
                "List ${target.path}",
                "List entries in ${target.path}.",
                RiskLevel.SAFE,
                null,
                listOf(target.path),
            ) {
                // Failures at this point become an error result rather than a rejection, because
                // this code runs later, after preparation has already succeeded.
                try {
                    val entries = ctx.workspace.store.list(target)
                    // The entries header still reports the full count, and the result is marked
                    // truncated whenever there are more than 500 entries.
                    val shown = entries.take(500)
                    val output =
                        buildString {
                            appendLine("path: ${target.path}")
                            appendLine("entries: ${entries.size}")
                            appendLine("--- directory ---")
                            shown.forEach {
                                // Example: a 42-byte file a.txt prints as "f", then the size
                                // right-aligned in 10 columns (eight spaces then 42), then two
                                // spaces and "a.txt"; only the last path segment is shown.
                                appendLine("${if (it.isDirectory) "d" else "f"} ${it.size.toString().padStart(10)}  ${it.ref.path.substringAfterLast('/')}${if (it.isSymlink) " -> symlink" else ""}")
                            }
                        }
                    ToolResults.successResult(descriptor.name, "Listed ${shown.size} entr(y/ies) in ${target.path}", output, truncated = entries.size > shown.size)
                } catch (e: Exception) {
                    ToolResults.errorResult(descriptor.name, e.message ?: "Unable to list ${target.path}.")
                }
            },
        )
    }
}
