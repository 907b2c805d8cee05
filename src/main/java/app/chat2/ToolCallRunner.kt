/*
 * Runs a single tool call and times it. Any failure other than cancellation becomes an error
 * result, so the caller gets the call, its result and the elapsed milliseconds.
 */
package app.chat2

import agent.AgentToolResult
import app.engine.ToolCall
import app.tools.ToolResults
import java.util.concurrent.CancellationException

internal class ToolCallRunner(
    private val service: ChatService,
    private val call: ToolCall
) {

    suspend operator fun invoke(): Triple<ToolCall, AgentToolResult, Long> {
        val started = System.nanoTime()
        val result = runCatching {
            service.toolRunner.execute(call)
        }.getOrElse { error ->
            // Cancellation is propagated rather than turned into a tool error.
            if (error is CancellationException) throw error
            ToolResults.errorResult(
                toolName = call.name,
                message = error.message ?: "The tool failed unexpectedly."
            )
        }
        // Whole milliseconds, truncated: 2_700_000 ns gives 2. Failed runs are timed as well.
        val durationMillis = (System.nanoTime() - started) / 1_000_000
        return Triple(call, result, durationMillis)
    }
}
