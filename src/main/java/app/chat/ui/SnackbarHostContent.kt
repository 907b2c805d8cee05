package app.chat.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** A screen's snackbar host slot (kind 1: the models screen) showing [state]'s snackbars. */
class SnackbarHostContent(
    private val state: SnackbarHostState,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { SnackbarHost(state) }
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
