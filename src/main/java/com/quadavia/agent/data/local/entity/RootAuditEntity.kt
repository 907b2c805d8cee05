/*
 * Room table row for one audited command: its redacted text, working directory, engine, duration
 * and an exitCode that may be null, indexed on ts.
 */
package com.quadavia.agent.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.provider.ExecEngineType

@Entity(
    tableName = "root_audit",
    indices = [
        Index(value = ["ts"]),
    ],
)
data class RootAuditEntity(
    @PrimaryKey val id: String,
    val ts: Long,
    val commandRedacted: String,
    val cwd: String,
    val engine: ExecEngineType,
    val exitCode: Int?,
    val durationMs: Long,
)
