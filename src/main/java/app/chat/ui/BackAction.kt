package app.chat.ui

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import screens.launchInScope

// The drawer's settings entry (kind 2): the drawer closes, then [onBack] navigates.
class BackAction(
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
    private val state: DrawerState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        launchInScope(scope, state, onBack)
    }
}
