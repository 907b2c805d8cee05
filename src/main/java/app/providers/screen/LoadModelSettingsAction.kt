/*
 * Chooses a default model for one provider from the model repository and stores it through the
 * settings repository. It then reports either a saved message or a load error through the view
 * model's state.
 */
package app.providers.screen

import app.provider.Provider
import app.ui.models.ResourceText
import com.quadavia.agent.R
import com.quadavia.agent.ui.providers.ProvidersViewModel

internal class LoadModelSettingsAction(private val viewModel: ProvidersViewModel, private val provider: Provider) {
    public suspend operator fun invoke() {
        // The provider's first listed model becomes its default.
        val model = viewModel.modelRepository.listByProvider(provider.id).firstOrNull()
        // If the provider has no models, the stored default is left untouched and only the error
        // text is set.
        if (model == null) {
            viewModel._error.value = ResourceText(R.string.providers_load_model_settings_error)
            return
        }
        viewModel.settingsRepository.setDefaultModel(provider.id, model.modelId)
        viewModel._actionMessage.value = ResourceText(R.string.providers_message_saved)
    }
}
