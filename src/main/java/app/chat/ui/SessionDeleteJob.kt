package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.provider.Session
import kotlin.coroutines.cancellation.CancellationException

class SessionDeleteJob(
    private val viewModel: ChatViewModel,
    private val session: Session
) {
    suspend fun run() {
        // Toggles the session's pin flag. Failures other than cancellation go to the error state, not to the caller.
        runCatching { viewModel.sessionRepository.setPinned(session.id, !session.pinned) }
            .onFailure {
                if (it is CancellationException) throw it
                viewModel._error.value = viewModel.errorMessage(it)
            }
    }
}
