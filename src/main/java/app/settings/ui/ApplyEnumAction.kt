/*
 * Stores the captured ModeOption as the repository's theme when invoked, without touching any
 * other setting.
 */
package app.settings.ui

import app.provider.ModeOption
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ApplyEnumAction(
    private val viewModel: SettingsViewModel,
    private val mode: ModeOption,
) {
    public suspend fun invoke() {
        viewModel.settingsRepository.setTheme(mode)
    }
}
