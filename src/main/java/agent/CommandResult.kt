/*
 * Outcome of a command run: exit code, captured output, timeout and truncation flags, duration and
 * engine.
 */
package agent

import app.provider.ExecEngineType

data class CommandResult(val exitCode: Int?, val stdout: String, val stderr: String, val timedOut: Boolean, val truncated: Boolean, val durationMs: Long, val engine: ExecEngineType)
