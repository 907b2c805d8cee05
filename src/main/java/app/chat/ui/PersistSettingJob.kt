/*
 * Casts the view model's settings repository to SettingsRepositoryImpl and stores enabled through
 * setAutoCompactEnabled.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.settings.SettingsRepositoryImpl

suspend fun persistSettingJob(viewModel: ChatViewModel, enabled: Boolean) {
    val settingsRepository = viewModel.settingsRepository as SettingsRepositoryImpl
    settingsRepository.setAutoCompactEnabled(enabled)
}
