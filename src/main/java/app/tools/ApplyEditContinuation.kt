/*
 * Applies an approved edit to a workspace file only if the file is unchanged since approval. It
 * re-reads up to 2,000,000 bytes and rejects the edit if the content now looks binary or no longer
 * equals the approved original. Next it runs a checkpoint task on the checkpoint service's IO
 * dispatcher, and only then writes the new UTF-8 content. Every outcome comes back as a success or
 * error tool result, except cancellation, which is rethrown so coroutine cancellation still
 * propagates.
 */
package app.tools

import agent.AgentToolContext
import agent.AgentToolResult
import checkpoint.ApplyEditTask
import checkpoint2.FileRef
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun applyEdit(
    context: AgentToolContext,
    file: FileRef,
    request: EditTool,
    originalContent: String,
    newContent: String,
    diff: String,
    mode: EditMode,
    occurrences: Int,
): AgentToolResult {
    val toolName = request.descriptor.name
    val path = file.path
    val workspace = context.workspace
    val store = workspace.store
    val checkpointService = request.checkpointService
    return try {
        // Re-read the file and make sure it still matches the content the
        // edit was approved against before touching it.
        val currentContent = store.readBytes(file, 2_000_000L)
        if (ToolResults.isBinary(currentContent)) {
            return ToolResults.errorResult(toolName, "The file became binary after approval; no edit was applied.")
        }
        if (String(currentContent, Charsets.UTF_8) != originalContent) {
            return ToolResults.errorResult(toolName, "The file changed after approval; no edit was applied. Retry the edit.")
        }
        // Checkpoint failure is captured as a Result rather than thrown, so the write below can be
        // skipped and a checkpoint-specific error returned.
        val checkpoint = try {
            Result.success(
                withContext(checkpointService.ioDispatcher) {
                    ApplyEditTask(
                        context.step,
                        checkpointService,
                        context.sessionId,
                        workspace,
                        file,
                    ).invoke()
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        checkpoint.exceptionOrNull()?.let {
            return ToolResults.errorResult(toolName, "Checkpoint failed; the file was not modified: ${it.message}")
        }
        // The write comes only after a successful checkpoint, so a failed checkpoint never leaves
        // the file modified.
        store.writeBytes(file, newContent.toByteArray(Charsets.UTF_8))

        val checkpointCreated = checkpoint.getOrThrow()
        // The path is reported as changed only when the checkpoint task returned true; if it
        // returned false the list is empty even though the file was written.
        val changedPaths = if (checkpointCreated) listOf(path) else emptyList()
        // The final flag is set once the diff reaches 24,000 characters, so a 23,999-character
        // diff passes false.
        ToolResults.successResult(
            toolName,
            "Edited $path",
            buildString {
                append("path: ").append(path).append('\n')
                append("mode: ").append(mode.name.lowercase()).append('\n')
                append("occurrences: ").append(occurrences).append('\n')
                // The diff section is left out entirely when the diff is empty.
                if (diff.isNotEmpty()) append("--- diff ---\n").append(diff)
            },
            diff,
            changedPaths,
            diff.length >= 24_000,
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ToolResults.errorResult(toolName, e.message ?: "Unable to edit $path.")
    }
}
