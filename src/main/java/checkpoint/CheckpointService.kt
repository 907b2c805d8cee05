/*
 * Implements the checkpoint API on top of the repository. Capture runs an ApplyEditTask for one
 * file on the I/O dispatcher, and autoRevert hands the work to CheckpointPruner. RemoveCheckpoints
 * drops a session's records and then its whole checkpoints folder.
 */
package checkpoint

import app.domain.CheckpointRepository
import app.project.PathUtils
import app.repository.CheckpointService as CheckpointRepositoryImpl
import checkpoint2.CheckpointRevertResult
import checkpoint2.FileRef
import checkpoint2.Workspace
import checkpoint2.CheckpointService as CheckpointApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class CheckpointService(
  override val repository: CheckpointRepository,
  override val ioDispatcher: CoroutineDispatcher,
) : CheckpointApi {
  override suspend fun capture(sessionId: String, turn: Int, workspace: Workspace, target: FileRef): Boolean =
    withContext(ioDispatcher) { ApplyEditTask(turn, this@CheckpointService, sessionId, workspace, target).invoke() }

  /**
   * Unlike capture, this runs in the caller's coroutine context rather than on ioDispatcher.
   */
  override suspend fun autoRevert(sessionId: String, step: Int, workspace: Workspace): CheckpointRevertResult =
    CheckpointPruner(step, this, sessionId, workspace).prune()

  override suspend fun removeCheckpoints(sessionId: String, workspace: Workspace) {
    (repository as CheckpointRepositoryImpl).checkpointDao.deleteBySession(sessionId)
    val folder = workspace.store.resolve(PathUtils.joinPaths("checkpoints", sanitizeSessionId(sessionId)), true)
    if (workspace.store.exists(folder)) workspace.store.delete(folder, true)
  }

  companion object {
    /** The backup path of a file the step created. */
    const val NEW_FILE = "__QUADAVIA_NEW_FILE__"
    const val MAX_BACKUP_BYTES = 32_000_000L

    /**
     * Keeps only letters, digits, '-' and '_', so "a/b c!" becomes "abc"; an id with none of these
     * falls back to "session".
     */
    fun sanitizeSessionId(value: String): String {
      val sanitized = value.filter { it.isLetterOrDigit() || it == '-' || it == '_' }
      return sanitized.ifEmpty { "session" }
    }

  }

}
