package com.quadavia.agent.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

import app.provider.MessageRole
import app.provider.MessageStatus

/**
 * A single message in a [SessionEntity].
 */
@Entity(
    tableName = "messages",
    foreignKeys = [ForeignKey(
        entity = SessionEntity::class,
        parentColumns = ["id"],
        childColumns = ["sessionId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [
        Index(value = ["sessionId"]),
        Index(value = ["createdAt"]),
        Index(value = ["pinned"]),
        Index(value = ["sessionId", "createdAt"]),
    ],
)
/**
 * Deleting the session deletes its messages. The sessionId-plus-createdAt index covers per-session
 * lookups in time order. The trailing fields have defaults, so callers may omit them. Null token
 * counts mean the count was not recorded, not zero.
 */
data class MessageEntity(
    @PrimaryKey val id: String,
    val sessionId: String,
    val role: MessageRole,
    val content: String,
    /** Raw reasoning text, if any. */
    val reasoningContent: String?,
    /** JSON-encoded tool calls, or null. */
    val toolCallsJson: String?,
    /** Id of the tool call this message answers, or null. */
    val toolCallId: String?,
    val tokensIn: Long?,
    val tokensOut: Long?,
    val status: MessageStatus,
    val pinned: Boolean,
    val createdAt: Long,
    /** JSON-encoded attachments, or null. */
    val attachmentsJson: String? = null,
    /** Cached prompt tokens, or null when not recorded. */
    val tokensCache: Long? = null,
    /** Whether this message has been compacted. */
    val isCompacted: Boolean = false,
    /** Hidden messages (a regenerated reply) are kept but neither shown nor sent. */
    @ColumnInfo(defaultValue = "0") val hidden: Boolean = false,
)
