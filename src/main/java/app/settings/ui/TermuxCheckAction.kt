/*
 * Runs a short probe command through Termux in its home directory, without root and with a
 * 15-second timeout. It puts the output or the error text into the result state, then clears the
 * busy flag.
 */
package app.settings.ui

import androidx.compose.runtime.MutableState
import app.process.TermuxCommandRunner
import agent.CommandRequest
import checkpoint2.FileRef
import kotlinx.coroutines.CoroutineScope

internal class TermuxCheckAction(
    private val executor: TermuxCommandRunner,
    private val resultState: MutableState<String>,
    private val busyState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = CommandRequest(
            command = "printf 'Termux connected\\n'; command -v pkg; java -version 2>&1 || true",
            cwd = FileRef(".", "/data/data/com.termux/files/home", "Termux home"),
            timeoutSeconds = 15,
            useRoot = false,
        )
        // The shown text is stdout followed directly by stderr. A thrown exception gives its
        // message instead, or a fixed text when it has none.
        resultState.value = try {
            val result = executor.runCommand(request)
            result.stdout + result.stderr
        } catch (caught: Exception) {
            caught.message ?: "Connection failed"
        }
        busyState.value = false
    }
}
