/*
 * Room table row for one model offered by a provider, holding its capability flags, an optional
 * context window, its source and an optional last-fetch time.
 */
package com.quadavia.agent.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.provider.ModelSource

/**
 * Deleting the parent provider row deletes its models too, and the unique providerId-modelId index
 * rejects a second row for the same model under one provider.
 */
@Entity(
    tableName = "models",
    foreignKeys = [
        ForeignKey(
            entity = ProviderEntity::class,
            parentColumns = ["id"],
            childColumns = ["providerId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index(value = ["providerId"]),
        Index(value = ["source"]),
        Index(value = ["providerId", "modelId"], unique = true),
    ],
)
data class ModelEntity(
    @PrimaryKey val id: String,
    val providerId: String,
    val modelId: String,
    val displayName: String,
    val supportsTools: Boolean,
    val supportsReasoning: Boolean,
    val supportsVision: Boolean,
    val contextWindow: Int?,
    val source: ModelSource,
    val lastFetchedAt: Long?,
)
