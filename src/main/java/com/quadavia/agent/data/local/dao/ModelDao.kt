/*
 * Room access to the models table: each Flow query re-emits whenever the table changes, while each
 * suspend query returns a single snapshot. Rows carry providerId, modelId and a source column that
 * the queries filter on as 'FETCHED' or 'MANUAL', so a provider's fetched list can be wiped and
 * rewritten while its manual entries stay.
 */
package com.quadavia.agent.data.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.quadavia.agent.data.local.entity.ModelEntity
import com.quadavia.agent.data.local.entity.ModelWithProvider
import kotlinx.coroutines.flow.Flow

@Dao
interface ModelDao {
  /**
   * Sorted by name, ignoring case; providerId breaks ties, so a display name shared by two
   * providers keeps a stable order.
   */
  @Query(value = "SELECT * FROM models ORDER BY displayName COLLATE NOCASE ASC, providerId ASC")
  fun observeAll(): Flow<List<ModelEntity>>

  @Query(value = "SELECT * FROM models ORDER BY displayName COLLATE NOCASE ASC, providerId ASC")
  @androidx.room.Transaction()
  fun observeModelsWithProviders(): Flow<List<ModelWithProvider>>

  @Query(value = "SELECT * FROM models WHERE providerId = :providerId ORDER BY displayName COLLATE NOCASE ASC")
  fun observeByProvider(providerId: String): Flow<List<ModelEntity>>

  /**
   * Inserts rows whose primary key is new and updates rows whose key exists, so writing a
   * refetched list doesn't fail on conflict.
   */
  @Upsert
  suspend fun upsertAll(models: List<ModelEntity>)

  @Upsert
  suspend fun upsert(model: ModelEntity)

  @Query(value = "DELETE FROM models WHERE id = :id")
  suspend fun deleteById(id: String)

  /** Wipe fetched models of a provider; manual entries are kept. */
  @Query(value = "DELETE FROM models WHERE providerId = :providerId AND source = 'FETCHED'")
  suspend fun deleteFetched(providerId: String)

  @Query(value = "SELECT * FROM models WHERE providerId = :providerId")
  suspend fun getByProvider(providerId: String): List<ModelEntity>

  @Query(value = "SELECT modelId FROM models WHERE providerId = :providerId AND source = 'MANUAL'")
  suspend fun manualModelIds(providerId: String): List<String>

  /** Full rows of the manually added models of a provider. */
  @Query(value = "SELECT * FROM models WHERE providerId = :providerId AND source = 'MANUAL'")
  suspend fun manualModels(providerId: String): List<ModelEntity>

  @Query(value = "SELECT * FROM models WHERE id = :id LIMIT 1")
  suspend fun getById(id: String): ModelEntity?

  /**
   * Look up the row for a given (provider, modelId) pair.
   */
  @Query(value = "SELECT * FROM models WHERE providerId = :providerId AND modelId = :modelId LIMIT 1")
  suspend fun findByRemoteId(providerId: String, modelId: String): ModelEntity?
}
