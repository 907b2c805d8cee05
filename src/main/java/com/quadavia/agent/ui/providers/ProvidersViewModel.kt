/*
 * Backs the provider list and the provider edit form. The list and models come from repository
 * flows shared as StateFlows, and the form, busy flags, saved flag and messages live in
 * private-style MutableStateFlows that are exposed read-only. Field setters replace the form with
 * an edited copy. Save, delete, refresh, test and enable requests are run by action objects that
 * are given this view model itself, which is why the mutable flows and repositories are internal
 * rather than private. Call initialize first so the form holds either a preset-filled new provider
 * or a loaded one.
 */
package com.quadavia.agent.ui.providers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.catalog.ModelCatalogService
import com.quadavia.agent.R
import dagger.hilt.android.lifecycle.HiltViewModel
import app.providers.screen.DeleteProviderAction
import app.providers.screen.LoadModelSettingsAction
import app.providers.screen.LoadProviderAction
import app.providers.screen.ProviderForm
import app.providers.screen.RefreshModelCatalogAction
import app.providers.screen.RefreshModelsAction
import app.providers.screen.SaveProviderAction
import app.providers.screen.SetProviderEnabledAction
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import app.ui.models.UiText
import app.ui.models.ResourceText
import app.ui.models.PlainText
import app.provider.Provider
import app.provider.ProviderKind
import app.provider.ProviderPreset
import presets.PresetCatalog
import app.domain.ModelRepository
import app.domain.ProviderRepository
import app.domain.SettingsRepository

