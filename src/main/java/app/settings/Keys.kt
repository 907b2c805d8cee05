/*
 * Holds the DataStore keys that SettingsRepositoryImpl reads and writes. The key strings are what
 * is stored, so changing one leaves the old value under the old name and the setting reads as its
 * default. Several property names differ from their key strings: for example, autoModel is
 * stream_enabled, persist is root_enabled and tokSaver is auto_compact_enabled.
 */
package app.settings

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Preference keys of the settings store. The property names are the ones the settings read uses;
 * each key string names the [app.provider.AppSettings] field it holds.
 */
object Keys {
    val theme = stringPreferencesKey("theme")
    val locale = stringPreferencesKey("language")
    val reason = stringPreferencesKey("default_reasoning")
    val mode = stringPreferencesKey("permission_mode")
    /**
     * Also reachable as SettingsRepositoryImpl.KEY_MAX_STEPS.
     */
    val maxSteps = intPreferencesKey("max_agent_steps")
    val autoModel = booleanPreferencesKey("stream_enabled")
    val persist = booleanPreferencesKey("root_enabled")
    val proj = booleanPreferencesKey("root_consent_granted")
    val sec = stringPreferencesKey("root_state")
    val compact = booleanPreferencesKey("token_saver_enabled")
    val compress = booleanPreferencesKey("compact_tool_output")
    val cli = stringPreferencesKey("compress_output")
    val tokSaver = booleanPreferencesKey("auto_compact_enabled")
    val cap = intPreferencesKey("compact_context_tokens")
    val warn = intPreferencesKey("compact_threshold_percent")
    val myKey = stringPreferencesKey("active_project_id")
    val myModel = stringPreferencesKey("default_provider_id")
    val myRemain = stringPreferencesKey("default_model_id")
    val myRole = booleanPreferencesKey("auto_model_enabled")
    val myProp = stringPreferencesKey("auto_model_chain")
}
