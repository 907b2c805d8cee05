package app.settings.ui

import app.ui.models.ResourceText as MessageResource
import com.quadavia.agent.R
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ResetSettingsAction(private val viewModel: SettingsViewModel) {

    /**
     * Turns root off directly, without the consent check that enabling requires.
     */
    public suspend fun invoke() {
        viewModel.settingsRepository.setRootConsentGranted(false)
        viewModel.settingsRepository.setRootEnabled(false)
        viewModel._actionMessage.value = MessageResource(R.string.settings_cleared)
    }
}
