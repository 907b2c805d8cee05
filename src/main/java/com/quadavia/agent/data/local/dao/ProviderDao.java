package com.quadavia.agent.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * observeAll, observeEnabled and getAll all sort by name with NOCASE and then by createdAt, so two
 * providers with the same name keep their creation order and the lists line up.
 */
@Dao
public interface ProviderDao {
  /** Live list of all providers (enabled or not). */
  @Query(value = "SELECT * FROM providers ORDER BY name COLLATE NOCASE ASC, createdAt ASC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.ProviderEntity>> observeAll();

  /** Live list of only enabled providers. */
  @Query(value = "SELECT * FROM providers WHERE enabled = 1 ORDER BY name COLLATE NOCASE ASC, createdAt ASC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.ProviderEntity>> observeEnabled();

  /** One-shot snapshot of a single provider. */
  @Query(value = "SELECT * FROM providers WHERE id = :id LIMIT 1")
  @Nullable()
  public abstract Object getById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super com.quadavia.agent.data.local.entity.ProviderEntity> continuation);

  /** One-shot snapshot of all providers. */
  @Query(value = "SELECT * FROM providers ORDER BY name COLLATE NOCASE ASC, createdAt ASC")
  @Nullable()
  public abstract Object getAll(@NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.ProviderEntity>> continuation);

  /**
   * Returns a count, not a boolean; 0 means the provider is absent.
   */
  @Query(value = "SELECT COUNT(*) FROM providers WHERE id = :id")
  @Nullable()
  public abstract Object exists(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super java.lang.Integer> continuation);

  /**
   * A duplicate primary key throws a constraint exception and the existing provider is kept.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  @Nullable()
  public abstract Object insert(@NotNull()
  com.quadavia.agent.data.local.entity.ProviderEntity provider, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Rewrites the full row, including updatedAt, from the entity as given.
   */
  @androidx.room.Update()
  @Nullable()
  public abstract Object update(@NotNull()
  com.quadavia.agent.data.local.entity.ProviderEntity provider, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Only the provider row is removed. Rows in models with this providerId are not touched by this
   * statement.
   */
  @Query(value = "DELETE FROM providers WHERE id = :id")
  @Nullable()
  public abstract Object deleteById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * enabled is stored as 1/0, which is what observeEnabled filters on. updatedAt is written in the
   * same statement, so the row never shows one change without the other.
   */
  @Query(value = "UPDATE providers SET enabled = :enabled, updatedAt = :updatedAt WHERE id = :id")
  @Nullable()
  public abstract Object setEnabled(@NotNull()
  java.lang.String id, boolean enabled, long updatedAt, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /** Set the time the provider's models were last fetched. */
  @Query(value = "UPDATE providers SET modelsFetchedAt = :fetchedAt, updatedAt = :updatedAt WHERE id = :id")
  @Nullable()
  public abstract Object setModelsFetchedAt(@NotNull()
  java.lang.String id, long fetchedAt, long updatedAt, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * When no row matches, or the provider is later deleted, Room emits null for the element, and
   * collectors have to handle it.
   */
  @Query(value = "SELECT * FROM providers WHERE id = :id LIMIT 1")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<com.quadavia.agent.data.local.entity.ProviderEntity> observeById(@NotNull()
  java.lang.String id);
}
