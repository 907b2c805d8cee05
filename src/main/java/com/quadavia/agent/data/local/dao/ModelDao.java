package com.quadavia.agent.data.local.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Upsert;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The source column holds 'FETCHED' or 'MANUAL', and deleteFetched, manualModelIds and
 * manualModels depend on those literals. id is the row key used by getById and deleteById. modelId
 * is only looked up together with providerId.
 */
@Dao
public interface ModelDao {
  /**
   * NOCASE sorts names that differ only in case together. providerId orders equal display names
   * from different providers.
   */
  @Query(value = "SELECT * FROM models ORDER BY displayName COLLATE NOCASE ASC, providerId ASC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.ModelEntity>> observeAll();

  @Query(value = "SELECT * FROM models ORDER BY displayName COLLATE NOCASE ASC, providerId ASC")
  @androidx.room.Transaction()
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.ModelWithProvider>> observeModelsWithProviders();

  /**
   * There is no tie-break after displayName, so models with equal names may swap places between
   * emissions.
   */
  @Query(value = "SELECT * FROM models WHERE providerId = :providerId ORDER BY displayName COLLATE NOCASE ASC")
  @NotNull()
  public abstract kotlinx.coroutines.flow.Flow<java.util.List<com.quadavia.agent.data.local.entity.ModelEntity>> observeByProvider(@NotNull()
  java.lang.String providerId);

  /**
   * Rows with an existing primary key are replaced and the rest are inserted. The source value
   * comes from each entity as given.
   */
  @Upsert
  @Nullable()
  public abstract Object upsertAll(@NotNull()
  java.util.List<com.quadavia.agent.data.local.entity.ModelEntity> models, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * Single-row form of upsertAll, matched on the primary key.
   */
  @Upsert
  @Nullable()
  public abstract Object upsert(@NotNull()
  com.quadavia.agent.data.local.entity.ModelEntity model, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * An unknown id deletes nothing.
   */
  @Query(value = "DELETE FROM models WHERE id = :id")
  @Nullable()
  public abstract Object deleteById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /** Wipe fetched models of a provider; manual entries are kept. */
  @Query(value = "DELETE FROM models WHERE providerId = :providerId AND source = 'FETCHED'")
  @Nullable()
  public abstract Object deleteFetched(@NotNull()
  java.lang.String providerId, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);

  /**
   * No ORDER BY, so the row order is not defined.
   */
  @Query(value = "SELECT * FROM models WHERE providerId = :providerId")
  @Nullable()
  public abstract Object getByProvider(@NotNull()
  java.lang.String providerId, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.ModelEntity>> continuation);

  /**
   * Returns the remote modelId values, not row ids, and only for manually added entries.
   */
  @Query(value = "SELECT modelId FROM models WHERE providerId = :providerId AND source = 'MANUAL'")
  @Nullable()
  public abstract Object manualModelIds(@NotNull()
  java.lang.String providerId, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<java.lang.String>> continuation);

  /** Full rows of the manually added models of a provider. */
  @Query(value = "SELECT * FROM models WHERE providerId = :providerId AND source = 'MANUAL'")
  @Nullable()
  public abstract Object manualModels(@NotNull()
  java.lang.String providerId, @NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<com.quadavia.agent.data.local.entity.ModelEntity>> continuation);

  /**
   * Null when no row has this id.
   */
  @Query(value = "SELECT * FROM models WHERE id = :id LIMIT 1")
  @Nullable()
  public abstract Object getById(@NotNull()
  java.lang.String id, @NotNull()
  kotlin.coroutines.Continuation<? super com.quadavia.agent.data.local.entity.ModelEntity> continuation);

  /**
   * Look up the row for a given (provider, modelId) pair.
   */
  @Query(value = "SELECT * FROM models WHERE providerId = :providerId AND modelId = :modelId LIMIT 1")
  @Nullable()
  public abstract Object findByRemoteId(@NotNull()
  java.lang.String providerId, @NotNull()
  java.lang.String modelId, @NotNull()
  kotlin.coroutines.Continuation<? super com.quadavia.agent.data.local.entity.ModelEntity> continuation);
}
