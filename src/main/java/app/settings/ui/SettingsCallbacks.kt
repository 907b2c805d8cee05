/*
 * Applies a choice made in a settings dialog: variant 0 sets the locale, 1 sets the permission
 * mode and any other value sets the theme, and every branch then closes the dialog by setting
 * showDialog to false.
 */
package app.settings.ui

import androidx.compose.runtime.MutableState

import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode

import com.quadavia.agent.ui.settings.SettingsViewModel

class SettingsCallbacks(
    private val settingsViewModel: SettingsViewModel,
    private val showDialog: MutableState<Boolean>,
    private val variant: Int
) : Function1<Any, Unit> {
    /**
     * t must have the type the variant expects, or the cast throws before the setter runs and the
     * dialog stays open.
     */
    override fun invoke(t: Any) {
        when (variant) {
            0 -> {
                val locale = t as LanguageSetting
                settingsViewModel.setLocale(locale)
                showDialog.value = false
            }
            1 -> {
                val mode = t as PermissionMode
                settingsViewModel.setPermissionMode(mode)
                showDialog.value = false
            }
            else -> {
                val theme = t as ModeOption
                settingsViewModel.setTheme(theme)
                showDialog.value = false
            }
        }
    }
}
