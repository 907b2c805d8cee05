/*
 * Builds a coroutine block that shows the current message, if any, in a snackbar and then asks the
 * view model to clear it.
 */
package app.models.screen

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.UiText
import app.ui.models.contextTextValue as resolveContextText
import com.quadavia.agent.ui.models.ModelsViewModel
import kotlinx.coroutines.CoroutineScope

internal fun ClearActionMessageTask(
    messageState: State<UiText?>,
    snackbarHostState: SnackbarHostState,
    context: Context,
    viewModel: ModelsViewModel,
): suspend CoroutineScope.() -> Unit = {
    messageState.value?.let { message ->
        snackbarHostState.showSnackbar(resolveContextText(message, context))
        // Reached only after showSnackbar resumes, once that snackbar is dismissed or times out.
        viewModel.clearActionMessage()
    }
}
