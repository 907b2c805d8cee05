package com.quadavia.agent.ui.settings

import app.ui.models.UiText
import app.ui.models.ResourceText
import app.ui.models.PlainText

import app.provider.AppSettings
import app.provider.CompressOutput
import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode
import app.provider.ReasoningLevel
import app.domain.ModelRepository
import app.domain.ProviderRepository
import app.domain.RootAuditRepository
import app.domain.SettingsRepository
import app.root.RootManager
import agent.PermissionBroker
import com.quadavia.agent.R
import com.quadavia.agent.data.local.QuadaViaDatabase
import app.settings.ui.ApplyBooleanSettingAction
import app.settings.ui.ApplyEnumAction
import app.settings.ui.ApplyFlagAction
import app.settings.ui.ApplyIntLimitAction
import app.settings.ui.ApplyLanguageAction
import app.settings.ui.ApplyOptionAction
import app.settings.ui.ApplyRootSetting
import app.settings.ui.ApplySettingAction
import app.settings.ui.ApplyStorageAction
import app.settings.ui.ApplyToggleAction
import app.settings.ui.ClearAuditLog
import app.settings.ui.ClearPermissionsAction
import app.settings.ui.ResetSettingsAction
import app.settings.ui.RootDetectAction
import app.settings.ui.ToggleRootCheckAction

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel para Configurações.
 *
 * Expõe as preferências, provedores, modelos, o status de root e a trilha de auditoria,
 * além das ações de usuário sobre esse estado.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    internal val settingsRepository: SettingsRepository,
    internal val providerRepository: ProviderRepository,
    internal val modelRepository: ModelRepository,
    internal val rootManager: RootManager,
    internal val rootAuditRepository: RootAuditRepository,
    internal val permissionBroker: PermissionBroker,
    internal val database: QuadaViaDatabase,
    internal val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * WhileSubscribed keeps the upstream collected for STABLE ms after the last subscriber leaves,
     * so a brief gap such as a rotation does not restart it. AppSettings() is shown until the
     * first emission.
     */
    val settings: StateFlow<AppSettings> = settingsRepository.settingsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STABLE), AppSettings())

    val providers = providerRepository.providersFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STABLE), emptyList())

    val models = modelRepository.modelsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STABLE), emptyList())

    /** Status de root ao vivo. */
    val rootStatus = rootManager.rootStatus

    /** Trilha de auditoria recente de operações com root. */
    val audit =
        rootAuditRepository.observeRecent(limit = 100)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STABLE), emptyList())

    /**
     * Busy is shared by every root refresh path in this class.
     */
    internal val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** Mensagem de erro pré-formatada (mensagem de causa ou fallback) — UI renderiza diretamente. */
    internal val _error = MutableStateFlow<UiText?>(null)
    val error: StateFlow<UiText?> = _error.asStateFlow()

    /** Mensagem de confirmação/info pré-formatada. */
    internal val _actionMessage = MutableStateFlow<UiText?>(null)
    val actionMessage: StateFlow<UiText?> = _actionMessage.asStateFlow()

    // ── Edições de preferências ───────────────────────────────────────────────

    fun setTheme(mode: ModeOption) {
        viewModelScope.launch { ApplyEnumAction(this@SettingsViewModel, mode).invoke() }
    }

    /**
     * The mapping depends on enum ordinal, so reordering or adding LanguageSetting entries changes
     * which locale is applied. The empty list makes the app follow the system locale, and "in" is
     * the legacy language tag for Indonesian.
     */
    fun setLocale(locale: LanguageSetting) {
        // Ordem do enum: padrão do sistema, inglês, indonésio.
        val localeList = when (locale.ordinal) {
            0 -> LocaleListCompat.getEmptyLocaleList()
            1 -> LocaleListCompat.forLanguageTags("en")
            2 -> LocaleListCompat.forLanguageTags("in")
            else -> throw NoWhenBranchMatchedException()
        }
        // The language is saved before the locales are applied, because applying them can recreate
        // activities.
        viewModelScope.launch { ApplyLanguageAction(this@SettingsViewModel, locale, localeList).invoke() }
    }

    fun setStreamEnabled(enabled: Boolean) {
        viewModelScope.launch { ApplyBooleanSettingAction(this@SettingsViewModel, enabled).invoke() }
    }

    fun setPermissionMode(mode: PermissionMode) {
        viewModelScope.launch { ApplyOptionAction(this@SettingsViewModel, mode).invoke() }
    }

    fun setOutputCompression(level: CompressOutput) {
        viewModelScope.launch { ApplyStorageAction(this@SettingsViewModel, level).invoke() }
    }

    fun setDefaultReasoning(level: ReasoningLevel) {
        viewModelScope.launch { ApplySettingAction(this@SettingsViewModel, level).invoke() }
    }

    fun setMaxSteps(maxSteps: Int) {
        viewModelScope.launch { ApplyIntLimitAction(this@SettingsViewModel, maxSteps).invoke() }
    }

    fun setTokenSaverEnabled(enabled: Boolean) {
        viewModelScope.launch { ApplyFlagAction(this@SettingsViewModel, enabled).invoke() }
    }

    fun setCompactToolOutput(enabled: Boolean) {
        viewModelScope.launch { ApplyToggleAction(this@SettingsViewModel, enabled).invoke() }
    }

    // ── Consentimento de root & ações ─────────────────────────────────────────

    /** Concede consentimento explícito e ativa root, revalidando o status em seguida. */
    fun requestRoot() {
        // Consent is stored before ApplyRootSetting enables root and checks it.
        viewModelScope.launch {
            settingsRepository.setRootConsentGranted(true)
            ApplyRootSetting(this@SettingsViewModel).invoke(this)
        }
    }

    /** Detects root again (the screen's refresh); the result is stored. */
    fun refresh() {
        viewModelScope.launch { RootDetectAction(this@SettingsViewModel).invoke() }
    }

    /** Revalida o status de root; ignorado enquanto outra operação está em andamento. */
    fun refreshRoot() {
        // The flag is checked on the caller's thread before launching, which stops this method
        // from starting a second refresh. The other refresh paths do not check it.
        if (_busy.value) return
        viewModelScope.launch {
            _busy.value = true
            rootManager.refresh()
            _busy.value = false
        }
    }

    /** Revoga consentimento (redefine tudo para padrões seguros, incluindo desativar root). */
    fun revokeRootConsent() {
        viewModelScope.launch {
            // The reset covers every setting, not only root ones. The confirmation is set only
            // after it returns.
            settingsRepository.reset()
            _actionMessage.value = ResourceText(R.string.settings_root_revoked)
        }
    }

    /** Ativa/desativa root; ao ativar, revalida o status. */
    fun setRootEnabled(enabled: Boolean) {
        // Enabling needs consent given first.
        viewModelScope.launch { ToggleRootCheckAction(this@SettingsViewModel, enabled).invoke() }
    }

    /** Puts every setting back to its default (the reset dialog). */
    fun restoreDefaults() {
        viewModelScope.launch { ResetSettingsAction(this@SettingsViewModel).invoke() }
    }

    /** Denies pending permission requests and forgets the saved ones. */
    fun clearPermissions() {
        viewModelScope.launch { ClearPermissionsAction(this@SettingsViewModel).invoke(this) }
    }

    // ── Manutenção ────────────────────────────────────────────────────────────

    /** Limpa os dados locais do usuário (Room, permissões e estado do agente). */
    fun clearAllData() {
        viewModelScope.launch {
            // Room's clearAllTables may not run on the main thread. The steps after it run on the
            // scope's own dispatcher again.
            withContext(ioDispatcher) {
                database.clearAllTables()
            }
            permissionBroker.clearAll()
            settingsRepository.clearAgentState()
            _actionMessage.value = ResourceText(R.string.settings_data_cleared)
        }
    }

    /** Limpa apenas o histórico de auditoria root (sem alterar preferências). */
    fun clearAudit() {
        viewModelScope.launch { ClearAuditLog(this@SettingsViewModel).invoke(this) }
    }

    fun clearError() {
        _error.value = null
    }

    /**
     * The UI calls this after showing the message so that it is not shown again.
     */
    fun clearActionMessage() {
        _actionMessage.value = null
    }

    // ── Erros ─────────────────────────────────────────────────────────────────

    /** Usa a mensagem da causa quando não estiver em branco; senão, o texto genérico. */
    fun errorMessage(e: Throwable): UiText {
        // A null or blank message, such as "  ", falls back to the generic resource. Any other
        // message is shown verbatim.
        val causeMessage = e.message?.takeIf { it.isNotBlank() }
        return causeMessage?.let { PlainText(it) }
            ?: ResourceText(R.string.settings_unexpected_error)
    }

    private companion object {
        /**
         * The grace period, in milliseconds, used by every stateIn here.
         */
        const val STABLE = 5_000L
    }
}
