package app.settings.ui

import M.q3_2
import P.d0_2

import android.content.Context

import app.message.ErrorMessage2
import app.ui.models.resolveContextText

import com.quadavia.agent.ui.settings.SettingsViewModel

suspend fun ErrorMessageEffect(
    errorState: d0_2<*>,
    snackbarHostState: q3_2,
    context: Context,
    settingsViewModel: SettingsViewModel
) {
    // A null value means there is nothing pending, so nothing is shown and nothing is cleared.
    val error = errorState.value as ErrorMessage2?
    if (error != null) {
        val msg = resolveContextText(error, context)
        q3_2.b(snackbarHostState, msg)
        // Cleared only after the snackbar call returns, so the error stays in state until then.
        settingsViewModel.clearError()
    }
}
