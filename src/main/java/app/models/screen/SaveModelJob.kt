/*
 * Saves the form as a manual model draft, adding it under the form's provider when the form has no
 * id and editing the existing entry otherwise, while the saving flag brackets the work.
 */
package app.models.screen

import app.provider.ModelDraft
import app.ui.models.ResourceText
import com.quadavia.agent.ui.models.ModelsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Add or update a manually entered model, then clear the form.
 */
class SaveModelJob(
    private val viewModel: ModelsViewModel,
    private val modelId: String,
    private val form: ModelForm,
    private val position: Int?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._saving.value = true
        try {
            // A blank alias falls back to the model id.
            val sanitized = form.displayName.trim().ifEmpty { modelId }
            // The position argument fills the draft's contextWindow; a null position leaves it
            // null.
            val entry = ModelDraft(
                modelId = modelId,
                displayName = sanitized,
                supportsTools = form.supportsTools,
                supportsReasoning = form.supportsReasoning,
                supportsVision = form.supportsVision,
                contextWindow = position
            )
            val activeId = form.id
            if (activeId == null) {
                viewModel.modelRepository.addManualModel(form.providerId, entry)
            } else {
                viewModel.modelRepository.editManualModel(activeId, entry)
            }
            // The success flags and the cleared form are set only after the repository call
            // returns without throwing.
            viewModel._saved.value = true
            viewModel._actionMessage.value = ResourceText(2131558689)
            viewModel._form.value = null
        } catch (err: Throwable) {
            viewModel._error.value = viewModel.errorMessage(err)
        } finally {
            // Runs on success and on any caught failure, so _saving never stays true after the
            // call.
            viewModel._saving.value = false
        }
    }
}
