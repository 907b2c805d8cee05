/*
 * Finds the project for a task's session, rolls its folder back through the checkpoint service on
 * that service's IO dispatcher, and then publishes either a formatted success message or an error.
 */
package app.chat.ui

import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.withContext
import java.util.NoSuchElementException

// Reverts the session's project workspace to a checkpoint, then reports the result and reloads the project files.
internal suspend fun checkpointWorkspace(
    viewModel: ChatViewModel,
    taskId: String,
    files: Int,
) {
    // Cleared first so that a failure leaves no stale success message next to the new error.
    viewModel._actionMessage.value = null
    runCatching {
        val session = viewModel.sessionRepository.getSession(taskId) ?: throw NoSuchElementException("Session not found")
        val projectId = session.projectId
        // If the session has no project id, or the id finds no project, the active project is used
        // instead; if there is neither, error() throws and onFailure reports it.
        val project = (if (projectId != null)
            viewModel.projectRepository.findById(projectId)
        else null)
            ?: viewModel.activeProject.value
            ?: error("Select a project first.")
        val workspace = viewModel.workspaceProvider.resolveProjectFolder(project)
        withContext(viewModel.checkpointService.ioDispatcher) {
            viewModel.checkpointService.autoRevert(taskId, files, workspace)
        }
    }.onSuccess { result ->
        viewModel._actionMessage.value = ResourceText(
            R.string.checkpoint_revert_done,
            listOf(result.stepsRolledBack, result.restoredFiles),
        )
        viewModel.loadProjectFiles()
    }.onFailure { error ->
        viewModel._error.value = viewModel.errorMessage(error)
    }
}
