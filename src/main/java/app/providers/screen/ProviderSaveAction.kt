package app.providers.screen

import androidx.compose.material3.SnackbarHostState as q3_2
import androidx.compose.runtime.State as d0_2
import app.ui.models.UiText as ErrorMessage2
import app.ui.models.contextTextValue as resolveContextText
import android.content.Context
import com.quadavia.agent.ui.providers.ProvidersViewModel

class ProviderSaveAction(
    private val pendingModel: d0_2<*>,
    private val repository: q3_2,
    private val context: Context,
    private val viewModel: ProvidersViewModel
) {
    /**
     * Does nothing while the pending value is null; otherwise it hands the resolved text to
     * showSnackbar, then clears the error.
     */
    suspend fun run() {
        (pendingModel.value as ErrorMessage2?)?.let { message ->
            val text = resolveContextText(message, context)
            repository.showSnackbar(text)
            viewModel.clearError()
        }
    }
}
