/*
 * Shows a pending action message as a snackbar once, then clears it on the view model; a null
 * value does nothing.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

import android.content.Context

import app.ui.models.UiText
import app.ui.models.contextTextValue as resolveContextText

import com.quadavia.agent.ui.settings.SettingsViewModel

suspend fun ActionMessageEffect(
    errorState: State<*>,
    snackbarHostState: SnackbarHostState,
    context: Context,
    settingsViewModel: SettingsViewModel
) {
    val actionMessage = errorState.value as UiText?
    if (actionMessage != null) {
        val msg = resolveContextText(actionMessage, context)
        // showSnackbar suspends until the snackbar is dismissed, so the clear runs only
        // afterwards, and it is skipped if the coroutine is cancelled while the snackbar is
        // showing.
        snackbarHostState.showSnackbar(msg)
        settingsViewModel.clearActionMessage()
    }
}
