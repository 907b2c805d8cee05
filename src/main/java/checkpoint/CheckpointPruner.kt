package checkpoint

import app.project.PathUtils
import checkpoint.data.CheckpointRepositoryImpl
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
   * Reverts every recorded step at or above index: files are restored first, then rows from index
   * on are deleted, then snapshot folders are removed.
   */
  suspend fun prune(): CheckpointRevertResult {
    if (index >= 1 ==false) {
      throw IllegalArgumentException("Checkpoint step must be at least 1.")
    }

    var filesRollbacked: Int = 0
    var restoredFiles: Int = 0

    val steps = (service.repository as CheckpointRepositoryImpl).checkpointDao.steps(sessionId)
    val sortedSteps = steps.filter { it >= index }.sortedWith(naturalOrder())
    if (sortedSteps.isEmpty()) {
      throw NoSuchElementException("No checkpoints exist for step $index.")
    }

    for (checkpointStep in sortedSteps) {
      val entities = (service.repository as CheckpointRepositoryImpl).listFilesForStep(sessionId, checkpointStep)
      for (entry in entities) {
        val projectRef = workspace.files.resolve(entry.filePath, createDirs = true)
        // A created file is counted only if it still exists; one already gone is skipped without
        // error.
        if (entry.backupPath == "__QUADAVIA_NEW_FILE__") {
          // The file did not exist before the checkpoint, so it is removed again.
          if (workspace.files.exists(projectRef)) {
            workspace.files.delete(projectRef, false)
            filesRollbacked += 1
          }
        } else {
          val backupRef = workspace.backupRef(entry.backupPath)
          if (!workspace.files.exists(backupRef)) {
            // Throwing here stops before any rows or snapshots are deleted, while files already
            // written stay written.
            throw IOException("Checkpoint backup is missing for ${entry.filePath}.")
          }
          val bytes = workspace.files.readBytes(backupRef, 32000000L)
          workspace.files.writeBytes(projectRef, bytes)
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
      // Step 7 maps to checkpoints/<sanitized id>/0007.
      val snapshotRef =
        workspace.files.resolve(
          PathUtils.joinPaths(
            "checkpoints",
            CheckpointService.sanitizeSessionId(sessionId),
            checkpointStep.toString().padStart(4, '0'),
          ),
          createDirs = true,
        )
      if (workspace.files.exists(snapshotRef)) {
        // A failed deletion is ignored; the snapshot is counted either way.
        runCatching { workspace.files.delete(snapshotRef, true) }
        deletedSnapshots = deletedSnapshots + 1
      }
    }

    // Steps reverted, files restored, created files removed, snapshots found.
    return CheckpointRevertResult(
      sortedSteps.size,
      restoredFiles,
      filesRollbacked,
      deletedSnapshots,
    )
  }
}
