package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.quadavia.agent.ui.chat.ChatViewModel

/** The chat's sheets: permission request, file browser and preview. */
@Composable
fun ChatSheets(viewModel: ChatViewModel, filesSheet: MutableState<Boolean>) {
}
