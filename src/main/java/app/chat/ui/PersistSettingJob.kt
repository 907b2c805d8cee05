package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import data.SettingsFlagUpdate
import data.SettingsRepositoryImpl

suspend fun persistSettingJob(viewModel: ChatViewModel, enabled: Boolean) {
    // The cast throws ClassCastException for any other repository implementation.
    val settingsRepository = viewModel.settingsRepository as SettingsRepositoryImpl
    val entity = SettingsFlagUpdate(enabled, null)
    t.E0_2.e(settingsRepository.store, entity)
}
