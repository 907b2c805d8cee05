/*
 * Hands each rootFallbackNotifier event to a ProjectFilesCallback. run returns only when
 * collection ends or its coroutine is cancelled.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel

internal class NotifierCollector(
    private val viewModel: ChatViewModel
) {
    suspend fun run() {
        viewModel.rootFallbackNotifier.events.collect(
            ProjectFilesCallback(viewModel, 1)
        )
    }
}
