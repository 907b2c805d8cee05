package com.quadavia.agent.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import app.provider.ReasoningLevel
import com.quadavia.agent.data.local.entity.SessionEntity
import kotlinx.coroutines.flow.Flow

/**
 * Every write except update() sets updatedAt, and updatedAt drives the list order. A rename, pin
 * or model change therefore moves the session to the top of its pinned group. search wraps the
 * query in % on both sides: an empty query matches every title, % and _ inside it act as
 * wildcards, and SQLite LIKE ignores case for ASCII.
 */
@Dao
interface SessionDao {
  /**
   * All sessions. Pinned sessions float to the top of the list: we order by
   * `pinned DESC, updatedAt DESC` so the list reads as "pinned first, then recent".
   */
  @Query(value = "SELECT * FROM sessions ORDER BY pinned DESC, updatedAt DESC")
  fun observeAll(): Flow<List<SessionEntity>>

  /**
   * Null when no session has this id.
   */
  @Query(value = "SELECT * FROM sessions WHERE id = :id LIMIT 1")
  suspend fun getById(id: String): SessionEntity?

  /**
   * Returns a count; 0 means the session is absent.
   */
  @Query(value = "SELECT COUNT(*) FROM sessions WHERE id = :id")
  suspend fun exists(id: String): Int

  /**
   * A duplicate primary key throws a constraint exception and the existing session is kept.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  suspend fun insert(session: SessionEntity)

  /**
   * updatedAt is taken from the entity, not set here, so the list order moves only if the caller
   * changes it.
   */
  @androidx.room.Update()
  suspend fun update(session: SessionEntity)

  /**
   * Changes only updatedAt, which raises the session in the ordered lists.
   */
  @Query(value = "UPDATE sessions SET updatedAt = :updatedAt WHERE id = :id")
  suspend fun touch(id: String, updatedAt: Long)

  @Query(value = "UPDATE sessions SET title = :title, updatedAt = :updatedAt WHERE id = :id")
  suspend fun rename(id: String, title: String, updatedAt: Long)

  /**
   * Update the session's selected model. Both ids are required, as the columns are NOT NULL.
   */
  @Query(value = "UPDATE sessions SET providerId = :providerId, modelId = :modelId, updatedAt = :updatedAt WHERE id = :id")
  suspend fun updateModel(id: String, providerId: String, modelId: String, updatedAt: Long)

  /**
   * The level is written through the registered type converters.
   */
  @Query(value = "UPDATE sessions SET reasoningLevel = :level, updatedAt = :updatedAt WHERE id = :id")
  suspend fun setReasoningLevel(id: String, level: ReasoningLevel, updatedAt: Long)

  /**
   * Uses the same order as observeAll, so pinned sessions count toward the limit. With 5 pinned
   * sessions and a limit of 5, no unpinned session appears.
   */
  @Query(value = "SELECT * FROM sessions ORDER BY pinned DESC, updatedAt DESC LIMIT :limit")
  fun observeRecent(limit: Int): Flow<List<SessionEntity>>

  /**
   * Deletes only from sessions. Messages and checkpoints are cleared by their own deleteBySession
   * queries unless foreign keys cascade.
   */
  @Query(value = "DELETE FROM sessions WHERE id = :id")
  suspend fun deleteById(id: String)

  /**
   * Pinning also sets updatedAt, which moves the session within the pinned or unpinned group.
   */
  @Query(value = "UPDATE sessions SET pinned = :pinned, updatedAt = :updatedAt WHERE id = :id")
  suspend fun setPinned(id: String, pinned: Boolean, updatedAt: Long)

  /** All conversations linked to a given project, pinned first, then newest activity. */
  @Query(value = "SELECT * FROM sessions WHERE projectId = :projectId ORDER BY pinned DESC, updatedAt DESC")
  fun observeByProject(projectId: String): Flow<List<SessionEntity>>

  /** Ungrouped conversations only, i.e. those without a project. */
  @Query(value = "SELECT * FROM sessions WHERE projectId IS NULL ORDER BY pinned DESC, updatedAt DESC")
  fun observeWithoutProject(): Flow<List<SessionEntity>>

  /**
   * Search over conversation titles. Pinned rows surface above unpinned ones,
   * then newest activity first. Message bodies are not searched here.
   */
  @Query(value = "SELECT * FROM sessions WHERE title LIKE \'%\' || :query || \'%\' ORDER BY pinned DESC, updatedAt DESC")
  fun search(query: String): Flow<List<SessionEntity>>
}
