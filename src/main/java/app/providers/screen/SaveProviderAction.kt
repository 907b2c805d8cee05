/*
 * Creates or updates a provider from form values, and whether the form carries an id decides
 * which. The view model's saving flag stays raised for the whole call. Success sets the saved flag
 * and a saved message, and any thrown error is turned into the view model's error text.
 */
package app.providers.screen

import app.provider.ApiKeyUpdate
import app.provider.NewProvider
import app.provider.ProviderUpdate
import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.providers.ProvidersViewModel

internal class SaveProviderAction(private val viewModel: ProvidersViewModel, private val request: ProviderForm, private val providerName: String, private val endpoint: String, private val apiKey: String?, private val defaultModel: String?, private val organization: String?) {
    public suspend operator fun invoke() {
        viewModel._saving.value = true
        try {
            val id = request.id
            // A form without an id makes a new provider, and the API key is passed through as
            // given, including null.
            if (id == null) {
                viewModel.providerRepository.createProvider(NewProvider(providerName, endpoint, request.kind, apiKey, defaultModel, organization, request.enabled))
            } else {
                // On update, a null apiKey maps to Keep so the stored key stays, and any non-null
                // value replaces it.
                viewModel.providerRepository.updateProvider(id, ProviderUpdate(providerName, endpoint, request.kind, defaultModel, organization, request.enabled, if (apiKey != null) ApiKeyUpdate.Replace(apiKey) else ApiKeyUpdate.Keep))
            }
            viewModel._saved.value = true
            viewModel._actionMessage.value = ResourceText(R.string.providers_message_saved)
        } catch (error: Throwable) {
            viewModel._error.value = viewModel.errorMessage(error)
        } finally {
            // This is reset in finally, so the saving flag drops whether the repository call
            // succeeded or threw.
            viewModel._saving.value = false
        }
    }

}
