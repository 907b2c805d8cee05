package app.settings.ui

import androidx.compose.material3.SnackbarHostState as q3_2
import androidx.compose.runtime.State as d0_2

import android.content.Context

import app.ui.models.UiText as ErrorMessage2
import app.ui.models.contextTextValue as resolveContextText

import com.quadavia.agent.ui.settings.SettingsViewModel

suspend fun ActionMessageEffect(
    errorState: d0_2<*>,
    snackbarHostState: q3_2,
    context: Context,
    settingsViewModel: SettingsViewModel
) {
    // Reads the state passed as errorState. A null value means nothing is shown or cleared.
    val actionMessage = errorState.value as ErrorMessage2?
    if (actionMessage != null) {
        val msg = resolveContextText(actionMessage, context)
        snackbarHostState.showSnackbar(msg)
        // This clears the action message, not the error, after the snackbar call returns.
        settingsViewModel.clearActionMessage()
    }
}
