package app.chat.ui

import androidx.compose.material3.DrawerState
import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.delay

// Refreshes the server role every 30 seconds, but only if the state reports true when started.
suspend fun serverRoleRefreshLoop(connectionState: DrawerState, viewModel: ChatViewModel) {
    // The state is read once. Later changes never stop a running loop.
    if (!connectionState.isOpen) {
        return
    }
    // Never returns normally. It ends only through cancellation at delay or a thrown exception.
    while (true) {
        viewModel.refreshServerRole()
        delay(30000L)
    }
}
