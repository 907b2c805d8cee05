/*
 * Room access to the projects table; both the live list and the snapshot list put the newest
 * createdAt first.
 */
package com.quadavia.agent.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.quadavia.agent.data.local.entity.ProjectEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ProjectDao {
  @Query(value = "SELECT * FROM projects ORDER BY createdAt DESC")
  fun observeAll(): Flow<List<ProjectEntity>>

  /**
   * With ABORT, inserting an id that already exists throws instead of replacing the row.
   */
  @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
  suspend fun insert(project: ProjectEntity)

  @androidx.room.Update()
  suspend fun update(project: ProjectEntity)

  @Query(value = "DELETE FROM projects WHERE id = :id")
  suspend fun deleteById(id: String)

  @Query(value = "SELECT * FROM projects WHERE id = :id LIMIT 1")
  suspend fun getById(id: String): ProjectEntity?

  @Query(value = "SELECT * FROM projects ORDER BY createdAt DESC")
  suspend fun getAll(): List<ProjectEntity>

  /**
   * Returns the count of matching rows; 0 means no project has this id.
   */
  @Query(value = "SELECT COUNT(*) FROM projects WHERE id = :id")
  suspend fun exists(id: String): Int
}
