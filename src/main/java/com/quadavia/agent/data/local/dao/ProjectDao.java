package com.quadavia.agent.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Both project listings use createdAt descending, so the newest project comes first.
 */
@Dao
public interface ProjectDao {
  /**
   * Re-emits on every change to the projects table.
   */
  @Query(value = "SELECT * FROM projects ORDER BY createdAt DESC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.ProjectEntity>> observeAll();

  /**
   * A duplicate primary key throws a constraint exception and the row is not replaced.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  @Nullable()
  public abstract Object insert(@NotNull()
  com.quadavia.agent.data.local.entity.ProjectEntity project, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Matches on the primary key and rewrites all columns. An unknown id changes nothing.
   */
  @androidx.room.Update()
  @Nullable()
  public abstract Object update(@NotNull()
  com.quadavia.agent.data.local.entity.ProjectEntity project, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * This statement removes only the project row. Sessions that still carry its projectId are not
   * changed by it.
   */
  @Query(value = "DELETE FROM projects WHERE id = :id")
  @Nullable()
  public abstract Object deleteById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  @Query(value = "SELECT * FROM projects WHERE id = :id LIMIT 1")
  @Nullable()
  public abstract Object getById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super com.quadavia.agent.data.local.entity.ProjectEntity> continuation);

  @Query(value = "SELECT * FROM projects ORDER BY createdAt DESC")
  @Nullable()
  public abstract Object getAll(@NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.ProjectEntity>> continuation);

  /**
   * Returns a count, not a boolean; 0 means the project is absent.
   */
  @Query(value = "SELECT COUNT(*) FROM projects WHERE id = :id")
  @Nullable()
  public abstract Object exists(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super java.lang.Integer> continuation);
}
