/*
 * Stores and reads a session's file snapshots keyed by step number, read once per step or watched
 * as a flow of checkpoints.
 */
package app.domain

import app.provider.Checkpoint
import app.provider.CheckpointFile
import kotlinx.coroutines.flow.Flow

interface CheckpointRepository {
    suspend fun saveFiles(sessionId: String, step: Int, files: List<CheckpointFile>)

    suspend fun latestStep(sessionId: String): Int?

    suspend fun filesForStep(sessionId: String, step: Int): List<Checkpoint>

    /**
     * Same result as filesForStep; it forwards unchanged.
     */
    suspend fun listFilesForStep(sessionId: String, step: Int): List<Checkpoint> = filesForStep(sessionId, step)

    fun observeCheckpoints(sessionId: String): Flow<List<Checkpoint>>
}
