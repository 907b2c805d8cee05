/*
 * A suspend action that clears the root audit log and publishes any failure as the view model's
 * error message.
 */
package app.settings.ui

import com.quadavia.agent.ui.settings.SettingsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class ClearAuditLog(
    private val viewModel: SettingsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.rootAuditRepository.clear()
        } catch (cancelled: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; otherwise the Throwable catch
            // below would swallow it.
            throw cancelled
        } catch (caught: Throwable) {
            viewModel._error.value = viewModel.errorMessage(caught)
        }
    }
}
