/*
 * Force-refreshes the models of each enabled provider, keeps the refreshing flag set meanwhile,
 * and sets one error if any provider fails.
 */
package app.chat.ui

import app.ui.models.ResourceText
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.flow.first

class ModelListRefresher(private val viewModel: ChatViewModel) {
    suspend fun refresh() {
        viewModel._modelsRefreshing.value = true
        // first() takes one snapshot of the enabled providers rather than following later changes.
        val enabledProviders = viewModel.providerRepository.enabledProvidersFlow.first()
        var failures = 0
        enabledProviders.forEach { provider ->
            runCatching {
                viewModel.modelCatalogService.fetchModels(provider.id, forceRefresh = true)
            }.onFailure {
                failures += 1
            }
        }
        viewModel._modelsRefreshing.value = false
        if (failures > 0) {
            viewModel._error.value = ResourceText(2131558552)
        }
    }
}
