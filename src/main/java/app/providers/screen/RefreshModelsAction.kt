/*
 * Forces a fresh model fetch for one provider and marks that provider busy while the fetch runs.
 * It then posts a success or failure message.
 */
package app.providers.screen

import app.provider.Provider
import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.providers.ProvidersViewModel
import kotlinx.coroutines.CoroutineScope

class RefreshModelsAction(
    private val viewModel: ProvidersViewModel,
    private val provider: Provider,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._busyProviderId.value = provider.id
        try {
            viewModel.modelCatalogService.fetchModels(providerId = provider.id, forceRefresh = true)
            viewModel._actionMessage.value = ResourceText(R.string.models_updated_for_provider)
        } catch (error: Throwable) {
            // The cause is dropped; only a fixed failure text is shown.
            viewModel._error.value = ResourceText(R.string.refresh_models_failed)
        } finally {
            // Cleared whether the fetch succeeds or fails.
            viewModel._busyProviderId.value = null
        }
    }
}
