package app.chat.ui

import androidx.compose.material3.DrawerState

class AwaitThenRun(private val state: DrawerState, private val callback: () -> Unit) {
    /**
     * The callback runs only after state.close() returns; if it throws, the callback is skipped.
     */
    suspend fun run() {
        state.close()
        callback()
    }
}
