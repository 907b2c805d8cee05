/*
 * A suspend action that denies every pending permission request, then clears all saved grants in
 * the broker on the I/O dispatcher. It reports success or an error message through the view model.
 * The busy flag covers the whole run and is reset in finally, so it also drops after a
 * cancellation or a failure.
 */
package app.settings.ui

import agent.AgentPermissionRequest
import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.settings.SettingsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class ClearPermissionsAction(
    private val viewModel: SettingsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._busy.value = true
        try {
            // Each request contributes its session id, and distinct makes sure a session with
            // several pending requests is denied only once.
            val requestIds = viewModel.permissionBroker.pendingRequests().map(AgentPermissionRequest::sessionId).distinct()
            requestIds.forEach(viewModel.permissionBroker::deny)
            withContext(viewModel.ioDispatcher) {
                viewModel.permissionBroker.clearAll()
            }
            // The settings store keeps no permissions: the saved grants live in the broker.
            viewModel._actionMessage.value = ResourceText(R.string.msg_permissions_cleared)
        } catch (caught: CancellationException) {
            throw caught
        } catch (caught: Throwable) {
            viewModel._error.value = viewModel.errorMessage(caught)
        } finally {
            viewModel._busy.value = false
        }
    }
}
