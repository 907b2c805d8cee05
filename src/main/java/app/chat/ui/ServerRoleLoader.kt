/*
 * Stores the server role from the license API in view model state, using unknown when it is null
 * or a non-cancellation exception occurs.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import java.util.concurrent.CancellationException

class ServerRoleLoader(private val viewModel: ChatViewModel) {
    suspend fun load() {
        try {
            viewModel._serverRole.value = viewModel.licenseApi.serverRole() ?: "unknown"
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel._serverRole.value = "unknown"
        }
    }
}
