package app.models.screen

import app.provider.ModelWithProvider
import com.quadavia.agent.ui.models.ModelsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Delete the specified model and report a failure as an error.
 */
class DeleteModelJob(
    private val viewModel: ModelsViewModel,
    private val modelItem: ModelWithProvider,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancellation reaches the scope; every other Throwable is turned into an error message here
        // instead.
        try {
            viewModel.modelRepository.deleteModel(modelItem.model.id)
        } catch (err: CancellationException) {
            throw err
        } catch (err: Throwable) {
            viewModel._error.value = viewModel.errorMessage(err)
        }
    }
}
