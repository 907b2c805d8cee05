/*
 * Runs a request as root by passing one shell script to the su binary, using the same cd-then-exec
 * wrapper and optional timeout as the system shell path. runAsRoot resolves the binary, builds the
 * script and a fixed environment, then runs ProcessExecutor on the IO dispatcher.
 */
package app.process

import agent.CommandChunk
import agent.CommandRequest
import agent.CommandResult
import app.provider.ExecEngineType
import app.root.RootDetector
import app.root.RootManager
import app.safety.ShellQuote.quote as shellQuote
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Executes commands via root using the root manager binary.
 * Runs on IO dispatcher.
 */
class RootExecEngine(
    private val rootManager: RootManager,
    private val ioDispatcher: CoroutineDispatcher,
) {
    suspend fun runAsRoot(
        command: CommandRequest,
        sink: suspend (CommandChunk) -> Unit,
    ): CommandResult {
        // Lookup order is the path held in the current root status, then RootDetector's result,
        // then plain su resolved through PATH.
        val rootBinary = rootManager.rootStatus.value.path ?: RootDetector.findSuPath()
        ?: "su"

        val timeout = File("/system/bin/timeout")
        val timeoutExec = timeout.takeIf { it.canExecute() }?.absolutePath?.let { shellQuote(it) }
        val shPath = "/system/bin/sh"
        val quotedShell = shellQuote(shPath)
        val quotedCommand = shellQuote(command.command)
        val script = if (timeoutExec != null) {
            "$timeoutExec -k 5 ${command.timeoutSeconds} $quotedShell -c $quotedCommand"
        } else {
            "${shellQuote(shPath)} -c ${shellQuote(command.command)}"
        }
        // The whole script, cd included, becomes a single argument to su, so a failed cd exits
        // with 126 inside the root shell.
        val fullScript = "cd ${shellQuote(command.cwd.absolutePath)} || exit 126\nexec $script"

        // Root binary typically takes: `<su> -c "<shell-command>"`.
        val rootArgs = listOf(rootBinary, "-c", fullScript)

        // The environment is fixed, with HOME at / and TMPDIR at /data/local/tmp.
        val env = mapOf(
            "PATH" to "$DEFAULT_PATH",
            "HOME" to "/",
            "TMPDIR" to "/data/local/tmp",
            "LANG" to "C.UTF-8",
        )

        return withContext(ioDispatcher) {
            ProcessExecutor(
                args = rootArgs,
                cwd = null, // CWD is embedded into the command via /system/bin/sh wrapper.
                engine = ExecEngineType.ROOT,
                env = env,
                timeoutSeconds = command.timeoutSeconds,
                sink = sink,
            ).run()
        }
    }

    private companion object {
        private const val DEFAULT_PATH = "/system/bin:/system/xbin:/system/bin:/system/xbin"
    }
}
