/*
 * Room access to the providers table, listed by name ignoring case, with createdAt breaking ties.
 * Whole-row insert and update sit beside targeted UPDATE statements that change one flag or
 * timestamp. Each of these also stamps updatedAt with the time the caller passes in, and leaves
 * the other columns as they are.
 */
package com.quadavia.agent.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.quadavia.agent.data.local.entity.ProviderEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProviderDao {
  /** Live list of all providers (enabled or not). */
  @Query(value = "SELECT * FROM providers ORDER BY name COLLATE NOCASE ASC, createdAt ASC")
  fun observeAll(): Flow<List<ProviderEntity>>

  /** Live list of only enabled providers. */
  @Query(value = "SELECT * FROM providers WHERE enabled = 1 ORDER BY name COLLATE NOCASE ASC, createdAt ASC")
  fun observeEnabled(): Flow<List<ProviderEntity>>

  /** One-shot snapshot of a single provider. */
  @Query(value = "SELECT * FROM providers WHERE id = :id LIMIT 1")
  suspend fun getById(id: String): ProviderEntity?

  /** One-shot snapshot of all providers. */
  @Query(value = "SELECT * FROM providers ORDER BY name COLLATE NOCASE ASC, createdAt ASC")
  suspend fun getAll(): List<ProviderEntity>

  @Query(value = "SELECT COUNT(*) FROM providers WHERE id = :id")
  suspend fun exists(id: String): Int

  /**
   * With ABORT, a duplicate id throws rather than overwriting the stored provider.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  suspend fun insert(provider: ProviderEntity)

  @androidx.room.Update()
  suspend fun update(provider: ProviderEntity)

  @Query(value = "DELETE FROM providers WHERE id = :id")
  suspend fun deleteById(id: String)

  /**
   * The caller supplies updatedAt; the query doesn't read the clock itself.
   */
  @Query(value = "UPDATE providers SET enabled = :enabled, updatedAt = :updatedAt WHERE id = :id")
  suspend fun setEnabled(id: String, enabled: Boolean, updatedAt: Long)

  /** Set the time the provider's models were last fetched. */
  @Query(value = "UPDATE providers SET modelsFetchedAt = :fetchedAt, updatedAt = :updatedAt WHERE id = :id")
  suspend fun setModelsFetchedAt(id: String, fetchedAt: Long, updatedAt: Long)

  /**
   * Emits null while no row has this id, and emits again after the table changes.
   */
  @Query(value = "SELECT * FROM providers WHERE id = :id LIMIT 1")
  fun observeById(id: String): Flow<ProviderEntity?>
}
