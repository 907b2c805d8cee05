package agent

import checkpoint2.FileRef

/**
 * withCommand keeps cwd and useRoot but replaces any custom timeoutSeconds.
 */
data class CommandRequest(val command: String, val cwd: FileRef, val timeoutSeconds: Int, val useRoot: Boolean) {
    // The copy always uses a 1800-second timeout.
    fun withCommand(command: String): CommandRequest = copy(command = command, timeoutSeconds = 1800)

    companion object
}
