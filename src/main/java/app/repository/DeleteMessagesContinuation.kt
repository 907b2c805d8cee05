/*
 * Removes a session's messages starting at, or after, a given message, then updates the session's
 * timestamp.
 */
package app.repository

import com.quadavia.agent.data.local.entity.MessageEntity

internal suspend fun deleteMessages(
    repository: MessageRepository,
    message: MessageEntity,
    inclusive: Boolean,
    sessionId: String,
) {
    // Both queries receive createdAt and id, which anchor the cut on that message.
    if (inclusive) {
        repository.messageDao.deleteFromInclusive(sessionId, message.createdAt, message.id)
    } else {
        repository.messageDao.deleteAfter(sessionId, message.createdAt, message.id)
    }
    repository.sessionDao.touch(sessionId, System.currentTimeMillis())
}
