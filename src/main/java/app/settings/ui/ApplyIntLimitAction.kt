/*
 * Saves the captured limit as the repository's max-steps setting.
 */
package app.settings.ui

import com.quadavia.agent.ui.settings.SettingsViewModel

public class ApplyIntLimitAction(
    private val viewModel: SettingsViewModel,
    private val limit: Int,
) {
    public suspend fun invoke() {
        // Zero or negative input is stored as 1, e.g. -5 becomes 1.
        val boundedLimit = limit.coerceAtLeast(1).coerceAtMost(Int.MAX_VALUE)
        viewModel.settingsRepository.setMaxSteps(boundedLimit)
    }
}
