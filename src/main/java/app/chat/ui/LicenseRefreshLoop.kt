/*
 * Refreshes the license immediately and then every 30 seconds until the calling coroutine is
 * cancelled.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.delay

class LicenseRefreshLoop(
    private val model: ChatViewModel,
) {

    suspend fun run() {
        while (true) {
            model.licenseManager.refresh()
            delay(30_000)
        }
    }
}
