/*
 * Maps [AppSettings] to and from the Preferences DataStore. Every emission of dataStore.data is
 * decoded by toAppSettings, which fills defaults for missing keys, falls back on unknown enum
 * names and clamps numbers. Single setters each write one key through put, while setDefaultModel
 * and setAutoMode write two keys in one edit. updateSettings decodes, transforms and re-encodes
 * inside one edit, so the read-modify-write cannot interleave with another edit. reset and
 * clearAgentState remove keys, and later reads then show the defaults.
 */
package app.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.domain.SettingsRepository
import app.provider.AppSettings
import app.provider.CompressOutput
import app.provider.LanguageSetting
import app.provider.ModeOption
import app.provider.PermissionMode
import app.provider.PermissionState
import app.provider.ReasoningLevel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Settings kept in the preferences DataStore `demoapp_ai_settings`.
 */
class SettingsRepositoryImpl(val dataStore: DataStore<Preferences>) : SettingsRepository {

    /**
     * Decoding runs again for each new Preferences snapshot, so a key never written still reads as
     * its default.
     */
    override val settings: Flow<AppSettings> = dataStore.data.map { it.toAppSettings() }

    override suspend fun updateSettings(transform: AppSettings.() -> AppSettings) {
        // write stores every field, so even an identity transform turns read defaults into stored
        // values. Clamped numbers are also saved clamped: a stored compact_threshold_percent of 30
        // reads as 50 and is written back as 50.
        dataStore.edit { prefs -> prefs.write(prefs.toAppSettings().transform()) }
    }

    /**
     * Enums are stored by constant name, so renaming a constant makes the stored value read back
     * as its default.
     */
    override suspend fun setTheme(mode: ModeOption) = put(Keys.theme, mode.name)

    override suspend fun setLanguage(locale: LanguageSetting) = put(Keys.locale, locale.name)

    override suspend fun setStreamEnabled(enabled: Boolean) = put(Keys.autoModel, enabled)

    override suspend fun setPermissionMode(mode: PermissionMode) = put(Keys.mode, mode.name)

    override suspend fun setCompressOutput(level: CompressOutput) = put(Keys.cli, level.name)

    override suspend fun setDefaultReasoning(level: ReasoningLevel) = put(Keys.reason, level.name)

    // Negative values are stored as zero (and read back as 1).
    override suspend fun setMaxSteps(maxSteps: Int) = put(KEY_MAX_STEPS, maxSteps.coerceAtLeast(0))

    override suspend fun setTokenSaverEnabled(enabled: Boolean) = put(Keys.compact, enabled)

    override suspend fun setCompactToolOutput(enabled: Boolean) = put(Keys.compress, enabled)

    override suspend fun setRootConsentGranted(granted: Boolean) = put(Keys.proj, granted)

    override suspend fun setRootEnabled(enabled: Boolean) = put(Keys.persist, enabled)

    override suspend fun setRootStatus(status: PermissionState) = put(Keys.sec, status.name)

    /**
     * A null id removes the key, so activeProjectId then reads as null.
     */
    override suspend fun setActiveProjectId(id: String?) = put(Keys.myKey, id)

    /**
     * Only the provider changes; a stored default model id stays as it was.
     */
    override suspend fun setDefaultProviderId(id: String) = put(Keys.myModel, id)

    override suspend fun setDefaultModel(providerId: String, modelId: String) {
        // Both ids go in one edit, so no reader sees the new provider paired with the old model
        // id.
        dataStore.edit { prefs ->
            prefs[Keys.myModel] = providerId
            prefs[Keys.myRemain] = modelId
        }
    }

    override suspend fun setAutoCompactEnabled(enabled: Boolean) = put(Keys.tokSaver, enabled)

    /**
     * Stored as given; the read clamps it to at least 0, so -5 reads as 0.
     */
    override suspend fun setCompactContextTokens(tokens: Int) = put(Keys.cap, tokens)

    /**
     * Stored as given; the read clamps it into 50..95, so 30 reads as 50 and 120 reads as 95.
     */
    override suspend fun setCompactThresholdPercent(percent: Int) = put(Keys.warn, percent)

    override suspend fun setAutoModelChain(chain: List<Pair<String, String>>) = put(Keys.myProp, encodeChain(chain))

    override suspend fun setAutoMode(enabled: Boolean, chain: List<Pair<String, String>>) {
        dataStore.edit { prefs ->
            prefs[Keys.myRole] = enabled
            prefs[Keys.myProp] = encodeChain(chain)
        }
    }

    override suspend fun reset() {
        // Clearing instead of writing defaults lets the read's fallbacks apply, such as 12 agent
        // steps and streaming on.
        dataStore.edit { it.clear() }
    }

    // The active project, default provider/model and the auto-model chain name rows that are gone.
    override suspend fun clearAgentState() {
        // auto_model_enabled is not removed, so that flag keeps its value while the chain reads as
        // empty. All other settings stay.
        dataStore.edit { prefs ->
            prefs.remove(Keys.myKey)
            prefs.remove(Keys.myModel)
            prefs.remove(Keys.myRemain)
            prefs.remove(Keys.myProp)
        }
    }

