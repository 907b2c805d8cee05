package app.settings.ui

import androidx.compose.material3.SnackbarHostState as q3_2
import androidx.compose.runtime.State as d0_2

import android.content.Context

import app.ui.models.UiText as ErrorMessage2
import app.ui.models.contextTextValue as resolveContextText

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
        snackbarHostState.showSnackbar(msg)
        // Cleared only after the snackbar call returns, so the error stays in state until then.
        settingsViewModel.clearError()
    }
}
