package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.quadavia.agent.ui.chat.ChatViewModel

/** The message list of the current session. */
@Composable
fun ChatMessageList(viewModel: ChatViewModel, modifier: Modifier) {
}
