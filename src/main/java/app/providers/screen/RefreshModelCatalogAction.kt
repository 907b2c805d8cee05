/*
 * Runs a latency probe for one provider through the catalog service and marks that provider busy
 * while the probe runs. On success it publishes the measured latency and model count; on failure
 * it publishes a failure message.
 */
package app.providers.screen

import app.provider.Provider
import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.providers.ProvidersViewModel

internal class RefreshModelCatalogAction(private val viewModel: ProvidersViewModel, private val provider: Provider) {
    public suspend operator fun invoke() {
        viewModel._busyProviderId.value = provider.id
        try {
            val result = viewModel.modelCatalogService.probeLatency(provider.id)
            viewModel._actionMessage.value = ResourceText(R.string.providers_latency_probe_completed, listOf<Any?>(result.latencyMs, result.modelCount))
        } catch (_: Throwable) {
            viewModel._error.value = ResourceText(R.string.providers_message_latency_probe_failed)
        } finally {
            // This runs in finally, so the busy marker is cleared after both success and any
            // caught failure.
            viewModel._busyProviderId.value = null
        }
    }

}
