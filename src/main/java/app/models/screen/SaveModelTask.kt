/*
 * Builds a coroutine block that shows the pending error, if any, in a snackbar and then clears it
 * through the view model.
 */
package app.models.screen

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.UiText
import app.ui.models.contextTextValue as resolveContextText
import com.quadavia.agent.ui.models.ModelsViewModel
import kotlinx.coroutines.CoroutineScope

internal fun SaveModelTask(
    errorState: State<UiText?>,
    snackbarHostState: SnackbarHostState,
    context: Context,
    viewModel: ModelsViewModel,
): suspend CoroutineScope.() -> Unit = {
    errorState.value?.let { message ->
        snackbarHostState.showSnackbar(resolveContextText(message, context))
        // Called only after showSnackbar resumes, so the error stays set while it is shown.
        viewModel.clearError()
    }
}
