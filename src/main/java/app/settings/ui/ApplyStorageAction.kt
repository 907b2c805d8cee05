/*
 * Saves the captured CompressOutput value through the repository's compress-output setter when
 * invoked; nothing else is changed.
 */
package app.settings.ui

import app.provider.CompressOutput
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ApplyStorageAction(
    private val viewModel: SettingsViewModel,
    private val storage: CompressOutput,
) {
    public suspend fun invoke() {
        viewModel.settingsRepository.setCompressOutput(storage)
    }
}
