/*
 * Room row for the sessions table, holding a session's provider, model, reasoning level, pin flag
 * and timestamps, with indexes on project, pin and update time for lookups.
 */
package com.quadavia.agent.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.provider.ReasoningLevel

@Entity(
    tableName = "sessions",
    foreignKeys = [ForeignKey(ProjectEntity::class, ["id"], ["projectId"], onDelete = ForeignKey.SET_NULL)],
    indices = [Index("projectId"), Index("pinned"), Index("updatedAt")],
)
data class SessionEntity(
    @PrimaryKey val id: String,
    val projectId: String?,
    val title: String,
    val providerId: String,
    val modelId: String,
    val reasoningLevel: ReasoningLevel,
    val pinned: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
)
