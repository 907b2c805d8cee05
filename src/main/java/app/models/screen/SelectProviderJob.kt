/*
 * Forces a fresh model fetch for one provider while its id is published as the busy provider.
 */
package app.models.screen

import app.provider.Provider
import app.ui.models.ResourceText
import com.quadavia.agent.ui.models.ModelsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Mark the provider busy while its model catalog is refreshed.
 */
class SelectProviderJob(
    private val viewModel: ModelsViewModel,
    private val provider: Provider,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._busyProviderId.value = provider.id
        try {
            viewModel.modelCatalogService.fetchModels(provider.id, forceRefresh = true)
            viewModel._actionMessage.value = ResourceText(2131558784)
        } catch (err: Throwable) {
            // Any failure maps to a fixed resource message rather than the thrown error's text.
            viewModel._error.value = ResourceText(2131558776)
        } finally {
            // Cleared in finally, so the busy marker is removed on success and failure alike.
            viewModel._busyProviderId.value = null
        }
    }
}
