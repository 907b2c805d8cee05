package com.quadavia.agent.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A backup of a file taken at a given step of a session.
 */
@Entity(
    tableName = "checkpoints",
    foreignKeys = [ForeignKey(
        entity = SessionEntity::class,
        parentColumns = ["id"],
        childColumns = ["sessionId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [
        Index(value = ["sessionId"]),
        Index(value = ["sessionId", "step"]),
        Index(value = ["sessionId", "step", "filePath"], unique = true),
    ],
)
/**
 * The unique index allows at most one backup per file per step, so a second insert for the same
 * triple conflicts. Deleting the session deletes its checkpoints.
 */
data class CheckpointEntity(
    @PrimaryKey val id: String,
    val sessionId: String,
    /** Step counter at which this checkpoint was taken. */
    val step: Int,
    /** Path to the file this checkpoint covers. */
    val filePath: String,
    /** Path to the backup copy. */
    val backupPath: String,
    val createdAt: Long,
)
