package app.process

import agent.CommandChunk
import agent.CommandResult
import agent.StreamKind
import app.provider.ExecEngineType
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withTimeoutOrNull

internal class ProcessExecutor(
    private val args: List<String>,
    private val cwd: File?,
    private val engine: ExecEngineType,
    private val env: Map<String, String>,
    private val timeoutSeconds: Int,
    private val sink: suspend (CommandChunk) -> Unit,
) {
    suspend fun run(): CommandResult {
        val builder =
            ProcessBuilder(args)
                .redirectInput(ProcessBuilder.Redirect.from(File("/dev/null")))
        if (cwd != null) {
            builder.directory(cwd)
        }
        // Supplied entries replace inherited variables of the same name.
        builder.environment().putAll(env)

        val startedAt = System.currentTimeMillis()
        val process = builder.start()
        process.outputStream.close()

        val stdout = StringBuilder()
        val stderr = StringBuilder()
        val lock = Mutex()
        val truncated = Ref.BooleanRef()
        // The readers are not children of the call: a background child that inherited the pipes
        // can hold them open after the command exits, and the call does not wait for it.
        val readers = SupervisorJob()

        return try {
            val completed =
                coroutineScope {
                    val stdoutJob =
                        async(readers) {
                            val didTruncate = readStream(process.inputStream, StreamKind.STDOUT, stdout, lock, sink)
                            if (didTruncate) truncated.element = true
                        }
                    val stderrJob =
                        async(readers) {
                            val didTruncate = readStream(process.errorStream, StreamKind.STDERR, stderr, lock, sink)
                            if (didTruncate) truncated.element = true
                        }
                    // Both readers run concurrently during this wait, so neither pipe fills up and
                    // stalls the child. The wait allows ten seconds over the limit; a limit of 30
                    // waits up to 40 seconds.
                    val finished =
                        try {
                            runInterruptible(Dispatchers.IO) { process.waitFor(timeoutSeconds + 10L, TimeUnit.SECONDS) }
                        } catch (error: CancellationException) {
                            // TERM first: the timeout wrapper passes it on to the command, which a
                            // kill of the wrapper alone would leave running.
                            process.destroy()
                            process.waitFor(2, TimeUnit.SECONDS)
                            throw error
                        }
                    if (!finished) {
                        process.destroyForcibly()
                        // After a forced kill, a short wait lets the pipes close so the readers
                        // reach end of stream.
                        process.waitFor(3, TimeUnit.SECONDS)
                    }
                    // The result is built once both streams are fully read, or from what was read
                    // when a background child still holds the pipes two seconds later.
                    withTimeoutOrNull(2_000) {
                        stdoutJob.await()
                        stderrJob.await()
                    }
                    finished
                }
            process.waitFor(2, TimeUnit.SECONDS)
            // exitValue throws while the process is still running, which leaves exitCode null.
            val exitCode = runCatching { process.exitValue() }.getOrNull()
            val duration = (System.currentTimeMillis() - startedAt).coerceAtLeast(0)
            // timedOut is true when the wait expired or the exit code is 124; a null exit code
            // alone does not count.
            CommandResult(
                exitCode = exitCode,
                stdout = stdout.toString(),
                stderr = stderr.toString(),
                // Exit code 124 also counts as a timeout.
                timedOut = !(completed && (exitCode == null || exitCode != 124)),
                truncated = truncated.element,
                durationMs = duration,
                engine = engine,
            )
        } catch (error: CancellationException) {
            // The process is killed and briefly awaited before the cancellation is rethrown.
            process.destroyForcibly()
            process.waitFor(2, TimeUnit.SECONDS)
            throw error
        } catch (error: Exception) {
            process.destroyForcibly()
            throw error
        } finally {
            // Readers still held by a background child's pipes are let go.
            readers.cancel()
            process.inputStream.close()
            process.errorStream.close()
        }
    }
}
