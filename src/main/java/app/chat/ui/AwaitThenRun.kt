package app.chat.ui

import androidx.compose.material3.DrawerState as x0

class AwaitThenRun(private val state: x0, private val callback: () -> Unit) {
    /**
     * The callback runs only after state.close() returns; if it throws, the callback is skipped.
     */
    suspend fun run() {
        state.close()
        callback()
    }
}
