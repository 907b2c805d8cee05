/*
 * Logs one command run: redacted command, directory, engine, nullable exit code and duration.
 */
package app.provider

data class RootAudit(
    val id: String,
    val timestamp: Long,
    val commandRedacted: String,
    val cwd: String,
    val engine: ExecEngineType,
    val exitCode: Int?,
    val durationMs: Long
)
