package app.providers.screen

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.UiText
import app.ui.models.contextTextValue as resolveContextText
import android.content.Context
import com.quadavia.agent.ui.providers.ProvidersViewModel

class ProviderSaveAction(
    private val pendingModel: State<*>,
    private val repository: SnackbarHostState,
    private val context: Context,
    private val viewModel: ProvidersViewModel
) {
    /**
     * Does nothing while the pending value is null; otherwise it hands the resolved text to
     * showSnackbar, then clears the error.
     */
    suspend fun run() {
        (pendingModel.value as UiText?)?.let { message ->
            val text = resolveContextText(message, context)
            repository.showSnackbar(text)
            viewModel.clearError()
        }
    }
}
