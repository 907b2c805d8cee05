/*
 * Backs the model list and the add and edit form, built from provider, model and settings flows
 * exposed as StateFlows. Each of those flows stays collected for 5 seconds after the last
 * subscriber leaves and starts from an empty or default value. A null form means no form is open;
 * startNew or startEdit opens one, and the setters change only an open form. Refresh, save, delete
 * and set-default run as job objects given this view model, which is why the mutable flows and
 * repositories are internal rather than private.
 */
package com.quadavia.agent.ui.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.ModelCatalogService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.provider.AppSettings
import app.provider.ModelSource
import app.provider.ModelWithProvider
import app.provider.Provider
import app.models.screen.DeleteModelJob
import app.models.screen.LoadSettingsJob
import app.models.screen.ModelForm
import app.models.screen.SaveModelJob
import app.models.screen.SelectProviderJob
import app.domain.ModelRepository
import app.domain.ProviderRepository
import app.domain.SettingsRepository
import app.ui.models.PlainText
import app.ui.models.UiText
import app.ui.models.ResourceText

@HiltViewModel
class ModelsViewModel @Inject constructor(
    private val providerRepository: ProviderRepository,
    internal val modelRepository: ModelRepository,
    internal val settingsRepository: SettingsRepository,
    internal val modelCatalogService: ModelCatalogService,
) : ViewModel() {
    val providers: StateFlow<List<Provider>> = providerRepository.providersFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val models: StateFlow<List<ModelWithProvider>> = modelRepository.observeModelsWithProviders()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val settings: StateFlow<AppSettings> = settingsRepository.settingsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppSettings())

    internal val _form = MutableStateFlow<ModelForm?>(null)
    val form: StateFlow<ModelForm?> = _form.asStateFlow()

    internal val _saved = MutableStateFlow(false)
    val saved: StateFlow<Boolean> = _saved.asStateFlow()

    internal val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    internal val _busyProviderId = MutableStateFlow<String?>(null)
    val busyProviderId: StateFlow<String?> = _busyProviderId.asStateFlow()

    internal val _error = MutableStateFlow<UiText?>(null)
    val error: StateFlow<UiText?> = _error.asStateFlow()

    internal val _actionMessage = MutableStateFlow<UiText?>(null)
    val actionMessage: StateFlow<UiText?> = _actionMessage.asStateFlow()

    fun startNew(providerId: String? = null) {
        // Picks the given id, else the first enabled provider, else the first provider, else an
        // empty string. With providers [A disabled, B enabled] and no argument, B is picked. An
        // empty id is later rejected by save.
        val provider = providerId
            ?: providers.value.firstOrNull { it.enabled }?.id
            ?: providers.value.firstOrNull()?.id
            ?: ""
        // Clears a leftover saved flag so opening a new form doesn't look like a finished save.
        _saved.value = false
        _form.value = ModelForm(
            id = null,
            providerId = provider,
            modelId = "",
            displayName = "",
            supportsTools = true,
            supportsReasoning = false,
            supportsVision = false,
            contextWindow = "",
            source = ModelSource.MANUAL,
            editing = false,
        )
    }

    fun startEdit(model: ModelWithProvider) {
        _saved.value = false
        _form.value = ModelForm(
            id = model.model.id,
            providerId = model.provider.id,
            modelId = model.model.modelId,
            displayName = model.model.displayName,
            supportsTools = model.model.supportsTools,
            supportsReasoning = model.model.supportsReasoning,
            supportsVision = model.model.supportsVision,
            contextWindow = model.model.contextWindow?.toString().orEmpty(),
            source = model.model.source,
            editing = true,
        )
    }

    fun closeForm() { _form.value = null }
    fun setProvider(providerId: String) = updateForm { copy(providerId = providerId) }
    fun setModelId(value: String) = updateForm { copy(modelId = value) }
    fun setDisplayName(value: String) = updateForm { copy(displayName = value) }
    fun setSupportsTools(value: Boolean) = updateForm { copy(supportsTools = value) }
    fun setSupportsReasoning(value: Boolean) = updateForm { copy(supportsReasoning = value) }
    fun setSupportsVision(value: Boolean) = updateForm { copy(supportsVision = value) }
    fun setContextWindow(value: String) = updateForm { copy(contextWindow = value) }

    fun clearError() { _error.value = null }
    fun clearActionMessage() { _actionMessage.value = null }
    fun consumeSaved() { _saved.value = false }

    fun refreshProvider(provider: Provider) {
        // Returns while any provider id is marked busy; this method doesn't set that id itself.
        if (_busyProviderId.value != null) return
        viewModelScope.launch(block = SelectProviderJob(this, provider))
    }

    fun save() {
        // Checks run in a fixed order and stop at the first failure, so only one error is shown.
        val current = _form.value ?: return
        val modelId = current.modelId.trim()
        if (modelId.isEmpty()) {
            _error.value = ResourceText(2131558679)
            return
        }
        if (current.providerId.isBlank()) {
            _error.value = ResourceText(2131558686)
            return
        }
        // Blank text gives a null context. "8192" gives 8192. "0", "-5" or "abc" set an error, and
        // the return inside run leaves save itself, since let and run are inline.
        val context = current.contextWindow.trim().takeIf { it.isNotEmpty() }?.let {
            it.toIntOrNull()?.takeIf { value -> value > 0 }
                ?: run {
                    _error.value = ResourceText(2131558670)
                    return
                }
        }
        // The saving check comes after validation, so input errors still show while a save is
        // running.
        if (_saving.value) return
        // Passes the trimmed model id separately, because the form still holds the untrimmed text.
        viewModelScope.launch(block = SaveModelJob(this, modelId, current, context))
    }

    fun delete(model: ModelWithProvider) {
        // Unlike refreshProvider and save, this launches without any busy check.
        viewModelScope.launch(block = DeleteModelJob(this, model))
    }

    fun setDefault(model: ModelWithProvider) {
        // Stores the provider id and model id as the default model.
        viewModelScope.launch(block = LoadSettingsJob(this, model))
    }

    private fun updateForm(transform: ModelForm.() -> ModelForm) {
        // Does nothing when no form is open, because the transform runs only on a non-null form.
        _form.value = _form.value?.transform()
    }

    /**
     * A message with text becomes PlainText; a null or blank message, such as "  ", falls back to
     * the resource text.
     */
    fun errorMessage(throwable: Throwable): UiText =
        throwable.message?.takeIf { it.isNotBlank() }?.let { PlainText(it) }
            ?: ResourceText(2131558552)
}
