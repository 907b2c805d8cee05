package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.Message

class MessageDeleteJob2(
    private val viewModel: ChatViewModel,
    private val message: Message
) {
    suspend fun run() {
        // Flips the pin flag. A failure goes to the error state instead of being thrown.
        runCatching { viewModel.messageRepository.setMessagePinned(message.id, !message.pinned) }
            .onFailure { viewModel._error.value = viewModel.errorMessage(it) }
    }
}
