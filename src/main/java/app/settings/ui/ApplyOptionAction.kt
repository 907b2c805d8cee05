/*
 * Stores the captured PermissionMode through the repository's permission-mode setter when invoked;
 * no other state is touched.
 */
package app.settings.ui

import app.provider.PermissionMode
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ApplyOptionAction(
    private val viewModel: SettingsViewModel,
    private val option: PermissionMode,
) {
    public suspend fun invoke() {
        viewModel.settingsRepository.setPermissionMode(option)
    }
}
