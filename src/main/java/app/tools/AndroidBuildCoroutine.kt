/*
 * Runs one Android build command through the runner's termux and turns the result into a tool
 * result named after the runner's descriptor. Success needs exit code 0 and no timeout. The
 * summary reports completion, a timeout or the exit code.
 */
package app.tools

import agent.CommandRequest
import agent.AgentToolResult
import checkpoint2.FileRef

class AndroidBuildCoroutine(
    private val runner: AndroidBuildTool,
    private val command: String,
    private val options: FileRef,
    private val timeout: Int,
) {
    suspend fun execute(): AgentToolResult {
        val result = runner.termux.runCommand(
            CommandRequest(command, options, timeout, false),
        )
        // A zero exit that timed out still counts as failed, and the summary below follows the
        // same outcome.
        val ok = result.exitCode == 0 && result.timedOut.not()
        // Stdout is cut to 16,000 characters and stderr to 4,000, so a 20,000-character stdout
        // keeps its first 16,000 and marks the result truncated.
        return ToolResults.toolResult(
            tool = runner.descriptor.name,
            success = ok,
            summary = if (ok) {
                "Android build completed"
            } else if (result.timedOut) {
                "Android build timed out"
            } else {
                "Android build exited ${result.exitCode}"
            },
            body = "engine: termux\nexit_code: ${result.exitCode}\n" +
                "timed_out: ${result.timedOut}\n" +
                result.stdout.take(16_000) + "\n" + result.stderr.take(4_000),
            truncated = result.truncated ||
                result.stdout.length > 16_000 ||
                result.stderr.length > 4_000,
        )
    }
}
