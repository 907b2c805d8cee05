package app.chat.ui

import androidx.compose.material3.DrawerState
import app.provider.Project
import app.provider.Session
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import screens.launchInScope

// The drawer's row clicks: the drawer closes, then kind 0 opens the chat, kind 1 selects the project.
class SessionSelectHandler(
    private val viewModel: ChatViewModel,
    private val scope: CoroutineScope,
    private val state: DrawerState,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        when (kind) {
            0 -> launchInScope(scope, state) { viewModel.openSession(item as Session) }
            else -> launchInScope(scope, state) { viewModel.selectProject(item as Project) }
        }
    }
}
