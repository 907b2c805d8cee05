package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import app.chat.ui.ProjectFilesCallback

/** Collects the view model's active project and hands each value to an [ProjectFilesCallback]. */
class ActiveProjectCollector(
    private val model: ChatViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Every value of the active project flow goes to a handler in mode 0, and this call
        // suspends while the flow keeps emitting.
        val activeProject = model.activeProject
        FlowWrapper(0, activeProject).distinctUntilChanged().collect(ProjectFilesCallback(model, 0))
    }
}
