/*
 * Form state for creating or editing a model; contextWindow stays raw text, and editing marks an
 * existing model.
 */
package app.models.screen

import app.provider.ModelSource

data class ModelForm(
    val id: String?,
    val providerId: String,
    val modelId: String,
    val displayName: String,
    val supportsTools: Boolean,
    val supportsReasoning: Boolean,
    val supportsVision: Boolean,
    val contextWindow: String,
    val source: ModelSource,
    val editing: Boolean,
)
