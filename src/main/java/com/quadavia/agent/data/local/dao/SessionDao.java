package com.quadavia.agent.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.provider.ReasoningLevel;

/**
 * Every write except update() sets updatedAt, and updatedAt drives the list order. A rename, pin
 * or model change therefore moves the session to the top of its pinned group. search wraps the
 * query in % on both sides: an empty query matches every title, % and _ inside it act as
 * wildcards, and SQLite LIKE ignores case for ASCII.
 */
@Dao
public interface SessionDao {
  /**
   * All sessions. Pinned sessions float to the top of the list: we order by
   * `pinned DESC, updatedAt DESC` so the list reads as "pinned first, then recent".
   */
  @Query(value = "SELECT * FROM sessions ORDER BY pinned DESC, updatedAt DESC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.SessionEntity>> observeAll();

  /**
   * Null when no session has this id.
   */
  @Query(value = "SELECT * FROM sessions WHERE id = :id LIMIT 1")
  @Nullable()
  public abstract Object getById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super com.quadavia.agent.data.local.entity.SessionEntity> continuation);

  /**
   * Returns a count; 0 means the session is absent.
   */
  @Query(value = "SELECT COUNT(*) FROM sessions WHERE id = :id")
  @Nullable()
  public abstract Object exists(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super java.lang.Integer> continuation);

  /**
   * A duplicate primary key throws a constraint exception and the existing session is kept.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  @Nullable()
  public abstract Object insert(@NotNull()
  com.quadavia.agent.data.local.entity.SessionEntity session, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * updatedAt is taken from the entity, not set here, so the list order moves only if the caller
   * changes it.
   */
  @androidx.room.Update()
  @Nullable()
  public abstract Object update(@NotNull()
  com.quadavia.agent.data.local.entity.SessionEntity session, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Changes only updatedAt, which raises the session in the ordered lists.
   */
  @Query(value = "UPDATE sessions SET updatedAt = :updatedAt WHERE id = :id")
  @Nullable()
  public abstract Object touch(@NotNull()
  java.lang.String id, long updatedAt, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  @Query(value = "UPDATE sessions SET title = :title, updatedAt = :updatedAt WHERE id = :id")
  @Nullable()
  public abstract Object rename(@NotNull()
  java.lang.String id, @NotNull()
  java.lang.String title, long updatedAt, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Update the session's selected model.
   */
  @Query(value = "UPDATE sessions SET providerId = :providerId, modelId = :modelId, updatedAt = :updatedAt WHERE id = :id")
  @Nullable()
  public abstract Object updateModel(@NotNull()
  java.lang.String id, @Nullable()
  java.lang.String providerId, @Nullable()
  java.lang.String modelId, long updatedAt, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * The level is written through the registered type converters.
   */
  @Query(value = "UPDATE sessions SET reasoningLevel = :level, updatedAt = :updatedAt WHERE id = :id")
  @Nullable()
  public abstract Object setReasoningLevel(@NotNull()
  java.lang.String id, @NotNull()
  ReasoningLevel level, long updatedAt, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Uses the same order as observeAll, so pinned sessions count toward the limit. With 5 pinned
   * sessions and a limit of 5, no unpinned session appears.
   */
  @Query(value = "SELECT * FROM sessions ORDER BY pinned DESC, updatedAt DESC LIMIT :limit")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.SessionEntity>> observeRecent(int limit);

  /**
   * Deletes only from sessions. Messages and checkpoints are cleared by their own deleteBySession
   * queries unless foreign keys cascade.
   */
  @Query(value = "DELETE FROM sessions WHERE id = :id")
  @Nullable()
  public abstract Object deleteById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Pinning also sets updatedAt, which moves the session within the pinned or unpinned group.
   */
  @Query(value = "UPDATE sessions SET pinned = :pinned, updatedAt = :updatedAt WHERE id = :id")
  @Nullable()
  public abstract Object setPinned(@NotNull()
  java.lang.String id, boolean pinned, long updatedAt, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /** All conversations linked to a given project, pinned first, then newest activity. */
  @Query(value = "SELECT * FROM sessions WHERE projectId = :projectId ORDER BY pinned DESC, updatedAt DESC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.SessionEntity>> observeByProject(@NotNull()
  java.lang.String projectId);

  /** Ungrouped conversations only, i.e. those without a project. */
  @Query(value = "SELECT * FROM sessions WHERE projectId IS NULL ORDER BY pinned DESC, updatedAt DESC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.SessionEntity>> observeWithoutProject();

  /**
   * Search over conversation titles. Pinned rows surface above unpinned ones,
   * then newest activity first. Message bodies are not searched here.
   */
  @Query(value = "SELECT * FROM sessions WHERE title LIKE \'%\' || :query || \'%\' ORDER BY pinned DESC, updatedAt DESC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.SessionEntity>> search(@NotNull()
  java.lang.String query);
}
