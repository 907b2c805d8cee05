/*
 * Displays a pending error as a snackbar and then clears it on the view model; with no error it
 * returns at once.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

import android.content.Context

import app.ui.models.UiText
import app.ui.models.contextTextValue as resolveContextText

import com.quadavia.agent.ui.settings.SettingsViewModel

suspend fun ErrorMessageEffect(
    errorState: State<*>,
    snackbarHostState: SnackbarHostState,
    context: Context,
    settingsViewModel: SettingsViewModel
) {
    // A non-null value that is not a UiText throws ClassCastException here, before anything is
    // shown or cleared.
    val error = errorState.value as UiText?
    if (error != null) {
        val msg = resolveContextText(error, context)
        snackbarHostState.showSnackbar(msg)
        settingsViewModel.clearError()
    }
}
