/*
 * Room table row for a provider: base URL, kind, the optional apiKeyEncrypted string, optional
 * JSON for headers and reasoning settings, an enabled flag and timestamps.
 */
package com.quadavia.agent.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.provider.ProviderKind

/**
 * The models table points at id here, so deleting a provider row cascades to its models.
 */
@Entity(
    tableName = "providers",
    indices = [
        Index(value = ["name"]),
        Index(value = ["enabled"]),
        Index(value = ["kind"]),
    ],
)
data class ProviderEntity(
    @PrimaryKey val id: String,
    val name: String,
    val baseUrl: String,
    val apiKeyEncrypted: String?,
    val kind: ProviderKind,
    val customHeadersJson: String?,
    val reasoningConfigJson: String?,
    val enabled: Boolean,
    val modelsFetchedAt: Long?,
    val createdAt: Long,
    val updatedAt: Long,
)
