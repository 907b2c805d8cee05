/*
 * Shows the current error text in a snackbar and then clears it in the view model; with no error
 * it returns at once.
 */
package app.providers.screen

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.ui.models.UiText
import app.ui.models.contextTextValue
import com.quadavia.agent.ui.providers.ProvidersViewModel
import kotlinx.coroutines.CoroutineScope

class ShowErrorEffect(
    private val errorState: State<UiText?>,
    private val snackbarHost: SnackbarHostState,
    private val context: Context,
    private val model: ProvidersViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        errorState.value?.let {
            // Suspends until the snackbar is dismissed, so clearError waits for that.
            snackbarHost.showSnackbar(contextTextValue(it, context))
            model.clearError()
        }
    }
}
