/*
 * Points a project at a resolved directory, then reloads the project files after a 300 ms pause.
 * Any failure is reported through the view model's error state instead of being thrown.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.delay
import app.provider.Project
import app.project.projectDirectory

class ProjectLoadJob(
    private val viewModel: ChatViewModel,
    private val directory: String,
    private val project: Project
) {
    suspend fun run() {
        val runCatching: Result<Project> = runCatching {
            val newPath: String? = projectDirectory(viewModel.appContext, directory)?.absolutePath
            // When the directory cannot be resolved, the project keeps its current root path, but
            // the directory name is still stored.
            viewModel.projectRepository.update(project.id, project.name, newPath ?: project.rootPath, directory)
        }
        if (runCatching.isSuccess) {
            delay(300L)
            viewModel.loadProjectFiles()
        }
        runCatching.exceptionOrNull()?.let {
            viewModel._error.value = viewModel.errorMessage(it)
        }
    }
}
