/*
 * Casts the view model's repository to SettingsRepositoryImpl, then passes enabled and the item
 * pairs to setAutoMode.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import app.settings.SettingsRepositoryImpl

suspend fun persistListSettingJob(viewModel: ChatViewModel, enabled: Boolean, items: List<Pair<String, String>>) {
    (viewModel.settingsRepository as SettingsRepositoryImpl).setAutoMode(enabled, items)
}
