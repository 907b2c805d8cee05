package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel

private suspend fun refreshSession(
    viewModel: ChatViewModel,
    projectId: String,
    fallbackTaskId: String,
) {
    // A rename failure is only shown as an error and is not rethrown.
    runCatching { viewModel.sessionRepository.renameSession(projectId, fallbackTaskId) }
        .onFailure { viewModel._error.value = viewModel.errorMessage(it) }
}
