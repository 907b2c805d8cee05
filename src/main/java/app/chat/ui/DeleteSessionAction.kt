/*
 * Deletes a chat session in stages. First it clears the permission broker's state for the session,
 * then it removes checkpoints from the project folder when the session belongs to a project, then
 * it starts a new chat if the deleted session is the current one, and finally it deletes the
 * session row. Only a failure of that final delete is reported through _error.
 */
package app.chat.ui

import checkpoint.CheckpointService as CheckpointServiceImpl
import app.repository.ProjectRepository as ProjectRepositoryImpl
import app.repository.SessionService
import permission.AgentPermissionBrokerImpl
import app.project.ProjectFolderManager
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.withContext

class DeleteSessionAction(
    private val viewModel: ChatViewModel,
    private val sessionId: String
) {
    suspend operator fun invoke() {
        (viewModel.permissionBroker as AgentPermissionBrokerImpl).clearSession(sessionId)
        val session = (viewModel.sessionRepository as SessionService).getSession(sessionId)
        // A missing session, or a session without a project, skips the checkpoint cleanup.
        val projectId = session?.projectId
        if (projectId != null) {
            // A failed checkpoint cleanup does not stop the session from being deleted.
            runCatching {
                val project = (viewModel.projectRepository as ProjectRepositoryImpl).findById(projectId)
                // An unknown project id also skips the cleanup without raising an error.
                if (project != null) {
                    val workspace =
                        (viewModel.workspaceProvider as ProjectFolderManager).resolveProjectFolder(project)
                    val checkpointService = viewModel.checkpointService as CheckpointServiceImpl
                    // Checkpoint removal runs on the checkpoint service's IO dispatcher.
                    withContext(checkpointService.ioDispatcher) {
                        checkpointService.removeCheckpoints(sessionId, workspace)
                    }
                }
            }
        }
        // The switch to a new chat happens before the row is deleted, and only when the deleted
        // session is the current one.
        if (viewModel._currentSessionId.value == sessionId) {
            viewModel.newChat()
        }
        try {
            (viewModel.sessionRepository as SessionService).sessionDao.deleteById(sessionId)
        } catch (throwable: Throwable) {
            // Only a failure of the row delete reaches the user's error state.
            viewModel._error.value = viewModel.errorMessage(throwable)
        }
    }
}
