/*
 * Performs one file write for the write tool in three guarded stages. It checkpoints the target,
 * writes the string's UTF-8 bytes through the workspace store, then stats the file to confirm it
 * exists and, outside SAF stores, has the expected size. A failure at any stage returns an error
 * result and skips the later stages. On success it builds a result with the path, the byte count,
 * the optional diff and the checkpoint name when a snapshot was taken.
 */
package app.tools

import agent.AgentToolContext
import agent.AgentToolResult
import checkpoint2.CheckpointKind
import checkpoint2.FileInfo
import checkpoint2.FileRef
import java.io.IOException
import java.util.concurrent.CancellationException

/**
 * One file write: checkpoints the target, writes the text as UTF-8, reads the file back to
 * verify it and returns the tool result. The byte count is not verified for SAF storage.
 */
internal suspend fun fileWriteStep(
    tool: WriteFileTool,
    context: AgentToolContext,
    target: FileRef,
    bytes: String,
    existing: FileInfo?,
    existingText: String?,
): AgentToolResult {
    val workspace = context.workspace
    val name = target.name

    // capture returns whether a snapshot was taken, and that flag later decides whether the result
    // lists a checkpoint. A failure here returns before any write, so the file is left untouched.
    val hadSnapshot = try {
        tool.checkpointService.capture(context.sessionId, context.step, workspace, target)
    } catch (error: CancellationException) {
        // Coroutine cancellation is rethrown rather than turned into an error result, so a
        // cancelled session stops instead of reporting a checkpoint failure.
        throw error
    } catch (error: Exception) {
        return ToolResults.errorResult(
            tool.meta.name,
            "Checkpoint failed; the file was not modified: ${error.message}",
        )
    }

    try {
        workspace.store.writeBytes(target, bytes.toByteArray())
    } catch (error: Exception) {
        return ToolResults.errorResult(tool.meta.name, error.message ?: "Unable to write $name.")
    }

    try {
        val verified = workspace.store.stat(target)
        if (verified == null || verified.isDirectory) {
            throw IOException("Write verification failed; $name was not created.")
        }
        // The stat size is compared with the UTF-8 length, and SAF stores only get the existence
        // check. Example: writing "héllo" expects 6 bytes, because é takes two bytes.
        if (workspace.store.kind != CheckpointKind.SAF &&
            verified.size != bytes.toByteArray().size.toLong()
        ) {
            throw IOException(
                "Write verification failed; expected ${bytes.toByteArray().size} bytes " +
                    "but found ${verified.size}.",
            )
        }
    } catch (error: Exception) {
        return ToolResults.errorResult(tool.meta.name, error.message ?: "Unable to write $name.")
    }

    return writeResult(tool.meta, name, bytes, existing, hadSnapshot, existingText)
}

/** A success result with the path, the written byte count and the diff, if any. */
private fun writeResult(
    meta: Responder,
    name: String,
    text: String,
    existing: FileInfo?,
    hadSnapshot: Boolean,
    diff: String?,
): AgentToolResult {
    // The checkpoint list names the file only when capture reported a snapshot.
    val checkpoints = if (hadSnapshot) listOf(name) else emptyList()
    val output = buildString {
        appendLine("path: $name")
        appendLine("bytes: ${text.toByteArray().size}")
        diff?.let { append("--- diff ---\n$it") }
    }
    val log = if (existing == null) "Created $name" else "Wrote $name"
    // The last argument is true only for a diff of at least 24,000 characters, and a null diff
    // gives false.
    return ToolResults.successResult(
        meta.name,
        log,
        output,
        diff,
        checkpoints,
        diff != null && diff.length >= 24_000,
    )
}
