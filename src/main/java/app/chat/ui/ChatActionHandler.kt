package app.chat.ui

import androidx.compose.runtime.MutableState
import com.quadavia.agent.ui.chat.ChatViewModel

// Callback of the create-project dialog: creates the project, then closes the dialog.
private fun createProjectAction(
    viewModel: ChatViewModel,
    showCreateProject: MutableState<Boolean>,
): (String, String, String?) -> Unit = { name, path, description ->
    viewModel.createProject(name, path, description)
    showCreateProject.value = false
}
