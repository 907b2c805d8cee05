/*
 * Loads one stored provider into the editing form state. It raises the loading flag for the
 * duration and reports a missing or failing lookup as error text.
 */
package app.providers.screen

import com.quadavia.agent.ui.providers.ProvidersViewModel
import kotlinx.coroutines.CoroutineScope

class LoadProviderAction(
    private val viewModel: ProvidersViewModel,
    private val providerId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._loading.value = true
        try {
            // An unknown id returns null here and becomes a NoSuchElementException, so it is
            // reported through the same catch as repository errors.
            val provider = viewModel.providerRepository.getProvider(providerId)
                ?: throw NoSuchElementException("Provider not found")
            // Null JSON fields become empty strings, so the two JSON fields in the form are never
            // null.
            viewModel._form.value = ProviderForm(
                id = provider.id,
                name = provider.name,
                baseUrl = provider.baseUrl,
                kind = provider.kind,
                customHeadersJson = provider.customHeadersJson.orEmpty(),
                reasoningConfigJson = provider.reasoningConfigJson.orEmpty(),
                enabled = provider.enabled,
                hasExistingKey = provider.hasApiKey,
                maskedApiKey = provider.maskedApiKey,
            )
        } catch (error: Throwable) {
            viewModel._error.value = viewModel.errorMessage(error)
        } finally {
            // Runs on success and failure alike, so the loading flag does not stay set.
            viewModel._loading.value = false
        }
    }
}
