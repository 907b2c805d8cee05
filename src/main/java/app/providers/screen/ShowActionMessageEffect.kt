/*
 * Shows a pending action message in a snackbar and clears it from the view model once the snackbar
 * goes away; a null message does nothing.
 */
package app.providers.screen

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.UiText
import app.ui.models.contextTextValue
import com.quadavia.agent.ui.providers.ProvidersViewModel
import kotlinx.coroutines.CoroutineScope

class ShowActionMessageEffect(
    private val actionMessageState: State<UiText?>,
    private val snackbarHost: SnackbarHostState,
    private val context: Context,
    private val model: ProvidersViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        actionMessageState.value?.let {
            snackbarHost.showSnackbar(contextTextValue(it, context))
            // Runs only after showSnackbar returns, so a cancellation while the snackbar is
            // visible leaves the message set.
            model.clearActionMessage()
        }
    }
}
