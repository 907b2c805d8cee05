package app.chat.ui

import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import screens.launchInScope

// The drawer's delete request (kind 0): the drawer closes, then the chat or project waits in [target] for the confirm dialog.
class RootSettingsHandler(
    private val target: MutableState<Any?>,
    private val scope: CoroutineScope,
    private val state: DrawerState,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        launchInScope(scope, state) { target.value = item }
    }
}
