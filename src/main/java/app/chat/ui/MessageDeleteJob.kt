package app.chat.ui

import app.repository.MessageRepository
import com.quadavia.agent.ui.chat.ChatViewModel

internal class MessageDeleteJob(
    private val viewModel: ChatViewModel,
    private val messageId: String
) {
    /**
     * Only marks the message's streaming as cancelled for this id.
     */
    suspend fun run() {
        (viewModel.messageRepository as MessageRepository).markStreamingCancelled(messageId)
    }
}
