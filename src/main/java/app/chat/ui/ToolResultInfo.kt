package app.chat.ui

/**
 * Only output and checkpointed are always set; the other fields may be null.
 */
data class ToolResultInfo(
    val status: String?,
    val summary: String?,
    val output: String,
    val diff: String?,
    val engine: String?,
    val checkpointed: Boolean,
    // The step of the checkpoint the call made, while that checkpoint is kept.
    val checkpointStep: Int? = null,
)
