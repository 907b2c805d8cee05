/*
 * Deletes a project by id through the project repository.
 */
package app.chat.ui

import app.repository.ProjectRepository as ProjectRepositoryImpl
import app.provider.Project
import com.quadavia.agent.ui.chat.ChatViewModel

class DeleteProjectAction(
    private val viewModel: ChatViewModel,
    private val project: Project
) {
    suspend operator fun invoke() {
        try {
            (viewModel.projectRepository as ProjectRepositoryImpl).delete(project.id)
        } catch (throwable: Throwable) {
            // Any failure becomes the view model's error message instead of propagating.
            viewModel._error.value = viewModel.errorMessage(throwable)
        }
    }
}
