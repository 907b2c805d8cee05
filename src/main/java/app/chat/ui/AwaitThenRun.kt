package app.chat.ui

import M.x0

class AwaitThenRun(private val state: x0, private val callback: () -> Unit) {
    /**
     * The callback runs only after state.b() returns; if it throws, the callback is skipped.
     */
    suspend fun run() {
        state.b()
        callback()
    }
}
