package app.providers.screen

import M.q3_2
import P.d0_2
import app.errors.ErrorMessage2
import app.ui.models.resolveContextText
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
     * q3_2.b, then clears the error.
     */
    suspend fun run() {
        (pendingModel.value as ErrorMessage2?)?.let { message ->
            val text = resolveContextText(message, context)
            q3_2.b(repository, text)
            viewModel.clearError()
        }
    }
}
