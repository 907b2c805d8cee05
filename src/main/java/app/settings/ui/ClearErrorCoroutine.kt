/*
 * Shows a pending error from Compose state in a snackbar, then asks the view model to clear it; a
 * null value does nothing.
 */
package app.settings.ui

import android.content.Context
import com.quadavia.agent.ui.settings.SettingsViewModel
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.contextTextValue as resolveContextText

internal suspend fun clearErrorCoroutine(uiStateFlow: State<app.ui.models.UiText?>, snackbarHostState: SnackbarHostState, context: Context, viewModel: SettingsViewModel) {
    val errorMessageValue = uiStateFlow.value
    if (errorMessageValue != null) {
        val message = resolveContextText(errorMessageValue, context)
        snackbarHostState.showSnackbar(message)
        // Cleared only after showSnackbar resumes, never before display.
        viewModel.clearError()
    }
}
