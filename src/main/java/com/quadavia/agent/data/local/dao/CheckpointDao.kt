package com.quadavia.agent.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.quadavia.agent.data.local.entity.CheckpointEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CheckpointDao {
  /**
   * Rows are matched on the primary key: existing ones are replaced and the rest are inserted, in
   * one call.
   */
  @Upsert
  suspend fun upsertAll(checkpoints: List<CheckpointEntity>)

  /**
   * Sorting by step and then filePath keeps each step's files together in a stable order on every
   * emission.
   */
  @Query(value = "SELECT * FROM checkpoints WHERE sessionId = :sessionId ORDER BY step ASC, filePath ASC")
  fun observeBySession(sessionId: String): Flow<List<CheckpointEntity>>

  @Query(value = "SELECT * FROM checkpoints WHERE sessionId = :sessionId AND step = :step ORDER BY filePath ASC")
  suspend fun filesForStep(sessionId: String, step: Int): List<CheckpointEntity>

  /**
   * Each step is returned once, in ascending order. A session with no checkpoints yields an empty
   * list.
   */
  @Query(value = "SELECT DISTINCT step FROM checkpoints WHERE sessionId = :sessionId ORDER BY step ASC")
  suspend fun steps(sessionId: String): List<Int>

  /**
   * MAX over no rows is NULL, so the result is null when the session has no checkpoints, not 0.
   */
  @Query(value = "SELECT MAX(step) FROM checkpoints WHERE sessionId = :sessionId")
  suspend fun latestStep(sessionId: String): Int?

  /**
   * Removes the given step and every later one. For example, steps 1, 2 and 3 with step = 2 leaves
   * only step 1.
   */
  @Query(value = "DELETE FROM checkpoints WHERE sessionId = :sessionId AND step >= :step")
  suspend fun deleteFromStep(sessionId: String, step: Int)

  /**
   * Removes every checkpoint of the session; none is not an error.
   */
  @Query(value = "DELETE FROM checkpoints WHERE sessionId = :sessionId")
  suspend fun deleteBySession(sessionId: String)
}
