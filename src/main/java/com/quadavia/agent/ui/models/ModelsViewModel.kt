package com.quadavia.agent.ui.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import catalog.ModelCatalogService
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
import model.Provider2
import app.models.screen.ModelForm
import repository.ModelRepository
import repository.ProviderRepository
import repository.SettingsRepository
import uitext.ErrorMessage
import uitext.ErrorMessage2
import uitext.MessageResource

@HiltViewModel
class ModelsViewModel @Inject constructor(
    private val providerRepository: ProviderRepository,
    private val modelRepository: ModelRepository,
    private val settingsRepository: SettingsRepository,
    private val modelCatalogService: ModelCatalogService,
) : ViewModel() {
    /**
     * WhileSubscribed(5_000) keeps the upstream collected for 5 seconds after the last collector
     * leaves, so a brief gap doesn't restart it.
     */
    val providers: StateFlow<List<Provider2>> = providerRepository.providersFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val models: StateFlow<List<ModelWithProvider>> = modelRepository.observeModelsWithProviders()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val settings: StateFlow<AppSettings> = settingsRepository.settingsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppSettings())

    private val _form = MutableStateFlow<ModelForm?>(null)
    val form: StateFlow<ModelForm?> = _form.asStateFlow()

    private val _saved = MutableStateFlow(false)
    val saved: StateFlow<Boolean> = _saved.asStateFlow()

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    private val _busyProviderId = MutableStateFlow<String?>(null)
    val busyProviderId: StateFlow<String?> = _busyProviderId.asStateFlow()

    private val _error = MutableStateFlow<ErrorMessage2?>(null)
    val error: StateFlow<ErrorMessage2?> = _error.asStateFlow()

    private val _actionMessage = MutableStateFlow<ErrorMessage2?>(null)
    val actionMessage: StateFlow<ErrorMessage2?> = _actionMessage.asStateFlow()

    fun startNew(providerId: String? = null) {
        // Provider choice falls back from the given id, to the first enabled provider, to any
        // provider, then to "". With "", save() stops at the provider check.
        val provider = providerId
            ?: providers.value.firstOrNull { it.enabled }?.id
            ?: providers.value.firstOrNull()?.id
            ?: ""
        // Clears a saved flag left from an earlier save before a new form opens.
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
            existing = false,
        )
    }

    fun startEdit(model: ModelWithProvider) {
        _saved.value = false
        _form.value = ModelForm(
            id = model.model.id,
            providerId = model.provider.id,
            modelId = model.model.modelId,
            displayName = model.model.displayName,
            supportsTools = true,
            supportsReasoning = model.model.supportsReasoning,
            supportsVision = model.model.supportsVision,
            contextWindow = model.model.contextWindow?.toString().orEmpty(),
            source = model.model.source,
            existing = true,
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

    fun refreshProvider(provider: Provider2) {
        // Only one provider refresh runs at a time, across all providers. A call made while one is
        // running is dropped, not queued.
        if (_busyProviderId.value != null) return
        viewModelScope.launch {
            _busyProviderId.value = provider.id
            _error.value = null
            runCatching {
                modelCatalogService.refreshProviderModels(provider)
            }.onFailure {
                _error.value = errorMessage(it)
            }
            // Reset after both success and failure, because runCatching keeps a failure from
            // skipping this line.
            _busyProviderId.value = null
        }
    }

    fun save() {
        val current = _form.value ?: return
        val modelId = current.modelId.trim()
        if (modelId.isEmpty()) {
            _error.value = MessageResource(2131558679)
            return
        }
        if (current.providerId.isBlank()) {
            _error.value = MessageResource(2131558686)
            return
        }
        // The context window is optional: blank gives null, and "8192" gives 8192. "0", "-5" or
        // "abc" set an error, and the return exits save() itself.
        val context = current.contextWindow.trim().takeIf { it.isNotEmpty() }?.let {
            it.toIntOrNull()?.takeIf { value -> value > 0 }
                ?: run {
                    _error.value = MessageResource(2131558670)
                    return
                }
        }
        // Checked after validation, so an invalid form still reports its error while a save is
        // running. A second valid save is ignored.
        if (_saving.value) return
        viewModelScope.launch {
            _saving.value = true
            _error.value = null
            runCatching {
                modelRepository.saveModel(
                    id = current.id,
                    providerId = current.providerId,
                    modelId = modelId,
                    displayName = current.displayName.ifBlank { null },
                    supportsTools = current.supportsTools,
                    supportsReasoning = current.supportsReasoning,
                    supportsVision = current.supportsVision,
                    contextWindow = context,
                    source = current.source,
                )
            }.onSuccess {
                // The form closes only on success. On failure it stays open with its inputs, and
                // only the error is set.
                _saved.value = true
                _form.value = null
            }.onFailure {
                _error.value = errorMessage(it)
            }
            _saving.value = false
        }
    }

    fun delete(model: ModelWithProvider) {
        viewModelScope.launch {
            runCatching { modelRepository.deleteModel(model.model) }
                .onFailure { _error.value = errorMessage(it) }
        }
    }

    fun setDefault(model: ModelWithProvider) {
        viewModelScope.launch {
            // The default is stored as "<provider id>|<model id>". For example, provider "p1" and
            // model "m1" give "p1|m1".
            val providerId = "${model.provider.id}|${model.model.modelId}"
            settingsRepository.updateSettings { copy(defaultModelId = providerId) }
        }
    }

    private fun updateForm(transform: ModelForm.() -> ModelForm) {
        // When no form is open the result stays null, so the setters do nothing after closeForm.
        _form.value = _form.value?.transform()
    }

    /**
     * A null or blank exception message falls back to the fixed resource message.
     */
    fun errorMessage(throwable: Throwable): ErrorMessage2 =
        throwable.message?.takeIf { it.isNotBlank() }?.let { ErrorMessage(it) }
            ?: MessageResource(2131558552)
}