    /** A null value removes the key. */
    private suspend fun <T> put(key: Preferences.Key<T>, value: T?) {
        // Each call is its own edit; a non-null value overwrites the key.
        dataStore.edit { prefs -> if (value == null) prefs.remove(key) else prefs[key] = value }
    }

    companion object {
        /**
         * The same key object as Keys.maxSteps; with no stored value the read gives 12.
         */
        val KEY_MAX_STEPS = Keys.maxSteps

        // One "providerId\u0001modelId" line per entry.
        private fun encodeChain(chain: List<Pair<String, String>>): String =
            chain.joinToString("\n") { (providerId, modelId) -> providerId + "\u0001" + modelId }

        /**
         * Nullable ids are removed when null because a preference value can't be set to null.
         * Every other field is always written.
         */
        private fun MutablePreferences.write(s: AppSettings) {
            this[Keys.theme] = s.theme.name
            this[Keys.locale] = s.locale.name
            this[Keys.reason] = s.defaultReasoning.name
            this[Keys.mode] = s.permissionMode.name
            this[Keys.maxSteps] = s.maxAgentSteps
            this[Keys.autoModel] = s.streamEnabled
            this[Keys.persist] = s.rootEnabled
            this[Keys.proj] = s.rootConsentGranted
            this[Keys.sec] = s.rootStateCache.name
            this[Keys.compact] = s.tokenSaverEnabled
            this[Keys.compress] = s.compactToolOutput
            this[Keys.cli] = s.compressOutput.name
            this[Keys.tokSaver] = s.autoCompactEnabled
            this[Keys.cap] = s.compactContextTokens
            this[Keys.warn] = s.compactThresholdPercent
            if (s.activeProjectId == null) remove(Keys.myKey) else this[Keys.myKey] = s.activeProjectId
            if (s.defaultProviderId == null) remove(Keys.myModel) else this[Keys.myModel] = s.defaultProviderId
            if (s.defaultModelId == null) remove(Keys.myRemain) else this[Keys.myRemain] = s.defaultModelId
            this[Keys.myRole] = s.autoModelEnabled
            // Two entries become two lines, each holding a provider id, U+0001 and a model id. An
            // empty chain becomes an empty string, which the read turns into an empty list.
            this[Keys.myProp] = encodeChain(s.autoModelChain)
        }

        // Source form of the settings read in app/pipeline/StreamCollector.kt kind 9: unknown or
        // missing enum names fall back to their defaults, numbers are clamped.
        private fun Preferences.toAppSettings(): AppSettings = AppSettings(
            theme = enumOr(this[Keys.theme], ModeOption.SYSTEM),
            locale = enumOr(this[Keys.locale], LanguageSetting.SYSTEM),
            defaultReasoning = enumOr(this[Keys.reason], ReasoningLevel.DEFAULT),
            permissionMode = enumOr(this[Keys.mode], PermissionMode.MANUAL),
            maxAgentSteps = (this[Keys.maxSteps] ?: 12).coerceAtLeast(1),
            streamEnabled = this[Keys.autoModel] ?: true,
            rootEnabled = this[Keys.persist] ?: false,
            rootConsentGranted = this[Keys.proj] ?: false,
            rootStateCache = enumOr(this[Keys.sec], PermissionState.UNSUPPORTED),
            tokenSaverEnabled = this[Keys.compact] ?: true,
            compactToolOutput = this[Keys.compress] ?: true,
            compressOutput = enumOr(this[Keys.cli], CompressOutput.LITE),
            autoCompactEnabled = this[Keys.tokSaver] ?: true,
            compactContextTokens = (this[Keys.cap] ?: 0).coerceAtLeast(0),
            compactThresholdPercent = (this[Keys.warn] ?: 80).coerceIn(50, 95),
            activeProjectId = this[Keys.myKey],
            defaultProviderId = this[Keys.myModel],
            defaultModelId = this[Keys.myRemain],
            autoModelEnabled = this[Keys.myRole] ?: false,
            // Lines without exactly one separator, or with a blank side, are skipped.
            autoModelChain = this[Keys.myProp].orEmpty().split("\n").mapNotNull { line ->
                val parts = line.split("\u0001")
                // A line with no separator gives one part and a line with two separators gives
                // three; both are dropped.
                if (parts.size != 2) return@mapNotNull null
                // Both sides are trimmed, so " p1 " reads as "p1".
                val providerId = parts[0].trim()
                val modelId = parts[1].trim()
                // A side that is blank after trimming drops the whole line.
                if (providerId.isEmpty() || modelId.isEmpty()) null else providerId to modelId
            },
        )

        /**
         * A null name, or one that matches no constant exactly, gives the default because
         * enumValueOf throws and runCatching catches it. For example, "dark" gives
         * ModeOption.SYSTEM, not DARK.
         */
        private inline fun <reified E : Enum<E>> enumOr(name: String?, default: E): E =
            name?.let { runCatching { enumValueOf<E>(it) }.getOrNull() } ?: default
    }
}
