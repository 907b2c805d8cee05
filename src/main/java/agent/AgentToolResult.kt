/*
 * Reports a tool run's outcome; the diff, checkpoint files and truncation flag are optional.
 */
package agent

data class AgentToolResult(val success: Boolean, val summary: String, val content: String, val diff: String? = null, val checkpointFiles: List<String> = emptyList(), val truncated: Boolean = false)
