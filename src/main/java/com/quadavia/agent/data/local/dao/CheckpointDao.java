package com.quadavia.agent.data.local.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Upsert;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface CheckpointDao {
  /**
   * Rows are matched on the primary key: existing ones are replaced and the rest are inserted, in
   * one call.
   */
  @Upsert
  @Nullable
  public abstract Object upsertAll(@NotNull()
  java.util.List<com.quadavia.agent.data.local.entity.CheckpointEntity> checkpoints, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Sorting by step and then filePath keeps each step's files together in a stable order on every
   * emission.
   */
  @Query(value = "SELECT * FROM checkpoints WHERE sessionId = :sessionId ORDER BY step ASC, filePath ASC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.CheckpointEntity>> observeBySession(@NotNull()
  java.lang.String sessionId);

  @Query(value = "SELECT * FROM checkpoints WHERE sessionId = :sessionId AND step = :step ORDER BY filePath ASC")
  @Nullable()
  public abstract Object filesForStep(@NotNull()
  java.lang.String sessionId, int step, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.CheckpointEntity>> continuation);

  /**
   * Each step is returned once, in ascending order. A session with no checkpoints yields an empty
   * list.
   */
  @Query(value = "SELECT DISTINCT step FROM checkpoints WHERE sessionId = :sessionId ORDER BY step ASC")
  @Nullable()
  public abstract Object steps(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<java.lang.Integer>> continuation);

  /**
   * MAX over no rows is NULL, so the result is null when the session has no checkpoints, not 0.
   */
  @Query(value = "SELECT MAX(step) FROM checkpoints WHERE sessionId = :sessionId")
  @Nullable()
  public abstract Object latestStep(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super java.lang.Integer> continuation);

  /**
   * Removes the given step and every later one. For example, steps 1, 2 and 3 with step = 2 leaves
   * only step 1. Returns the number of rows removed.
   */
  @Query(value = "DELETE FROM checkpoints WHERE sessionId = :sessionId AND step >= :step")
  @Nullable()
  public abstract Object deleteFromStep(@NotNull()
  java.lang.String sessionId, int step, @NotNull()
  kotlin.coroutines.Continuation<? super java.lang.Integer> continuation);

  /**
   * Returns the number of rows removed; 0 when the session had none.
   */
  @Query(value = "DELETE FROM checkpoints WHERE sessionId = :sessionId")
  @Nullable()
  public abstract Object deleteBySession(@NotNull()
  java.lang.String sessionId, @NotNull()
  kotlin.coroutines.Continuation<? super java.lang.Integer> continuation);
}
