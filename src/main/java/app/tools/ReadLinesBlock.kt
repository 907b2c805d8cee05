/*
 * Deferred read action that runs only when invoked. It loads a file checkpoint from the workspace
 * store, rejects binary content and slices the requested 1-based line range. It then formats the
 * slice with line numbers and wraps it through ToolResults.
 */
package app.tools

import agent.AgentToolContext
import agent.AgentToolResult
import checkpoint2.FileRef

/**
 * Reads a file checkpoint and returns the requested 1-based line range.
 */
internal class ReadLinesBlock(
    private val context: AgentToolContext,
    private val file: FileRef,
    private val tool: ReadTool,
    private val startLine: Int,
    private val endLine: Int?,
) : suspend () -> AgentToolResult {
    override suspend fun invoke(): AgentToolResult {
        val toolName = tool.descriptor.toolName
        val path = file.path
        return try {
            val bytes = context.workspace.store.readBytes(file, ToolResults.MAX_READ_BYTES.toLong())
            if (ToolResults.isBinary(bytes)) {
                return ToolResults.errorResult(toolName, "The file appears to be binary and cannot be read as text.")
            }
            // Splitting on '\n' counts the empty piece after a trailing newline as a line; a '\r'
            // is removed from each line below.
            val lines = bytes.decodeToString().split('\n')
            // Out-of-range requests give empty output: for 10 lines, start_line 15 gives start 10,
            // end 10 and the header "lines: 11-10 of 10".
            val start = (startLine - 1).coerceAtMost(lines.size)
            // With end_line null the range runs to the last line; end_line 99 on 10 lines clamps
            // to 10.
            val end = (endLine ?: lines.size).coerceIn(start, lines.size)
            val selected = lines.subList(start, end)
            val content = buildString {
                appendLine("path: $path")
                appendLine("lines: ${start + 1}-$end of ${lines.size}")
                appendLine("--- content ---")
                selected.forEachIndexed { index, line ->
                    append((start + index + 1).toString().padStart(6))
                    append("| ")
                    appendLine(line.removeSuffix("\r"))
                }
            }
            ToolResults.successResult(
                tool = toolName,
                summary = "Read ${selected.size} line(s) from $path",
                body = content,
                truncated = content.length > ToolResults.MAX_OUTPUT_CHARS,
            )
        } catch (e: Exception) {
            // Any read or decode failure becomes an error result instead of propagating.
            ToolResults.errorResult(toolName, e.message ?: "Unable to read $path.")
        }
    }
}
