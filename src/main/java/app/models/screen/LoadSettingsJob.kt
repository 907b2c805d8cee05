/*
 * Writes the entry's provider id and model id as the default pair through the settings repository,
 * then posts an action message.
 */
package app.models.screen

import app.provider.ModelWithProvider
import app.ui.models.ResourceText
import com.quadavia.agent.ui.models.ModelsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Store the entry's provider and model as the last selection in settings.
 */
class LoadSettingsJob(
    private val viewModel: ModelsViewModel,
    private val entry: ModelWithProvider,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val selection = viewModel.settingsRepository
        val preferredProvider = entry.provider.id
        val preferredModel = entry
            .model
            .modelId
        selection.setDefaultModel(preferredProvider, preferredModel)
        // Reached only if setDefaultModel returns; nothing here catches a failure, so it
        // propagates to the launching scope.
        viewModel._actionMessage.value = ResourceText(2131558689)
    }
}
