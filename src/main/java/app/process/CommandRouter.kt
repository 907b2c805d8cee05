/*
 * Decides for each request whether a command runs through Termux, as root, or through the system
 * shell, and enforces the root settings before any root process starts. execute first sends
 * non-root requests to Termux when it can run them, then reads one settings snapshot, probes the
 * root grant and picks root whenever root is allowed and granted; otherwise it builds a system
 * shell invocation itself. Root results are audited after the run, and the fallback notifier fires
 * when allowed root is not granted or a root run throws.
 */
package app.process

import agent.CommandChunk
import agent.CommandRequest
import agent.CommandResult
import agent.CommandRunner
import app.security.Redactor.redact as redactCommand
import app.provider.ExecEngineType
import app.domain.RootAuditRepository
import app.domain.SettingsRepository
import app.root.RootFallbackNotifier
import app.root.RootManager
import app.safety.ShellQuote.quote as shellQuote
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Routes command requests to the appropriate execution engine.
 *
 * Routing priority:
 * 1. If root is not requested and Termux can run commands → terminal mode
 * 2. If root is allowed + available → root exec
 * 3. Otherwise → standard exec via /system/bin/sh -c
 */
class CommandRouter(
    private val standardExecEngine: StandardExecEngine,
    private val rootExecEngine: RootExecEngine,
    private val termuxExecEngine: TermuxCommandRunner,
    private val rootManager: RootManager,
    private val settingsRepository: SettingsRepository,
    private val rootAuditRepository: RootAuditRepository,
    private val rootFallbackNotifier: RootFallbackNotifier,
) : CommandRunner {
    override suspend fun execute(
        command: CommandRequest,
        sink: suspend (CommandChunk) -> Unit,
    ): CommandResult {
        // Terminal mode takes priority for non-root commands when Termux can run them
        if (command.useRoot.not() && termuxExecEngine.canRunCommands()) {
            return termuxExecEngine.runCommand(command, sink)
        }

        // first() takes a single snapshot of the settings flow, so a change made while the command
        // runs does not alter this routing decision.
        val settings = settingsRepository.settings.first()
        val rootAllowed = settings.rootEnabled && settings.rootConsentGranted
        // Both flags must be set; with rootEnabled true but consent not granted, a request that
        // asks for root throws here before any grant probe.
        if (command.useRoot && !rootAllowed) {
            throw SecurityException("Root execution requires enabling root access and granting consent in Settings.")
        }

        val rootAvailable = if (rootAllowed) {
            rootManager.checkRootGranted()
        } else {
            false
        }

        if (rootAllowed && !rootAvailable) {
            rootFallbackNotifier.notifyFallback()
        }

        // The notifier has already fired by this point, so a root-only request both notifies and
        // throws, while a non-root request falls through to standard exec.
        if (command.useRoot && !rootAvailable) {
            throw SecurityException("Root access is not available. Check the root manager grant.")
        }

        // Root wins whenever it is available, even when command.useRoot is false, because only
        // Termux availability diverts non-root requests earlier.
        val result = if (rootAvailable) {
            try {
                rootExecEngine.runAsRoot(command, sink)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                rootFallbackNotifier.notifyFallback()
                throw e
            }
        } else {
            standardExec(command, sink)
        }

        // The check uses the engine reported in the result, and only the redacted command text and
        // the bare directory name are stored.
        if (result.engine == ExecEngineType.ROOT) {
            // Audit failures must not fail the command itself.
            runCatching {
                rootAuditRepository.recordAudit(
                    command = redactCommand(command.command),
                    cwd = command.cwd.name,
                    engine = ExecEngineType.ROOT,
                    exitCode = result.exitCode,
                    durationMs = result.durationMs,
                )
            }
        }

        return result
    }

    private suspend fun standardExec(
        command: CommandRequest,
        sink: suspend (CommandChunk) -> Unit,
    ): CommandResult {
        val shell = File("/system/bin/sh")
        if (!shell.canExecute()) {
            throw IllegalStateException("Android system shell is unavailable.")
        }
        val timeout = File("/system/bin/timeout")
        // With timeout present and timeoutSeconds 30, the script becomes timeout -k 5 30 sh -c
        // 'cmd', which signals the command after 30 seconds and kills it 5 seconds later.
        val timeoutExec = timeout.takeIf { it.canExecute() }?.absolutePath?.let { shellQuote(it) }
        val quotedShell = shellQuote(shell.absolutePath)
        val quotedCommand = shellQuote(command.command)
        val script = if (timeoutExec != null) {
            "$timeoutExec -k 5 ${command.timeoutSeconds} $quotedShell -c $quotedCommand"
        } else {
            "${shellQuote(shell.absolutePath)} -c ${shellQuote(command.command)}"
        }
        // A missing directory makes the script exit with 126, and exec replaces the wrapper shell
        // with the timeout or command process.
        val fullScript = "cd ${shellQuote(command.cwd.absolutePath)} || exit 126\nexec $script"
        val cwdFile = File(command.cwd.absolutePath)
        // ProcessExecutor only receives a readable directory; otherwise it gets null and the cd
        // line reports the failure.
        val validCwd = if (cwdFile.isDirectory && cwdFile.canRead()) cwdFile else null

        val home = standardExecEngine.context.filesDir.absolutePath
        // The app's own bin folder under filesDir is searched before the system directories, and
        // HOME and TMPDIR stay inside app storage.
        val env = mapOf(
            "PATH" to "$home/bin:/system/bin:/system/xbin",
            "HOME" to home,
            "TMPDIR" to standardExecEngine.context.cacheDir.absolutePath,
            "LANG" to "C.UTF-8",
        )

        return withContext(standardExecEngine.ioDispatcher) {
            ProcessExecutor(
                args = listOf("/system/bin/sh", "-c", fullScript),
                cwd = validCwd,
                engine = ExecEngineType.STANDARD,
                env = env,
                timeoutSeconds = command.timeoutSeconds,
                sink = sink,
            ).run()
        }
    }
}
