/*
 * Inserts a message, then touches its session using the caller's timestamp.
 */
package app.repository

import com.quadavia.agent.data.local.entity.MessageEntity

internal suspend fun saveMessage(
    repository: MessageRepository,
    message: MessageEntity,
    sessionId: String,
    now: Long,
) {
    repository.messageDao.insert(message)
    repository.sessionDao.touch(sessionId, now)
}
