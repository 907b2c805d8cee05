package app.settings.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ResetSettingsAction(private val viewModel: SettingsViewModel) {

    /**
     * Puts every setting back to the store's default (root off, consent withdrawn), and the app
     * follows the system language again.
     */
    public suspend fun invoke() {
        viewModel.settingsRepository.reset()
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        viewModel._actionMessage.value = ResourceText(R.string.settings_cleared)
    }
}
