package app.tools

import agent.AgentToolContext
import agent.AgentToolReady
import agent.AgentToolRejected
import agent.PendingToolCall
import agent.PermissionDecision
import agent.PermissionType
import agent.Tool
import agent.ToolDescriptor
import kotlinx.serialization.json.JsonObject

/** Reads a UTF-8 text file checkpoint, optionally limited by line range. */
class ReadTool : Tool {
    override val descriptor: ToolDescriptor = BuiltInTools.READ

    override suspend fun prepare(context: AgentToolContext, args: JsonObject): PermissionDecision {
        val file = try {
            // Path resolution failures become a rejection instead of escaping prepare.
            context.workspace.fileRef(args.requiredString("path"))
        } catch (e: Exception) {
            return AgentToolRejected(e.message ?: "Invalid path.")
        }
        // A missing end_line means read through to the end of the file.
        val start = args.optionalInt("start_line") ?: 1
        val end = args.optionalInt("end_line")
        // ReadLinesBlock relies on start >= 1. A start of 0 would give index -1 and subList would
        // throw.
        if (start < 1) return AgentToolRejected("start_line must be at least 1.")
        if (end != null && end < start) return AgentToolRejected("end_line must not be smaller than start_line.")
        val path = file.path
        val summary = if (end == null) "Read $path from line $start." else "Read $path lines $start-$end."
        // Nothing is read here. The file is only read when the pending call's apply runs.
        val apply = ReadLinesBlock(context, file, this, start, end)
        return AgentToolReady(
            PendingToolCall(
                call = context.call,
                toolName = descriptor.toolName,
                title = "Read $path",
                summary = summary,
                permissionType = PermissionType.SAFE,
                affectedPaths = listOf(path),
                apply = apply,
            )
        )
    }
}
