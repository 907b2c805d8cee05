/*
 * Turns one provider on or off through the repository and surfaces any failure as the view model's
 * error text.
 */
package app.providers.screen

import app.provider.Provider
import com.quadavia.agent.ui.providers.ProvidersViewModel

internal class SetProviderEnabledAction(private val viewModel: ProvidersViewModel, private val provider: Provider, private val enabled: Boolean) {
    public suspend operator fun invoke() {
        runCatching {
            viewModel.providerRepository.setProviderEnabled(provider.id, enabled)
        }.exceptionOrNull()?.let {
            viewModel._error.value = viewModel.errorMessage(it)
        }
    }
}
