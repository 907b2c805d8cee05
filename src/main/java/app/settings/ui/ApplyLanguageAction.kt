/*
 * Persists the chosen LanguageSetting, then applies the given locale list to the app through
 * AppCompatDelegate.
 */
package app.settings.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.provider.LanguageSetting
import com.quadavia.agent.ui.settings.SettingsViewModel

public class ApplyLanguageAction(
    private val viewModel: SettingsViewModel,
    private val languageSetting: LanguageSetting,
    private val locale: LocaleListCompat,
) {
    public suspend fun invoke() {
        viewModel.settingsRepository.setLanguage(languageSetting)
        // This runs after the save, so if the save throws, the app locale is left unchanged.
        AppCompatDelegate.setApplicationLocales(locale)
    }
}
