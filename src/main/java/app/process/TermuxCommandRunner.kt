/*
 * Runs shell commands inside the Termux app by starting its RUN_COMMAND service and waiting for
 * the result bundle to arrive through a one-shot broadcast PendingIntent. runCommand registers a
 * CompletableDeferred in TermuxResultCache.pendingResults under a random id, which is also placed
 * in the PendingIntent's data URI, then awaits that entry. The user command is wrapped in a script
 * that records the child PID in a file, so killJob can terminate it after a timeout or
 * cancellation.
 */
package app.process

import agent.CommandChunk
import agent.CommandRequest
import agent.CommandResult
import agent.StreamKind
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.provider.ExecEngineType
import app.safety.ShellQuote
import com.quadavia.agent.data.agent.exec.TermuxResultReceiver
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class TermuxCommandRunner(
    private val context: Context
) {
    /**
     * getPackageInfo throws when the package is absent, and runCatching turns that into false.
     */
    fun isTermuxInstalled(): Boolean = context.runCatching {
        packageManager.getPackageInfo(TERMUX_PACKAGE, 0)
    }.isSuccess

    fun canRunCommands(): Boolean = isTermuxInstalled() &&
        ContextCompat.checkSelfPermission(context, RUN_COMMAND_PERMISSION) == PackageManager.PERMISSION_GRANTED

    suspend fun runCommand(request: CommandRequest, onChunk: suspend (CommandChunk) -> Unit = {}): CommandResult {
        if (!isTermuxInstalled()) error("Install Termux, open it once, then enable it in Settings > Build tools.")
        if (!canRunCommands()) error("Grant Run commands in Termux permission in Settings > Build tools.")
        val id = UUID.randomUUID().toString()
        val pending = CompletableDeferred<Bundle>()
        // The entry is registered before the service starts, so a fast result is not lost; the
        // finally block always removes it.
        TermuxResultCache.pendingResults[id] = pending
        val codexIntent = Intent(context, TermuxResultReceiver::class.java)
            .setData(Uri.parse("quadavia-termux://result/$id"))
        // On Android 12 and later an explicit mutability flag is required, and a mutable
        // PendingIntent lets Termux add its result extras when it sends it.
        val pendingFlags = PendingIntent.FLAG_ONE_SHOT or
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val codexPendingIntent = PendingIntent.getBroadcast(context, id.hashCode(), codexIntent, pendingFlags)
        val jobDirectory = "$TERMUX_HOME/.cache/quadavia/jobs"
        val pidFile = "$jobDirectory/$id.pid"
        return try {
            // If the working directory cannot be entered, the script exits with 126 instead of
            // running the command somewhere else.
            val command = "cd ${ShellQuote.quote(request.cwd.absolutePath)} || exit 126\n${request.command}"
            // Runs the command in the background under a timeout and records its PID so it can be killed later.
            val wrapped = buildString {
                appendLine("export PREFIX=${ShellQuote.quote(TERMUX_PREFIX)}")
                appendLine("export HOME=${ShellQuote.quote(TERMUX_HOME)}")
                appendLine("export PATH=\"\$PREFIX/bin:/system/bin:/system/xbin\"")
                appendLine("export TMPDIR=\"\$PREFIX/tmp\" LANG=C.UTF-8")
                appendLine("mkdir -p \"\$HOME/.cache/quadavia/jobs\"")
                // timeout sends TERM after timeoutSeconds and KILL 5 seconds later, and it exits
                // with 124 on timeout, which becomes timedOut below; the trailing & makes $! the
                // child's PID.
                appendLine("timeout -k 5 ${request.timeoutSeconds} bash -c ${ShellQuote.quote(command)} &")
                appendLine("child=\$!; printf '%s' \"\$child\" > ${ShellQuote.quote(pidFile)}")
                // wait passes on the child's exit status, and the PID file is removed so a later
                // killJob finds nothing to kill.
                append("wait \"\$child\"; code=\$?; rm -f ${ShellQuote.quote(pidFile)}; exit \$code")
            }
            val started = System.currentTimeMillis()
            try {
                // startService returns null when the Termux service cannot be found.
                check(context.startService(buildRunIntent(wrapped).putExtra(EXTRA_PENDING_INTENT, codexPendingIntent)) != null) {
                    "Termux command service unavailable"
                }
                // The wait is the shell timeout plus 30 seconds (60 seconds gives 90,000 ms),
                // leaving room for the kill grace period and result delivery.
                val bundle = withTimeout((request.timeoutSeconds + 30L) * 1000) { pending.await() }
                // A missing err value reads as -1, meaning no error; any other value is treated as
                // a failed start.
                if (bundle.getInt("err", -1) != -1) {
                    error(bundle.getString("errmsg") ?: "Termux could not start command. Check allow-external-apps=true.")
                }
                val stdout = bundle.getString("stdout").orEmpty()
                val stderr = bundle.getString("stderr").orEmpty()
                val code = bundle.getInt("exitCode", -1)
                // Each stream is passed on as at most one chunk, after the command has finished.
                if (stdout.isNotEmpty()) onChunk(CommandChunk(StreamKind.STDOUT, stdout))
                if (stderr.isNotEmpty()) onChunk(CommandChunk(StreamKind.STDERR, stderr))
                // truncated is set when a reported original length exceeds the received text, for
                // example 200000 against 100000 characters; a missing or non-numeric length falls
                // back to the received length and counts as not truncated.
                CommandResult(
                    exitCode = code,
                    stdout = stdout,
                    stderr = stderr,
                    timedOut = code == 124,
                    truncated = (bundle.get("stdout_original_length")?.toString()?.toLongOrNull()
                        ?: stdout.length.toLong()) > stdout.length ||
                        (bundle.get("stderr_original_length")?.toString()?.toLongOrNull()
                            ?: stderr.length.toLong()) > stderr.length,
                    durationMs = System.currentTimeMillis() - started,
                    engine = ExecEngineType.TERMUX
                )
            } catch (error: TimeoutCancellationException) {
                // TimeoutCancellationException is a subclass of CancellationException, so it must
                // be caught first; it yields a result with a null exit code.
                killJob(pidFile)
                CommandResult(
                    exitCode = null,
                    stdout = "",
                    stderr = "Termux result timed out. Check allow-external-apps=true in Termux properties.",
                    timedOut = true,
                    truncated = false,
                    durationMs = System.currentTimeMillis() - started,
                    engine = ExecEngineType.TERMUX
                )
            } catch (error: CancellationException) {
                // Other cancellations stop the job, then rethrow so coroutine cancellation still
                // propagates.
                killJob(pidFile)
                throw error
            }
        } finally {
            TermuxResultCache.pendingResults.remove(id)
            // Cancelling the PendingIntent keeps a late result from being sent once nobody is
            // waiting.
            codexPendingIntent.cancel()
        }
    }

    fun killJob(value: String) {
        // Each single quote closes the quoted string, adds a double-quoted quote and reopens it,
        // so a'b becomes 'a'"'"'b'.
        val quotedPidFile = "'${value.replace("'", "'\"'\"'")}'"
        // Failures to start the service are ignored, and the script only kills if the PID file
        // still exists.
        context.runCatching {
            startService(
                buildRunIntent(
                    "if [ -f $quotedPidFile ]; then kill -TERM \"\$(cat $quotedPidFile)\" 2>/dev/null || true; fi"
                )
            )
        }
    }

    companion object {
        private const val TERMUX_PACKAGE = "com.termux"
        private const val TERMUX_SERVICE = "com.termux.app.RunCommandService"
        private const val TERMUX_COMMAND_ACTION = "com.termux.RUN_COMMAND"
        private const val RUN_COMMAND_PERMISSION = "com.termux.permission.RUN_COMMAND"
        private const val EXTRA_COMMAND_PATH = "com.termux.RUN_COMMAND_PATH"
        private const val EXTRA_ARGUMENTS = "com.termux.RUN_COMMAND_ARGUMENTS"
        private const val EXTRA_WORKDIR = "com.termux.RUN_COMMAND_WORKDIR"
        private const val EXTRA_BACKGROUND = "com.termux.RUN_COMMAND_BACKGROUND"
        private const val EXTRA_LABEL = "com.termux.RUN_COMMAND_COMMAND_LABEL"
        private const val EXTRA_PENDING_INTENT = "com.termux.RUN_COMMAND_PENDING_INTENT"
        private const val TERMUX_BASH = "/data/data/com.termux/files/usr/bin/bash"
        private const val TERMUX_PREFIX = "/data/data/com.termux/files/usr"
        private const val TERMUX_HOME = "/data/data/com.termux/files/home"

        /**
         * Builds the intent that asks Termux to run bash -c with the script, in the background,
         * from the Termux home directory.
         */
        fun buildRunIntent(script: String): Intent = Intent(TERMUX_COMMAND_ACTION)
            .setClassName(TERMUX_PACKAGE, TERMUX_SERVICE)
            .putExtra(EXTRA_COMMAND_PATH, TERMUX_BASH)
            .putExtra(EXTRA_ARGUMENTS, arrayOf("-c", script))
            .putExtra(EXTRA_WORKDIR, TERMUX_HOME)
            .putExtra(EXTRA_BACKGROUND, true)
            .putExtra(EXTRA_LABEL, "QuadaVia Agent")
    }
}
