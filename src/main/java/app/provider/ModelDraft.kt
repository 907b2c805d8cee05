/*
 * Carries the same model fields as Model, minus id, provider, source and fetch time.
 */
package app.provider

data class ModelDraft(
    val modelId: String,
    val displayName: String,
    val supportsTools: Boolean,
    val supportsReasoning: Boolean,
    val supportsVision: Boolean,
    val contextWindow: Int?
)
