/*
 * Refreshes the license manager; any exception propagates to the caller.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel

class LicenseRefresher(private val viewModel: ChatViewModel) {
    suspend fun refresh() {
        viewModel.licenseManager.refresh()
    }
}
