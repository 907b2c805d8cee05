/*
 * Compacts one chat session through the view model when run is called.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel

class CompactSessionJob(
    private val viewModel: ChatViewModel,
    private val sessionId: String
) {
    suspend fun run() {
        viewModel.compactSession(sessionId)
    }
}
