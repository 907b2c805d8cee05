/*
 * A suspend action that saves root as enabled, then refreshes the root manager and the view
 * model's root state.
 */
package app.settings.ui

import com.quadavia.agent.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

internal class ApplyRootSetting(
    private val viewModel: SettingsViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.settingsRepository.setRootEnabled(true)
        viewModel.rootManager.refresh()
        viewModel.refreshRoot()
    }
}
