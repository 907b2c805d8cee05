package agent

import java.io.IOException

/** Runs shell commands; CommandRouter picks the engine. */
interface CommandRunner {
    suspend fun execute(command: CommandRequest, sink: suspend (CommandChunk) -> Unit): CommandResult

    /** Runs without streaming; an attempt whose process can't be started is retried up to options.maxAttempts. */
    suspend fun execute(request: CommandRequest, options: ExecutionOptions): CommandResult {
        var attempt = 1
        while (true) {
            try {
                return execute(request) {}
            } catch (e: IOException) {
                if (attempt++ >= options.maxAttempts) throw e
            }
        }
    }
}
