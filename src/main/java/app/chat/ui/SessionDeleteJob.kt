package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.Session

class SessionDeleteJob(
    private val viewModel: ChatViewModel,
    private val session: Session
) {
    suspend fun run() {
        // Toggles the session's pin flag. Failures go to the error state, not to the caller.
        runCatching { viewModel.sessionRepository.setPinned(session.id, !session.pinned) }
            .onFailure { viewModel._error.value = viewModel.errorMessage(it) }
    }
}
