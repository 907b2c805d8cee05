/*
 * Suspending body that calls setAutoMode on the view model's settings repository with false and
 * the given string pairs.
 */
package app.chat.ui

import com.quadavia.agent.ui.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope

class SettingsLoadCoroutine(
    val viewModel: ChatViewModel,
    val keys: List<Pair<String, String>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope)
    {
        viewModel.settingsRepository.setAutoMode(false, keys)
    }
}
