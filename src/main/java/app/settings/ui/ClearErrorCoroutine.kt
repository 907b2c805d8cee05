package app.settings.ui

import android.content.Context
import com.quadavia.agent.ui.settings.SettingsViewModel
import M.q3_2
import P.d0_2
import app.ui.models.resolveContextText

/**
 * A null value does nothing. clearError runs only after b returns, so cancelling during b keeps
 * the error.
 */
internal suspend fun clearErrorCoroutine(uiStateFlow: d0_2, snackbarHostState: q3_2, context: Context, viewModel: SettingsViewModel) {
    val errorMessageValue = uiStateFlow.getValue()
    if (errorMessageValue != null) {
        val message = resolveContextText(errorMessageValue, context)
        q3_2.b(snackbarHostState, message)
        viewModel.clearError()
    }
}
