/*
 * Saves file backups for one step of a session and reads them back as domain checkpoints.
 * saveFiles validates the step, the file list and the session before writing every file in one
 * upsert. The read methods pass DAO rows through toCheckpoint, either once or on every emission of
 * an observed flow.
 */
package app.repository

import app.provider.Checkpoint
import app.domain.CheckpointRepository
import app.mapper.toCheckpoint
import app.provider.CheckpointFile
import com.quadavia.agent.data.local.dao.CheckpointDao
import com.quadavia.agent.data.local.dao.SessionDao
import com.quadavia.agent.data.local.entity.CheckpointEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CheckpointService(
    val checkpointDao: CheckpointDao,
    private val sessionDao: SessionDao,
) : CheckpointRepository {
    override suspend fun saveFiles(sessionId: String, step: Int, files: List<CheckpointFile>) {
        // Step 0 is allowed. The empty-list and session checks below also run before anything is
        // written, so a bad call leaves the table unchanged.
        require(step >= 0) { "Checkpoint step must not be negative" }
        require(files.isNotEmpty()) { "Checkpoint files are required" }
        sessionDao.getById(sessionId) ?: throw NoSuchElementException("Session not found")
        // One timestamp is read once, so every row in the batch gets the same createdAt.
        val now = System.currentTimeMillis()
        checkpointDao.upsertAll(
            files.map {
                // Trimming happens before the id is built, so " a.txt" and "a.txt" produce the
                // same id and overwrite each other on upsert.
                val filePath = it.filePath.trim()
                val backupPath = it.backupPath.trim()
                // These checks throw inside map, before upsertAll is called, so one blank path
                // rejects the whole batch.
                require(filePath.isNotEmpty()) { "Checkpoint file path is required" }
                require(backupPath.isNotEmpty()) { "Checkpoint backup path is required" }
                CheckpointEntity(
                    // Name-based id: the same session, step and path always map to the same row.
                    id = UUID.nameUUIDFromBytes(
                        "$sessionId:$step:$filePath".toByteArray(Charsets.UTF_8),
                    ).toString(),
                    sessionId = sessionId,
                    step = step,
                    filePath = filePath,
                    backupPath = backupPath,
                    createdAt = now,
                )
            },
        )
    }

    override suspend fun latestStep(sessionId: String): Int? = checkpointDao.latestStep(sessionId)

    /**
     * Unlike saveFiles, this read does not check that the session exists.
     */
    override suspend fun filesForStep(sessionId: String, step: Int): List<Checkpoint> {
        require(step >= 0) { "Checkpoint step must not be negative" }
        return checkpointDao.filesForStep(sessionId, step).map { it.toCheckpoint() }
    }

    /**
     * Each list the DAO emits is mapped again as a whole.
     */
    override fun observeCheckpoints(sessionId: String): Flow<List<Checkpoint>> =
        checkpointDao.observeBySession(sessionId).map { list -> list.map { it.toCheckpoint() } }
}
