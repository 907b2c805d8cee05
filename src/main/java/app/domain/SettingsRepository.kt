package app.domain

import app.provider.AppSettings
import app.provider.CompressOutput
import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode
import app.provider.PermissionState
import app.provider.ReasoningLevel
import kotlinx.coroutines.flow.Flow

/**
 * The app settings: one live [AppSettings] flow and its setters. Callers read the flow as
 * [settings] or [settingsFlow] (a Java caller's getSettings() is the same property).
 */
interface SettingsRepository {
    val settings: Flow<AppSettings>

    val settingsFlow: Flow<AppSettings> get() = settings

    /** Writes every field of the transformed current settings. */
    suspend fun updateSettings(transform: AppSettings.() -> AppSettings)

    suspend fun setTheme(mode: ModeOption)

    suspend fun setLanguage(locale: LanguageSetting)

    suspend fun setStreamEnabled(enabled: Boolean)

    suspend fun setPermissionMode(mode: PermissionMode)

    suspend fun setCompressOutput(level: CompressOutput)

    suspend fun setDefaultReasoning(level: ReasoningLevel)

    suspend fun setMaxSteps(maxSteps: Int)

    suspend fun setTokenSaverEnabled(enabled: Boolean)

    suspend fun setCompactToolOutput(enabled: Boolean)

    suspend fun setRootConsentGranted(granted: Boolean)

    suspend fun setRootEnabled(enabled: Boolean)

    suspend fun setRootStatus(status: PermissionState)

    suspend fun setActiveProjectId(id: String?)

    suspend fun setDefaultProviderId(id: String)

    suspend fun setDefaultModel(providerId: String, modelId: String)

    suspend fun setAutoCompactEnabled(enabled: Boolean)

    suspend fun setCompactContextTokens(tokens: Int)

    suspend fun setCompactThresholdPercent(percent: Int)

    /** Each entry is a (provider id, model id) pair, in fallback order. */
    suspend fun setAutoModelChain(chain: List<Pair<String, String>>)

    suspend fun setAutoMode(enabled: Boolean, chain: List<Pair<String, String>>)

    /** Puts every setting back to its default. */
    suspend fun reset()

    /** Forgets the settings that point at stored data (after the database is cleared). */
    suspend fun clearAgentState()
}
