package checkpoint

import app.project.PathUtils
import app.provider.CheckpointFile
import checkpoint2.CheckpointService as CheckpointApi
import checkpoint2.FileRef
import checkpoint2.Workspace

/** Checkpoints one file for one step of a session; see CheckpointService.capture. */
internal class ApplyEditTask(
  private val step: Int,
  private val service: CheckpointApi,
  private val sessionId: String,
  private val workspace: Workspace,
  private val file: FileRef,
) {
  suspend operator fun invoke(): Boolean {
    // The first backup of a step is the state the step started from.
    if (service.repository.filesForStep(sessionId, step).any { it.filePath == file.path }) return false
    val store = workspace.store
    val backupPath = if (store.stat(file) == null) {
      CheckpointService.NEW_FILE
    } else {
      val path = PathUtils.joinPaths("checkpoints", CheckpointService.sanitizeSessionId(sessionId), step.toString().padStart(4, '0'), file.path)
      store.writeBytes(store.resolve(path, true), store.readBytes(file, CheckpointService.MAX_BACKUP_BYTES))
      path
    }
    service.repository.saveFiles(sessionId, step, listOf(CheckpointFile(file.path, backupPath)))
    return true
  }
}
