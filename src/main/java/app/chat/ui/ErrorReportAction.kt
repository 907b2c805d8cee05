/*
 * Shows the current error as a snackbar and then clears it in the view model.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.UiText
import app.ui.models.resolveContextText
import com.quadavia.agent.ui.chat.ChatViewModel

class ErrorReportAction(
    private val repository: SnackbarHostState,
    private val errorState: State<UiText?>,
    private val context: Context,
    private val viewModel: ChatViewModel
) {
    suspend operator fun invoke() {
        // With no error present, nothing is shown or cleared.
        val error = errorState.value ?: return
        repository.showSnackbar(error.resolveContextText(context))
        // This runs only after showSnackbar returns, which is once the snackbar is dismissed.
        viewModel.clearError()
    }
}
