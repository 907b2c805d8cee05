/*
 * Reverts a session to the state before a given checkpoint step. It replays the saved backups of
 * that step and every later one, newest first. Files a step created are deleted, and other files
 * are overwritten with their backup bytes. Then the step records from that step on are removed and
 * each step's snapshot folder is deleted. The counts of steps, restored files, deleted files and
 * removed snapshots are returned.
 */
package checkpoint

import app.project.PathUtils
import app.repository.CheckpointService as CheckpointRepositoryImpl
import checkpoint2.CheckpointRevertResult
import checkpoint2.Workspace
import java.io.IOException

internal class CheckpointPruner(
  private val index: Int,
  private val service: CheckpointService,
  private val sessionId: String,
  private val workspace: Workspace,
) {
  /**
   * Step numbers start at 1; for a session with steps 1 to 4 and index 3, steps 4 then 3 are
   * processed.
   */
  suspend fun prune(): CheckpointRevertResult {
    if (index >= 1 ==false) {
      throw IllegalArgumentException("Checkpoint step must be at least 1.")
    }

    var filesRollbacked: Int = 0
    var restoredFiles: Int = 0

    val steps = (service.repository as CheckpointRepositoryImpl).checkpointDao.steps(sessionId)
    // Newest first, so a file checkpointed in several steps ends with its earliest backup.
    val sortedSteps = steps.filter { it >= index }.sortedWith(reverseOrder())
    if (sortedSteps.isEmpty()) {
      throw NoSuchElementException("No checkpoints exist for step $index.")
    }

    for (checkpointStep in sortedSteps) {
      val entities = (service.repository as CheckpointRepositoryImpl).listFilesForStep(sessionId, checkpointStep)
      for (entry in entities) {
        val projectRef = workspace.store.resolve(entry.filePath, true)
        // This literal equals CheckpointService.NEW_FILE, the marker for a file the step created.
        if (entry.backupPath == "__QUADAVIA_NEW_FILE__") {
          // The file did not exist before the checkpoint, so it is removed again.
          if (workspace.store.exists(projectRef)) {
            workspace.store.delete(projectRef, false)
            filesRollbacked += 1
          }
        } else {
          val backupRef = workspace.store.resolve(entry.backupPath, true)
          if (!workspace.store.exists(backupRef)) {
            // Thrown before any record is deleted, so the checkpoint rows stay and files already
            // restored keep their restored contents.
            throw IOException("Checkpoint backup is missing for ${entry.filePath}.")
          }
          // Reads with the same 32,000,000-byte limit as CheckpointService.MAX_BACKUP_BYTES.
          val bytes = workspace.store.readBytes(backupRef, 32000000L)
          workspace.store.writeBytes(projectRef, bytes)
          restoredFiles += 1
        }
      }
    }
    if (index < 0) {
      throw IllegalArgumentException("Checkpoint step must not be negative")
    }
    (service.repository as CheckpointRepositoryImpl).checkpointDao.deleteFromStep(sessionId, index)

    var deletedSnapshots: Int = 0

    for (checkpointStep in sortedSteps) {
      // Snapshot folders are named by zero-padded step, so step 7 maps to checkpoints/<sanitized
      // session>/0007.
      val snapshotRef =
        workspace.store.resolve(
          PathUtils.joinPaths(
            "checkpoints",
            CheckpointService.sanitizeSessionId(sessionId),
            checkpointStep.toString().padStart(4, '0'),
          ),
          true,
        )
      if (workspace.store.exists(snapshotRef)) {
        // A failed deletion is ignored; the snapshot is counted either way.
        runCatching { workspace.store.delete(snapshotRef, true) }
        deletedSnapshots = deletedSnapshots + 1
      }
    }

    return CheckpointRevertResult(
      sortedSteps.size,
      restoredFiles,
      filesRollbacked,
      deletedSnapshots,
    )
  }
}
