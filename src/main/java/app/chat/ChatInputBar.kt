package app.chat

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.quadavia.agent.ui.chat.ChatViewModel

/** The input bar under the message list. */
@Composable
fun ChatInputBar(viewModel: ChatViewModel, snackbar: SnackbarHostState) {
}
