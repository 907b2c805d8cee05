package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures other than cancellation in any step set _error instead of propagating; newChat runs only after both repository
 * calls succeed.
 */
suspend fun ChatViewModel.openProject(workspaceId: String, rootPath: String, name: String?) {
    runCatching {
        val project = projectRepository.create(workspaceId, rootPath, name)
        projectRepository.ensureExists(project.id)
        newChat()
    }.onFailure {
        if (it is CancellationException) throw it
        _error.value = errorMessage(it)
    }
}
