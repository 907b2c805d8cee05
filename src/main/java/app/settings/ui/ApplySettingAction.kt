/*
 * Stores the captured ReasoningLevel as the repository's default reasoning when invoked; no other
 * setting is changed.
 */
package app.settings.ui

import app.provider.ReasoningLevel
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ApplySettingAction(
    private val viewModel: SettingsViewModel,
    private val setting: ReasoningLevel,
) {
    public suspend fun invoke() {
        viewModel.settingsRepository.setDefaultReasoning(setting)
    }
}
