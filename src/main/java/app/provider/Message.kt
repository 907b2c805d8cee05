/*
 * Describes one session message by its role, content and status. The reasoning text, tool-call
 * JSON, tool-call id and token counts are nullable, and attachments are kept as a list.
 */
package app.provider

import com.quadavia.agent.domain.chat.ChatAttachment

data class Message(
    val id: String,
    val sessionId: String,
    val role: MessageRole,
    val content: String,
    val reasoningContent: String?,
    val toolCallsJson: String?,
    val toolCallId: String?,
    val tokensIn: Long?,
    val tokensOut: Long?,
    val tokensCache: Long?,
    val status: MessageStatus,
    val pinned: Boolean,
    val createdAt: Long,
    val attachments: List<ChatAttachment>,
    val compacted: Boolean
)
