/*
 * Turns on auto mode in the settings repository with the given id pairs, and any failure
 * propagates to the caller.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel

class SettingsUpdateJob(
    private val viewModel: ChatViewModel,
    private val ids: ArrayList<Pair<String, String>>
) {
    suspend fun run() {
        viewModel.settingsRepository.setAutoMode(true, ids)
    }
}
