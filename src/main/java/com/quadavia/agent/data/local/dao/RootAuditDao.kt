/*
 * Audit log in root_audit: rows are inserted, read newest ts first up to a caller-given limit, and
 * removed only all at once by clear.
 */
package com.quadavia.agent.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.quadavia.agent.data.local.entity.RootAuditEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface RootAuditDao {
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  suspend fun insert(entry: RootAuditEntity)

  /**
   * Re-emits the newest limit rows whenever root_audit changes.
   */
  @Query(value = "SELECT * FROM root_audit ORDER BY ts DESC LIMIT :limit")
  fun observeRecent(limit: Int): Flow<List<RootAuditEntity>>

  @Query(value = "SELECT * FROM root_audit ORDER BY ts DESC LIMIT :limit")
  suspend fun recent(limit: Int): List<RootAuditEntity>

  @Query(value = "DELETE FROM root_audit")
  suspend fun clear()
}
