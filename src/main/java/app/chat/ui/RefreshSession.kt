package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.coroutines.cancellation.CancellationException

private suspend fun refreshSession(
    viewModel: ChatViewModel,
    projectId: String,
    fallbackTaskId: String,
) {
    // A rename failure other than cancellation is only shown as an error and is not rethrown.
    runCatching { viewModel.sessionRepository.renameSession(projectId, fallbackTaskId) }
        .onFailure {
            if (it is CancellationException) throw it
            viewModel._error.value = viewModel.errorMessage(it)
        }
}
