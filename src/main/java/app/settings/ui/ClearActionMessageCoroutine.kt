/*
 * Shows a pending action message once as a snackbar, resolved against the Context, then has the
 * view model clear it.
 */
package app.settings.ui

import android.content.Context
import com.quadavia.agent.ui.settings.SettingsViewModel
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.contextTextValue as resolveContextText

internal suspend fun clearActionMessageCoroutine(uiStateFlow: State<app.ui.models.UiText?>, snackbarHostState: SnackbarHostState, context: Context, viewModel: SettingsViewModel) {
    val messageValue = uiStateFlow.value
    if (messageValue != null) {
        val resolved = resolveContextText(messageValue, context)
        snackbarHostState.showSnackbar(resolved)
        // Reached only after showSnackbar returns, so cancellation leaves the message set.
        viewModel.clearActionMessage()
    }
}
