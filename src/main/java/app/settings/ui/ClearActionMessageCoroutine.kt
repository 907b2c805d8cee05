package app.settings.ui

import android.content.Context
import com.quadavia.agent.ui.settings.SettingsViewModel
import M.q3_2
import P.d0_2
import app.ui.models.resolveContextText

/**
 * A null value does nothing. clearActionMessage runs only after b returns, so cancelling during b
 * keeps the message.
 */
internal suspend fun clearActionMessageCoroutine(uiStateFlow: d0_2, snackbarHostState: q3_2, context: Context, viewModel: SettingsViewModel) {
    val messageValue = uiStateFlow.getValue()
    if (messageValue != null) {
        val resolved = resolveContextText(messageValue, context)
        q3_2.b(snackbarHostState, resolved)
        viewModel.clearActionMessage()
    }
}