@HiltViewModel
class ProvidersViewModel @Inject constructor(
    internal val providerRepository: ProviderRepository,
    internal val modelRepository: ModelRepository,
    internal val settingsRepository: SettingsRepository,
    internal val modelCatalogService: ModelCatalogService,
) : ViewModel() {

    /**
     * Collection stays active for 5 seconds after the last subscriber leaves, so a brief gap such
     * as a rotation does not restart the upstream. Readers see an empty list until the first
     * emission.
     */
    val providers: StateFlow<List<Provider>> = providerRepository.providersFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val models = modelRepository.models
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * This is the single form state. Each setter below swaps in a copy, so collectors always
     * receive a whole new ProviderForm.
     */
    internal val _form = MutableStateFlow(ProviderForm())
    val form = _form.asStateFlow()
    internal val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()
    internal val _saving = MutableStateFlow(false)
    val saving = _saving.asStateFlow()
    /**
     * While this is non-null, fetchModels and testConnection return without launching, so only one
     * of those runs at a time across all providers.
     */
    internal val _busyProviderId = MutableStateFlow<String?>(null)
    val busyProviderId = _busyProviderId.asStateFlow()
    /**
     * startNew and consumeSaved reset this to false.
     */
    internal val _saved = MutableStateFlow(false)
    val saved = _saved.asStateFlow()
    internal val _error = MutableStateFlow<UiText?>(null)
    val error = _error.asStateFlow()
    internal val _actionMessage = MutableStateFlow<UiText?>(null)
    val actionMessage = _actionMessage.asStateFlow()
    /**
     * This parser is used only to check that text is a JSON object. The text that gets stored is
     * the trimmed input, not a re-encoded copy.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    val presets: List<ProviderPreset> get() = PresetCatalog.presets

    fun initialize(providerId: String?, defaultKind: ProviderKind?) {
        // A null, blank or "new" id opens a blank form. A missing kind falls back to OPENAI.
        if (providerId.isNullOrBlank() || providerId == "new") startNew(defaultKind ?: ProviderKind.OPENAI)
        else load(providerId)
    }

    private fun load(providerId: String) {
        // If the form already holds this id, it is not reloaded, so edits the user has not yet
        // saved survive a repeat initialize.
        if (_form.value.id == providerId) return
        // An unknown id reports "Provider not found"; the form stays as it was.
        viewModelScope.launch(block = LoadProviderAction(this, providerId))
    }

    fun startNew(kind: ProviderKind) {
        _saved.value = false
        val preset = PresetCatalog.forKind(kind)
        // Fields the preset lacks become empty strings. Fields not passed here, such as id and
        // apiKey, take ProviderForm's defaults.
        _form.value = ProviderForm(name = preset?.name.orEmpty(), baseUrl = preset?.baseUrl.orEmpty(), kind = kind)
    }

    fun setKind(kind: ProviderKind) { _form.value = _form.value.copy(kind = kind) }
    fun setName(value: String) { _form.value = _form.value.copy(name = value) }
    fun setBaseUrl(value: String) { _form.value = _form.value.copy(baseUrl = value) }
    fun setApiKey(value: String) { _form.value = _form.value.copy(apiKey = value) }
    fun setEnabled(value: Boolean) { _form.value = _form.value.copy(enabled = value) }
    fun setCustomHeaders(value: String) { _form.value = _form.value.copy(customHeadersJson = value) }
    fun setReasoningConfig(value: String) { _form.value = _form.value.copy(reasoningConfigJson = value) }
    fun consumeSaved(){ _saved.value = false }
    fun clearError(){ _error.value = null }
    fun clearActionMessage(){ _actionMessage.value = null }

    fun applyPreset(kind: ProviderKind) {
        val preset = PresetCatalog.forKind(kind)
        // Unlike startNew, this keeps every other field and keeps the current name and URL when no
        // preset exists for the kind.
        _form.value = _form.value.copy(kind = kind, name = preset?.name ?: _form.value.name, baseUrl = preset?.baseUrl ?: _form.value.baseUrl)
    }

    fun save() {
        val current = _form.value
        val name = current.name.trim()
        val baseUrl = current.baseUrl.trim()
        // Checks run in this order and stop at the first failure: required fields, then headers,
        // then reasoning config.
        if (name.isEmpty() || baseUrl.isEmpty()) {
            _error.value = ResourceText(R.string.providers_error_required)
            return
        }
        val headers = current.customHeadersJson
        val normalizedHeaders = normalizeJsonObject(headers)
        // A blank value yields null and is accepted. Text that does not parse as an object also
        // yields null but is rejected. For example, "[1,2]" parses but is an array, so it fails.
        if (headers.isNotBlank() && normalizedHeaders == null) {
            _error.value = ResourceText(R.string.providers_error_invalid_headers)
            return
        }
        val reasoningConfig = current.reasoningConfigJson
        val normalizedReasoningConfig = normalizeJsonObject(reasoningConfig)
        if (reasoningConfig.isNotBlank() && normalizedReasoningConfig == null) {
            _error.value = ResourceText(R.string.providers_error_invalid_reasoning_config)
            return
        }
        // A key that is only whitespace is sent as null.
        val apiKey = current.apiKey.trim().takeIf { it.isNotEmpty() }
        // This guard comes after validation, so validation errors still appear while a save is
        // running.
        if (_saving.value) return
        viewModelScope.launch { SaveProviderAction(this@ProvidersViewModel, current, name, baseUrl, apiKey, normalizedHeaders, normalizedReasoningConfig)() }
    }

    fun delete(provider: Provider) {
        // This request is not blocked by busyProviderId.
        viewModelScope.launch(block = DeleteProviderAction(this, provider))
    }

    fun fetchModels(provider: Provider) {
        if (_busyProviderId.value != null) return
        viewModelScope.launch(block = RefreshModelsAction(this, provider))
    }

    fun testConnection(provider: Provider) {
        if (_busyProviderId.value != null) return
        // Reports the latency and model count, or that the probe failed.
        viewModelScope.launch { RefreshModelCatalogAction(this@ProvidersViewModel, provider)() }
    }

    /** The provider's first listed model becomes the default model. */
    fun setDefaultModel(provider: Provider) {
        viewModelScope.launch { LoadModelSettingsAction(this@ProvidersViewModel, provider)() }
    }

    fun setDefault(provider: Provider) {
        viewModelScope.launch {
            try {
                settingsRepository.setDefaultProviderId(provider.id)
            } catch (e: Exception) {
                // Failures show up as an action message, not a form error. Success sets nothing
                // here.
                _actionMessage.value = errorMessage(e)
            }
        }
    }

    fun setEnabled(provider: Provider, enabled: Boolean) {
        viewModelScope.launch { SetProviderEnabledAction(this@ProvidersViewModel, provider, enabled)() }
    }

    // Falls back to a generic resource when the throwable carries no readable message.
    fun errorMessage(e: Throwable): UiText {
        // A message that is only spaces counts as missing. For example, "  " falls back to
        // error_unknown, while "timeout" is shown as plain text.
        val message = e.message?.takeUnless { it.isBlank() }
        return if (message == null) ResourceText(R.string.error_unknown) else PlainText(message)
    }

    // Returns the trimmed text when it parses as a JSON object, null when empty or invalid.
    private fun normalizeJsonObject(raw: String): String? {
        val text = raw.trim()
        if (text.isEmpty()) return null
        return runCatching {
            val element = json.parseToJsonElement(text)
            // The require throws inside runCatching, so a non-object result becomes null just as a
            // parse error does.
            require(element is JsonObject) { "Expected a JSON object." }
            text
        }.getOrNull()
    }
}
