/*
 * Describes one chat session with a nullable project, its title, provider and model ids, reasoning
 * level, pin flag and two timestamps.
 */
package app.provider

data class Session(
    val id: String,
    val projectId: String?,
    val title: String,
    val providerId: String,
    val modelId: String,
    val reasoningLevel: ReasoningLevel,
    val pinned: Boolean,
    val createdAt: Long,
    val updatedAt: Long
)
