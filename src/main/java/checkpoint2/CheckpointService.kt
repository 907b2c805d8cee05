package checkpoint2

import app.domain.CheckpointRepository
import kotlinx.coroutines.CoroutineDispatcher

/** Backups of project files taken before each agent step changes them, and the revert to a step. */
interface CheckpointService {
    val ioDispatcher: CoroutineDispatcher
    val repository: CheckpointRepository

    /**
     * Checkpoints [target] for the session's step [turn] before it is changed: a backup under
     * .quadavia/checkpoints/<session>/<step>/, or a row marking it new when it does not exist yet.
     * False when the step already holds this file.
     */
    suspend fun capture(sessionId: String, turn: Int, workspace: Workspace, target: FileRef): Boolean

    /** Reverts every step from [step] on, newest first, and removes their backups and rows. */
    suspend fun autoRevert(sessionId: String, step: Int, workspace: Workspace): CheckpointRevertResult

    suspend fun removeCheckpoints(sessionId: String, workspace: Workspace)
}
