/*
 * Runs the root manager's check, saves the resulting state, and reports the outcome through the
 * view model's busy, message and error fields. Busy is raised before the check and cleared in the
 * finally block, even on failure or cancellation.
 */
package app.settings.ui

import app.provider.PermissionState
import app.ui.models.PlainText
import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.settings.SettingsViewModel
import java.util.concurrent.CancellationException

public class RootDetectAction(private val viewModel: SettingsViewModel) {

    public suspend fun invoke() {
        viewModel._busy.value = true
        try {
            val rootResult = viewModel.rootManager.runCheck()
            viewModel.settingsRepository.setRootStatus(rootResult.state)
            // A warning appears only when root use is switched on and the check did not return
            // GRANTED.
            if (viewModel.settings.value.rootEnabled) {
                if (rootResult.state != PermissionState.GRANTED) {
                    viewModel._actionMessage.value = ResourceText(R.string.root_check)
                }
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of showing an error.
            throw exception
        } catch (throwable: Throwable) {
            viewModel._error.value = PlainText(throwable.message ?: "Could not detect root.")
        } finally {
            viewModel._busy.value = false
        }
    }
}
