/*
 * Validates read arguments and returns a Ready preparation whose renderer is a ReadLinesBlock, so
 * no file is read until that block is invoked.
 */
package app.tools

import agent.AgentToolContext
import agent.Ready
import agent.Rejected
import agent.RiskLevel
import agent.ToolPreparation
import agent.PermissionType
import agent.Tool
import agent.ToolDescriptor
import kotlinx.serialization.json.JsonObject

/** Reads a UTF-8 text file checkpoint, optionally limited by line range. */
class ReadTool : Tool {
    override val descriptor: Responder = BuiltInTools.readTool

    override suspend fun execute(context: AgentToolContext, args: JsonObject): ToolPreparation {
        // A path that fails to resolve becomes Rejected with the exception message.
        val file = try {
            context.workspace.store.resolve(args.requiredString("path"), false)
        } catch (e: Exception) {
            return Rejected(e.message ?: "Invalid path.")
        }
        // start_line defaults to 1; end_line may exceed the file length because ReadLinesBlock
        // clamps it.
        val start = args.optionalInt("start_line") ?: 1
        val end = args.optionalInt("end_line")
        if (start < 1) return Rejected("start_line must be at least 1.")
        if (end != null && end < start) return Rejected("end_line must not be smaller than start_line.")
        val path = file.path
        val summary = if (end == null) "Read $path from line $start." else "Read $path lines $start-$end."
        val apply = ReadLinesBlock(context, file, this, start, end)
        // The read is declared SAFE for both risk and permission and lists only the one resolved
        // path.
        return Ready(
            ToolDescriptor(
                call = context.call,
                toolName = descriptor.toolName,
                summary = "Read $path",
                detail = summary,
                kind = RiskLevel.SAFE,
                permissionType = PermissionType.SAFE,
                paths = listOf(path),
                renderer = apply,
            )
        )
    }
}
