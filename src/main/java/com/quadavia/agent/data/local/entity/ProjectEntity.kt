/*
 * Room table row for a project, with its name, root path, optional SAF URI and creation time,
 * indexed on name and createdAt.
 */
package com.quadavia.agent.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "projects",
    indices = [
        Index(value = ["name"]),
        Index(value = ["createdAt"]),
    ],
)
data class ProjectEntity(
    @PrimaryKey val id: String,
    val name: String,
    val rootPath: String,
    val safUri: String?,
    val createdAt: Long,
)
