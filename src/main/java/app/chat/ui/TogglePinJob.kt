package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.Message
import kotlin.coroutines.cancellation.CancellationException

class TogglePinJob(
    private val viewModel: ChatViewModel,
    private val message: Message
) {
    suspend fun run() {
        // Flips the pin flag. A failure other than cancellation goes to the error state instead of being thrown.
        runCatching { viewModel.messageRepository.setMessagePinned(message.id, !message.pinned) }
            .onFailure {
                if (it is CancellationException) throw it
                viewModel._error.value = viewModel.errorMessage(it)
            }
    }
}
