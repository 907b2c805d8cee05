package app.chat.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import app.ui.models.UiText as ErrorMessage
import app.ui.models.contextTextValue as resolveText
import com.quadavia.agent.ui.chat.ChatViewModel

@Composable
fun ChatUiEffects(
    viewModel: ChatViewModel,
    notice: State<ErrorMessage?>,
    snackbarHostState: SnackbarHostState,
    context: Context,
) {
    // Keyed on the notice: a new one cancels the running snackbar, and clearNotice runs only after
    // a snackbar is dismissed.
    LaunchedEffect(notice.value) {
        notice.value?.let {
            snackbarHostState.showSnackbar(resolveText(it, context))
            viewModel.clearNotice()
        }
    }
}
