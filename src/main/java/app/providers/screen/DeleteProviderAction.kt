/*
 * Deletes a provider row by its id through the repository's DAO as a suspend action, and reports
 * any failure as view-model error text.
 */
package app.providers.screen

import app.repository.ProviderRepository as ProviderRepositoryImpl
import app.provider.Provider
import com.quadavia.agent.ui.providers.ProvidersViewModel
import kotlinx.coroutines.CoroutineScope

class DeleteProviderAction(
    private val viewModel: ProvidersViewModel,
    private val provider: Provider,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            (viewModel.providerRepository as ProviderRepositoryImpl).providerDao.deleteById(provider.id)
        } catch (error: Throwable) {
            // A failed cast to the repository implementation also lands here and is reported the
            // same way.
            viewModel._error.value = viewModel.errorMessage(error)
        }
    }
}
