package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel

internal class MarkStreamingCancelledJob(
    private val viewModel: ChatViewModel,
    private val sessionId: String
) {
    /**
     * Only marks the session's streaming messages as cancelled.
     */
    suspend fun run() {
        viewModel.messageRepository.markStreamingCancelled(sessionId)
    }
}
