/*
 * Writes the captured flag to the repository's token-saver setting when invoked; nothing else
 * changes.
 */
package app.settings.ui

import com.quadavia.agent.ui.settings.SettingsViewModel

public class ApplyFlagAction(
    private val viewModel: SettingsViewModel,
    private val enabled: Boolean,
) {
    public suspend fun invoke() {
        viewModel.settingsRepository.setTokenSaverEnabled(enabled)
    }
}
