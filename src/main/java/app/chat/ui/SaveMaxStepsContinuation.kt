/*
 * Persists a step limit by writing straight to the settings DataStore of the concrete repository
 * implementation.
 */
package app.chat.ui

import app.settings.SettingsRepositoryImpl
import androidx.datastore.preferences.core.edit
import com.quadavia.agent.ui.chat.ChatViewModel

internal class SaveMaxStepsContinuation(private val viewModel: ChatViewModel, private val maxSteps: Int) {

    suspend fun save() {
        // Throws ClassCastException when the view model holds any other repository implementation.
        val repository = viewModel.settingsRepository as SettingsRepositoryImpl
        // Negative values are stored as zero.
        val safe = maxSteps.coerceAtLeast(0)
        repository.dataStore.edit { preferences -> preferences[SettingsRepositoryImpl.KEY_MAX_STEPS] = safe }
    }
}
