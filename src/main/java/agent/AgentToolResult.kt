package agent

import checkpoint2.FileRef

/**
 * diff may be null; truncated is reported separately from success.
 */
data class AgentToolResult(val success: Boolean, val summary: String, val content: String, val diff: String?, val checkpointFiles: List<FileRef>, val truncated: Boolean)
