/*
 * Turns root checking on or off, refuses to enable it until root consent is granted, and starts a
 * fresh root check right after enabling.
 */
package app.settings.ui

import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ToggleRootCheckAction(
    private val viewModel: SettingsViewModel,
    private val enabled: Boolean,
) {
    public suspend fun invoke() {
        // Disabling is never blocked. Only enabling needs consent, and a refusal saves nothing.
        if (enabled && !viewModel.settings.value.rootConsentGranted) {
            viewModel._error.value = ResourceText(R.string.settings_root_consent_required)
        } else {
            viewModel.settingsRepository.setRootEnabled(enabled)
            if (enabled) {
                viewModel.refreshRoot()
            }
        }
    }
}
