/*
 * Declares per-session message storage: observing, reading, adding, updating while streaming,
 * marking messages compacted or cancelled, pinning, hiding, truncating and deleting. Many members
 * are default methods that forward unchanged to another member, so an implementation needs to
 * supply only the abstract ones. The update path narrows step by step: update goes to
 * updateProgress, which goes to updateStreamingMessage with tool calls and cache tokens passed as
 * null.
 */
package app.domain

import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import com.quadavia.agent.domain.chat.ChatAttachment
import kotlinx.coroutines.flow.Flow

/** A session's messages in creation order (createdAt, then id). */
interface MessageRepository {
    fun observeMessages(sessionId: String): Flow<List<Message>>

    suspend fun getMessage(messageId: String): Message?

    suspend fun getSessionMessages(sessionId: String): List<Message>

    /**
     * Same list as getSessionMessages.
     */
    suspend fun getMessages(sessionId: String): List<Message> = getSessionMessages(sessionId)

    /** Inserts the message and touches its session in one transaction. */
    suspend fun addMessage(
        sessionId: String,
        role: MessageRole,
        content: String,
        reasoningContent: String? = null,
        toolCallsJson: String? = null,
        toolCallId: String? = null,
        tokensIn: Long? = null,
        tokensOut: Long? = null,
        tokensCache: Long? = null,
        status: MessageStatus = MessageStatus.COMPLETE,
        pinned: Boolean = false,
        attachments: List<ChatAttachment> = emptyList(),
    ): Message

    /**
     * Its defaults match addMessage's and every argument is passed through in order, so both calls
     * store the same row.
     */
    suspend fun insertMessage(
        sessionId: String,
        role: MessageRole,
        content: String,
        reasoningContent: String? = null,
        toolCallsJson: String? = null,
        toolCallId: String? = null,
        tokensIn: Long? = null,
        tokensOut: Long? = null,
        tokensCache: Long? = null,
        status: MessageStatus = MessageStatus.COMPLETE,
        pinned: Boolean = false,
        attachments: List<ChatAttachment> = emptyList(),
    ): Message =
        addMessage(
            sessionId, role, content, reasoningContent, toolCallsJson, toolCallId, tokensIn, tokensOut, tokensCache, status, pinned,
            attachments,
        )

    /** Rewrites every field but id, sessionId, role and createdAt. */
    suspend fun updateMessage(message: Message)

    /**
     * Forwards to the full-row updateMessage(Message), not to the streaming overload below.
     */
    suspend fun saveMessage(message: Message) = updateMessage(message)

    /**
     * Every streaming write in this interface ends here: updateMessage by id, completeMessage,
     * updateProgress and update.
     */
    suspend fun updateStreamingMessage(
        messageId: String,
        content: String,
        reasoningContent: String?,
        toolCallsJson: String?,
        tokensIn: Long?,
        tokensOut: Long?,
        tokensCache: Long?,
        status: MessageStatus,
    )

    /**
     * Unlike updateStreamingMessage, the nullable fields here default to null, so leaving them out
     * passes null for them; status has no default.
     */
    suspend fun updateMessage(
        messageId: String,
        content: String,
        reasoningContent: String? = null,
        toolCallsJson: String? = null,
        tokensIn: Long? = null,
        tokensOut: Long? = null,
        tokensCache: Long? = null,
        status: MessageStatus,
    ) = updateStreamingMessage(messageId, content, reasoningContent, toolCallsJson, tokensIn, tokensOut, tokensCache, status)

    /**
     * The same call as updateStreamingMessage; the final status is whatever the caller passes.
     */
    suspend fun completeMessage(
        messageId: String,
        content: String,
        reasoningContent: String?,
        toolCallsJson: String?,
        tokensIn: Long?,
        tokensOut: Long?,
        tokensCache: Long?,
        status: MessageStatus,
    ) = updateStreamingMessage(messageId, content, reasoningContent, toolCallsJson, tokensIn, tokensOut, tokensCache, status)

    /** A streaming save: content, reasoning and token counts so far. */
    suspend fun updateProgress(
        messageId: String,
        content: String,
        reasoningContent: String?,
        tokensIn: Long?,
        tokensOut: Long?,
        status: MessageStatus,
    ) = updateStreamingMessage(messageId, content, reasoningContent, null, tokensIn, tokensOut, null, status)

    /**
     * For example, update(id, "Hi", null, 10, 2, status) reaches updateStreamingMessage as (id,
     * "Hi", null, null, 10, 2, null, status).
     */
    suspend fun update(
        messageId: String,
        content: String,
        reasoningContent: String?,
        tokensIn: Long?,
        tokensOut: Long?,
        status: MessageStatus,
    ) = updateProgress(messageId, content, reasoningContent, tokensIn, tokensOut, status)

    suspend fun markMessagesCompacted(messageIds: List<String>)

    /**
     * Same as markMessagesCompacted.
     */
    suspend fun markCompacted(messageIds: List<String>) = markMessagesCompacted(messageIds)

    /** A null sessionId cancels the streaming messages of every session. */
    suspend fun markStreamingCancelled(sessionId: String?)

    /**
     * Both this and finishStreaming pass a non-null session id, so they cancel only that session's
     * streaming messages, never every session's.
     */
    suspend fun finalizePendingMessages(sessionId: String) = markStreamingCancelled(sessionId)

    suspend fun finishStreaming(sessionId: String) = markStreamingCancelled(sessionId)

    suspend fun setMessagePinned(messageId: String, pinned: Boolean)

    /**
     * Same as setMessagePinned.
     */
    suspend fun setPinned(messageId: String, pinned: Boolean) = setMessagePinned(messageId, pinned)

    suspend fun setMessageHidden(sessionId: String, messageId: String, isHidden: Boolean)

    /** Deletes the messages after [messageId], and it too when [inclusive]. */
    suspend fun truncateAfter(sessionId: String, messageId: String, inclusive: Boolean)

    suspend fun deleteMessage(messageId: String)

    suspend fun clearSession(sessionId: String)
}
