/*
 * Stores chat messages per session through Room DAOs and hands them to the domain layer as Message
 * objects. Writes first check that the message or session exists and that token counts are
 * non-negative, then build or copy a MessageEntity. Adding a message inserts it and touches its
 * session inside one database transaction. Reads and the observed Flow drop hidden rows before
 * mapping each entity with toMessage. A shared atomic counter gives each added message a creation
 * stamp that never repeats or goes backward on this instance, and the session is touched with that
 * same stamp.
 */
package app.repository

import androidx.room.withTransaction
import app.chat2.ChatSerializers
import com.quadavia.agent.domain.chat.ChatAttachment
import app.domain.MessageRepository as JavaMessageRepository
import app.provider.Message
import app.provider.MessageRole
import app.provider.MessageStatus
import app.util.toMessage
import com.quadavia.agent.data.local.QuadaViaDatabase
import com.quadavia.agent.data.local.dao.MessageDao
import com.quadavia.agent.data.local.dao.SessionDao
import com.quadavia.agent.data.local.entity.MessageEntity
import java.util.NoSuchElementException
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MessageRepository(
    private val database: QuadaViaDatabase,
    internal val messageDao: MessageDao,
    internal val sessionDao: SessionDao,
) : JavaMessageRepository {
    /**
     * Last stamp handed out by addMessage; because it starts at 0, the first call simply takes the
     * current clock time.
     */
    private val lastTimestamp = AtomicLong(0L)

    /**
     * Throws NoSuchElementException when the id is unknown and IllegalArgumentException when the
     * message belongs to another session; passing false makes the message visible again.
     */
    override suspend fun setMessageHidden(
        sessionId: String,
        messageId: String,
        hidden: Boolean,
    ) {
        val current = messageDao.getById(messageId) ?: throw NoSuchElementException("Message not found")
        require(current.sessionId == sessionId) { "Message does not belong to the session" }
        database.withTransaction {
            messageDao.setHidden(current.id, hidden)
        }
    }

    override suspend fun addMessage(
        sessionId: String,
        role: MessageRole,
        content: String,
        reasoningContent: String?,
        toolCallsJson: String?,
        toolCallId: String?,
        tokensIn: Long?,
        tokensOut: Long?,
        tokensCache: Long?,
        status: MessageStatus,
        pinned: Boolean,
        attachments: List<ChatAttachment>,
    ): Message {
        // The session must exist before anything is written, otherwise NoSuchElementException is
        // thrown.
        sessionDao.getById(sessionId) ?: throw NoSuchElementException("Session not found")
        validateTokenCounts(tokensIn, tokensOut)
        // Example: if the last stamp was 1000 and the clock also reads 1000, this message gets
        // 1001; if the clock then steps back to 900, the next message still gets 1002.
        val now = System.currentTimeMillis()
        // Keeps creation timestamps strictly increasing within this repository.
        val timestamp = lastTimestamp.updateAndGet { previous -> maxOf(now, previous + 1) }
        // Blank or whitespace-only ids become null, and other ids lose surrounding spaces, so "
        // call_1 " becomes "call_1".
        val trimmedToolCallId = toolCallId?.trim()?.takeIf { it.isNotEmpty() }
        // An empty attachment list is stored as null rather than as an empty JSON list.
        val attachmentsJson =
            if (attachments.isEmpty()) {
                null
            } else {
                ChatSerializers.json.encodeToString(ChatSerializers.attachmentListSerializer, attachments)
            }
        val entity =
            MessageEntity(
                id = UUID.randomUUID().toString(),
                sessionId = sessionId,
                role = role,
                content = content,
                reasoningContent = reasoningContent,
                toolCallsJson = toolCallsJson,
                toolCallId = trimmedToolCallId,
                tokensIn = tokensIn,
                tokensOut = tokensOut,
                status = status,
                pinned = pinned,
                createdAt = timestamp,
                attachmentsJson = attachmentsJson,
                tokensCache = tokensCache,
            )
        // The insert and the session touch commit or fail together, so a session is never touched
        // for a message that was not stored.
        database.withTransaction {
            messageDao.insert(entity)
            sessionDao.touch(sessionId, timestamp)
        }
        return entity.toMessage()
    }

    /**
     * The hidden filter runs on each list the DAO emits, not just once.
     */
    override fun observeMessages(sessionId: String): Flow<List<Message>> =
        messageDao.observeBySession(sessionId).map { list -> list.filter { !it.hidden }.map { it.toMessage() } }

    override suspend fun truncateAfter(sessionId: String, messageId: String, inclusive: Boolean) {
        // The lookup makes an unknown id throw before deleteMessages runs; the found entity and
        // the inclusive flag decide where the cut falls.
        val message = messageDao.getById(messageId) ?: throw NoSuchElementException("Message not found")
        deleteMessages(this, message, inclusive, sessionId)
    }

    override suspend fun deleteMessage(messageId: String) {
        messageDao.deleteById(messageId)
    }

    override suspend fun clearSession(sessionId: String) {
        messageDao.deleteBySession(sessionId)
    }

    override suspend fun getMessage(messageId: String): Message? = messageDao.getById(messageId)?.toMessage()

    /** Hidden messages are left out here and in observeMessages, so they are neither shown nor sent. */
    override suspend fun getSessionMessages(sessionId: String): List<Message> =
        messageDao.getBySession(sessionId).filter { !it.hidden }.map { entity ->
            entity.toMessage()
        }

    override suspend fun markMessagesCompacted(messageIds: List<String>) {
        if (messageIds.isEmpty()) {
            return
        }
        // Each DAO call gets at most 500 ids, so 1,201 ids become calls of 500, 500 and 201.
        messageIds.chunked(500).forEach { batch ->
            messageDao.markCompacted(batch)
        }
    }

    override suspend fun markStreamingCancelled(sessionId: String?) {
        // A null session id applies the cancel to all sessions; a non-null one applies it only
        // within that session.
        if (sessionId == null) {
            messageDao.markAllStreamingCancelled()
        } else {
            messageDao.markStreamingCancelled(sessionId)
        }
    }

    override suspend fun setMessagePinned(
        messageId: String,
        pinned: Boolean,
    ) {
        // Checked first so that an unknown id throws NoSuchElementException.
        messageDao.getById(messageId) ?: throw NoSuchElementException("Message not found")
        messageDao.setPinned(messageId, pinned)
    }

    override suspend fun updateMessage(message: Message) {
        // Only the listed fields are replaced; id, session, role, creation time and the hidden
        // flag come from the stored row.
        val current =
            messageDao.getById(message.id) ?: throw NoSuchElementException("Message not found")
        validateTokenCounts(message.tokensIn, message.tokensOut)
        val attachmentsJson =
            if (message.attachments.isEmpty()) {
                null
            } else {
                ChatSerializers.json.encodeToString(ChatSerializers.attachmentListSerializer, message.attachments)
            }
        messageDao.update(
            current.copy(
                content = message.content,
                reasoningContent = message.reasoningContent,
                toolCallsJson = message.toolCallsJson,
                toolCallId = message.toolCallId,
                tokensIn = message.tokensIn,
                tokensOut = message.tokensOut,
                status = message.status,
                pinned = message.pinned,
                attachmentsJson = attachmentsJson,
                tokensCache = message.tokensCache,
            ),
        )
    }

    override suspend fun updateStreamingMessage(
        messageId: String,
        content: String,
        reasoningContent: String?,
        toolCallsJson: String?,
        tokensIn: Long?,
        tokensOut: Long?,
        tokensCache: Long?,
        status: MessageStatus,
    ) {
        val current =
            messageDao.getById(messageId) ?: throw NoSuchElementException("Message not found")
        validateTokenCounts(tokensIn, tokensOut)
        messageDao.updateStreaming(
            id = messageId,
            content = content,
            reasoningContent = reasoningContent,
            toolCallsJson = toolCallsJson,
            tokensIn = tokensIn,
            tokensOut = tokensOut,
            tokensCache = tokensCache,
            status = status,
        )
        // Partial streaming updates leave the session alone; only a status other than STREAMING
        // touches it, using the current time rather than the monotonic stamp.
        if (status != MessageStatus.STREAMING) {
            sessionDao.touch(current.sessionId, System.currentTimeMillis())
        }
    }

    companion object {
        /**
         * Null and zero pass; a negative value such as -1 throws IllegalArgumentException before
         * any database work.
         */
        private fun validateTokenCounts(
            tokensIn: Long?,
            tokensOut: Long?,
        ) {
            require(tokensIn == null || tokensIn >= 0L) { "Input tokens must not be negative" }
            require(tokensOut == null || tokensOut >= 0L) { "Output tokens must not be negative" }
        }
    }
}
