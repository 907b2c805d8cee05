/*
 * Describes a provider's model with its capability flags, a nullable context window, its source
 * and a nullable last fetch time.
 */
package app.provider

data class Model(
    val id: String,
    val providerId: String,
    val modelId: String,
    val displayName: String,
    val supportsTools: Boolean,
    val supportsReasoning: Boolean,
    val supportsVision: Boolean,
    val contextWindow: Int?,
    val source: ModelSource,
    val lastFetchedAt: Long?
)
