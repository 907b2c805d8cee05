package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import data.SettingsRepositoryImpl

/**
 * Throws ClassCastException unless settingsRepository is a SettingsRepositoryImpl.
 */
suspend fun persistListSettingJob(viewModel: ChatViewModel, enabled: Boolean, items: List<String>) {
    (viewModel.settingsRepository as SettingsRepositoryImpl).saveListSetting(enabled, items)
}
