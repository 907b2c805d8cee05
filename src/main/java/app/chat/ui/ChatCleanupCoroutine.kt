/*
 * Shows each pending notice once in a snackbar, then asks the view model to clear it.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.ui.models.UiText
import app.ui.models.resolveText
import com.quadavia.agent.ui.chat.ChatViewModel

@Composable
fun ChatUiEffects(
    viewModel: ChatViewModel,
    notice: State<UiText?>,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    LaunchedEffect(notice.value) {
        notice.value?.let {
            snackbarHostState.showSnackbar(it.resolveText(context))
            // showSnackbar suspends until the snackbar is dismissed or times out, so the notice is
            // cleared only after it has been shown.
            viewModel.clearNotice()
        }
    }
}
